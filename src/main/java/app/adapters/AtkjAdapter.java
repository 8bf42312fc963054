/*
 * Lists entries, each showing a title, a date and a url, with no click handling. The layout is
 * chosen from AppSettings.theme when a holder is created. That same step stores the parent's
 * Context, which binding then uses to load font assets and the row animation. replaceItems swaps
 * in a copy of a new list and redraws all rows.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import app.content.AtkjItem;

import java.util.ArrayList;
import java.util.List;

public class AtkjAdapter extends RecyclerView.Adapter<AtkjAdapter.AtkjViewHolder> {
    /**
     * It is rewritten whenever a holder is created, and binding reads it. A holder is always
     * created before its first bind.
     */
    private Context context;
    private List<AtkjItem> items;

    public AtkjAdapter(List<AtkjItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, because its size is read here
        // directly.
        return items.size();
    }

    @Override
    public AtkjViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if(AppSettings.theme.equals("light")){
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_atkj_light, parent, false);
        }else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_atkj_sound, parent, false);
        }
        // This is the only place the field is set; the constructor leaves it null.
        context = parent.getContext();
        return new AtkjViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AtkjViewHolder holder, int position) {
        // Both Poppins fonts are loaded from the app's assets on each bind. The files must exist
        // there, or createFromAsset throws.
        Typeface regularFont = Typeface.createFromAsset(context.getAssets(),
                "Poppins-Regular.otf");
        Typeface mediumFont = Typeface.createFromAsset(context.getAssets(),
                "Poppins-Medium.otf");
        final AtkjItem atkj = items.get(position);
        holder.title.setText(atkj.getTitle());
        holder.title.setTypeface(mediumFont);
        holder.date.setText(atkj.getDate());
        holder.date.setTypeface(regularFont);
        // The url is shown as plain text in its own view.
        holder.url.setText(atkj.getUrl());
        // Uses the Context saved during holder creation.
        holder.root.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_transition_vertical));
    }

    static class AtkjViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;
        TextView url;

        RelativeLayout root;

        AtkjViewHolder(View itemView) {
            super(itemView);
            // All four ids must exist in both row layouts, with lytParent a RelativeLayout, or the
            // assignment fails with a ClassCastException.
            root = itemView.findViewById(R.id.lytParent);
            title = itemView.findViewById(R.id.txtJudulAtkj);
            date = itemView.findViewById(R.id.txtTanggalAtkj);
            url = itemView.findViewById(R.id.txtUrlAtkj);
        }
    }

    public void replaceItems(List<AtkjItem> newItems) {
        // The adapter keeps its own copy, detached from newItems, which must be non-null.
        items = new ArrayList<>();
        items.addAll(newItems);
        notifyDataSetChanged();
    }
}
