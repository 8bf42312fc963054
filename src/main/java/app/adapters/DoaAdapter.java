/*
 * Lists prayers by title. On tap it copies the chosen item's texts and audio link into shared
 * AppSettings fields, then opens a detail screen. AppSettings.language decides which item getters
 * supply the title and translation. The chosen title also decides which of two screens opens. The
 * layout follows AppSettings.theme. Creating a holder replaces the stored Context with the
 * parent's, and that Context is used for animations and for starting screens.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.DoaActivity;
import com.braravia.hangmediapro.activity.LongDuaActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import app.content.DetailItem;

import java.util.ArrayList;
import java.util.List;

public class DoaAdapter extends RecyclerView.Adapter<DoaAdapter.DoaViewHolder> {
    private List<DetailItem> items;
    private Context context;

    public DoaAdapter(List<DetailItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public DoaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if(AppSettings.theme.equals("light")){
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_doa_light, parent, false);
        }else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_doa_item, parent, false);
        }
        // Overwrites the constructor's Context, so later binds and clicks use the RecyclerView's
        // Context.
        context = parent.getContext();
        return new DoaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DoaViewHolder holder, int position) {
        final DetailItem item = items.get(position);
        String title, translation;
        // With language "en", the title comes from getTitle and the translation from getCategory.
        // Any other value uses getId and getDescription.
        if(AppSettings.language.equals("en")){
            title = item.getTitle();
            translation = item.getCategory();
        }else {
            title = item.getId();
            translation = item.getDescription();
        }
        // These values are captured by the click lambda below, so each row keeps the values from
        // its own bind.
        final String finalTitle = title;
        final String url = item.getUrl();
        final String finalTranslation = translation;
        holder.title.setText(finalTitle);
        holder.row.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_transition_vertical));
        holder.row.setOnClickListener(view -> {
            // The intent carries no extras. The tapped item's data is left in these shared static
            // fields, and every tap overwrites all five.
            AppSettings.duaTitle = finalTitle;
            AppSettings.currentAudio = url;
            AppSettings.translation = finalTranslation;
            AppSettings.arabicText = item.getImage();
            AppSettings.history = item.getDate();
            // The morning and evening remembrances open the long dua screen
            Intent i;
            // Only these four exact titles go to LongDuaActivity. For example, "Dzikir Pagi" opens
            // it, while "Dzikir Siang" would open DoaActivity. Any change in spelling or case
            // sends that item to DoaActivity.
            if(AppSettings.duaTitle.equals("Dzikir Pagi") || AppSettings.duaTitle.equals("Morning Remembrance (Dhikr)") || AppSettings.duaTitle.equals("Dzikir Petang") || AppSettings.duaTitle.equals("Evening Remembrance (Dhikr)")) {
                i = new Intent(context, LongDuaActivity.class);
            }
            else{
                i = new Intent(context, DoaActivity.class);
            }
            context.startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        // The constructor's list must be non-null, since its size is read directly.
        return items.size();
    }

    static class DoaViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RelativeLayout row;
        DoaViewHolder(View itemView) {
            super(itemView);
            // Both row layouts need these ids, with rowDoa a RelativeLayout.
            title = itemView.findViewById(R.id.txtTitleDua);
            row = itemView.findViewById(R.id.rowDoa);
        }
    }

    public void replaceItems(List<DetailItem> newItems) {
        // A new list is built, so the caller's newItems, which must be non-null, stays separate.
        items = new ArrayList<>();
        items.addAll(newItems);
        notifyDataSetChanged();
    }
}
