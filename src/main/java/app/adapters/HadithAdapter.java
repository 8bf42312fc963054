/*
 * Lists hadiths with a numbered label and a title. On tap it opens HadithActivity, passing the
 * item's texts and audio as intent extras. The layout is chosen from AppSettings.theme when a
 * holder is created. Each bind sets a fresh click handler holding that row's values. The activity
 * given to the constructor is used for the row animation, for starting the detail screen and for
 * its transition animations.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.HadithActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import app.content.HadithItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class HadithAdapter extends RecyclerView.Adapter<HadithAdapter.HadithViewHolder> {
    private final Activity activity;
    /**
     * May be null; getItemCount then reports no rows and nothing is bound.
     */
    private ArrayList<HadithItem> hadiths;

    public Activity getActivity(){
        return activity;
    }

    public HadithAdapter(Activity activity, ArrayList<HadithItem> hadiths){
        this.activity = activity;
        this.hadiths = hadiths;
    }

    @Override
    public int getItemCount() {
        return hadiths != null ? hadiths.size() : 0;
    }

    @NonNull
    @Override
    public HadithViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Intrinsics.areEqual tolerates null, so a null or non-"light" theme selects the dark
        // layout.
        if(Intrinsics.areEqual(AppSettings.theme, "light")){
           itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hadith_light, parent, false);
        }else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hadith_dark, parent, false);
        }
        return new HadithViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HadithViewHolder holder, int position) {
        HadithItem item = hadiths.get(position);
        // For number 7 this gives "Hadits Ke - 7". The detail screen receives this whole label,
        // not the bare number.
        final String numberLabel = "Hadits Ke - "+item.getNumber();
        final String title = item.getTitle();
        final String arabic = item.getArabic();
        final String translation = item.getTranslation();
        final String syarh = item.getCommentary();
        final String audio = item.getAudio();
        holder.getNumber().setText(numberLabel);
        holder.getTitle().setText(title);
        // Set again on every bind, so a recycled row animates each time it reappears.
        holder.getRoot().setAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_transition_vertical));
        // Replaces any listener left from an earlier bind of this recycled holder, so a tap always
        // uses the current row's values.
        holder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent i = new Intent(getActivity(), HadithActivity.class);
                // Six extras go under fixed key strings, so the reading screen has to use the same
                // keys to get them back.
                i.putExtra("NUMBER_KEY", numberLabel);
                i.putExtra("TITLE_KEY", title);
                i.putExtra("ARABIC_KEY", arabic);
                i.putExtra("TRANSLATE_KEY", translation);
                i.putExtra("SYARH_KEY", syarh);
                i.putExtra("AUDIO_KEY", audio);
                getActivity().startActivity(i);
                // Called right after startActivity, so pull_up animates the entering screen and
                // pull_down the leaving one.
                getActivity().overridePendingTransition(R.anim.pull_up, R.anim.pull_down);
            }
        });
    }

    /**
     * Both row layouts must use these ids with these view types, or the assignments fail with a
     * ClassCastException.
     */
    public static class HadithViewHolder extends RecyclerView.ViewHolder {
        private TextView number;
        private TextView title;
        private RelativeLayout root;

        public HadithViewHolder(@NonNull View itemView) {
            super(itemView);
            // findViewById gives null for an id that is absent from the inflated layout, and the
            // getters then return that null.
            number = itemView.findViewById(R.id.hadithNum);
            title = itemView.findViewById(R.id.hadithTitle);
            root = itemView.findViewById(R.id.rootLayout);
        }

        public RelativeLayout getRoot() {
            return root;
        }

        public TextView getNumber() {
            return number;
        }

        public TextView getTitle() {
            return title;
        }
    }
}
