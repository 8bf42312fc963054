/*
 * Shows related videos with a title, a formatted view count and a thumbnail, and picks the light
 * or default row layout from AppSettings.theme. The view count is the record's rate string passed
 * through NetworkUtil.formatCount and followed by the localized views label. A tap writes the
 * video id to the static AppSettings.videoId and starts ActivityVideoDetails with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.hangtv.util.NetworkUtil;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.ActivityVideoDetails;
import com.squareup.picasso.Picasso;

import app.model.FavouriteRecord;

import java.util.ArrayList;

/**
 * Related-video rows. Tapping one opens the details screen for that video through
 * AppSettings.videoId.
 */
public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.RelatedVideoHolder> {
    private ArrayList<FavouriteRecord> items;
    private Context context;

    public RelatedVideoAdapter(Context ctx, ArrayList<FavouriteRecord> items) {
        this.items = items;
        context = ctx;
    }

    public static class RelatedVideoHolder extends RecyclerView.ViewHolder {
        TextView title, views;
        public ImageView thumbnail;
        LinearLayout rootLayout;

        RelatedVideoHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image);
            title = view.findViewById(R.id.text);
            views = view.findViewById(R.id.text_view);
            rootLayout = view.findViewById(R.id.rootLayout);
        }
    }

    @NonNull
    @Override
    public RelatedVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // AppSettings.theme must be non-null, since equals is called on it; any value other than
        // "light" gets the default layout.
        if (AppSettings.theme.equals("light")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_related_video_light, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_related_video_item, parent, false);
        }
        return new RelatedVideoHolder(view);
    }

    private void openVideoDetails(FavouriteRecord vid, View v) {
        // Set before startActivity, because the details screen finds the id in this static field
        // and the intent carries none.
        AppSettings.videoId = vid.getId();
        Intent intent = new Intent(context, ActivityVideoDetails.class);
        // If an ActivityVideoDetails is already in the task, the activities above it are cleared
        // instead of another details screen being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    @Override
    public void onBindViewHolder(@NonNull RelatedVideoHolder holder, int position) {
        final FavouriteRecord videoSnippet = items.get(position);
        // getRate must hold a decimal integer in int range, or Integer.parseInt throws
        // NumberFormatException and the bind fails. Example: "1500" becomes formatCount(1500),
        // then a space, then the views string.
        String views = NetworkUtil.formatCount(Integer.parseInt(videoSnippet.getRate()))+
                " " + context.getResources().getString(R.string.views_text);

        holder.title.setText(videoSnippet.getTitle());
        holder.views.setText(views);
        Picasso.get().load(videoSnippet.getThumbnail()).into(holder.thumbnail);
        // The vertical fade is set on every bind, so recycled rows animate again.
        holder.rootLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_transition_vertical));
        holder.rootLayout.setOnClickListener(view -> openVideoDetails(videoSnippet, view));
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return items != null ? items.size() : 0;
    }

}
