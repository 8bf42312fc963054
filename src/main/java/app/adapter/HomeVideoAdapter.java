/*
 * Builds one row per FavouriteRecord and picks the light or default row layout from
 * AppSettings.theme. Each bind fills the title, the second text line and a Picasso thumbnail, then
 * attaches a fade animation and a click listener. The listener passes the record, its position and
 * a fresh list of locked positions to openVideo. openVideo reads the static AppSettings.isFree and
 * writes the static AppSettings.videoId before starting ActivityVideoDetails, so these two static
 * fields link this list to that screen.
 */
package app.adapter;

import android.app.Activity;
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
import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.ActivityVideoDetails;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.model.FavouriteRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Home-screen rows of FavouriteRecord. While AppSettings.isFree is set, tapping one of the first
 * three positions shows the upgrade dialog instead of opening the video.
 */
public class HomeVideoAdapter extends RecyclerView.Adapter<HomeVideoAdapter.HomeVideoHolder> {
    /**
     * Kept by reference from the constructor and only read here, so getItemCount and
     * onBindViewHolder see whatever the caller's list currently holds.
     */
    private final ArrayList<FavouriteRecord> items;
    private final Activity activity;

    public HomeVideoAdapter(Activity activity, ArrayList<FavouriteRecord> items) {
        this.items = items;
        this.activity = activity;
    }

    static class HomeVideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title, duration;
        LinearLayout rootLayout;

        HomeVideoHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image);
            title = view.findViewById(R.id.text);
            duration = view.findViewById(R.id.txt_video_duration);
            rootLayout = view.findViewById(R.id.rootLayout);
        }
    }

    @NonNull
    @Override
    public HomeVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // AppSettings.theme must be non-null, since equals is called on it; any value other than
        // "light" gets the default layout.
        if (AppSettings.theme.equals("light")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_video_light, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_video_item, parent, false);
        }
        return new HomeVideoHolder(view);
    }

    /**
     * When unlocked, any position opens the details screen. When locked, positions listed in
     * lockedVideos open the upgrade dialog. The video is handed over through
     * AppSettings.videoId, not the intent, so it is set before startActivity.
     */
    private void openVideo(FavouriteRecord vid, List<Integer> lockedVideos, int pos, View v) {
        // Example: with isFree set, a tap on position 1 finds 1 in lockedVideos and shows the
        // dialog, while a tap on position 3 sets videoId and opens the details screen.
        if (!AppSettings.isFree) {
            AppSettings.videoId = vid.getId();
            Intent intent = new Intent(activity, ActivityVideoDetails.class);
            activity.startActivity(intent);
        } else {
            if (!lockedVideos.contains(pos)) {
                AppSettings.videoId = vid.getId();
                Intent intent = new Intent(activity, ActivityVideoDetails.class);
                activity.startActivity(intent);
            } else {
                HomeActivity.showUpgradeDialog(activity);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HomeVideoHolder holder, int position) {
        final FavouriteRecord videoSnippet = items.get(position);
        holder.title.setText(videoSnippet.getTitle());
        holder.duration.setText(videoSnippet.getThumbnail());
        RequestCreator requestCreator = Picasso.get().load(videoSnippet.getImage());
        // The placeholder is shown in the ImageView while the image for this row loads.
        requestCreator.placeholder(R.drawable.logo_hang_black_landscape);
        requestCreator.into(holder.thumbnail);
        // Positions that are only opened while AppSettings.isFree is not set
        List<Integer> lockedVideos = new ArrayList<>();
        lockedVideos.add(0);
        lockedVideos.add(1);
        lockedVideos.add(2);

        // The animation is set on every bind, so recycled rows fade in again each time they are
        // bound.
        holder.rootLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_transition));
        // position is captured when the row is bound, so the lock check uses the position from
        // bind time.
        holder.rootLayout.setOnClickListener(view -> openVideo(videoSnippet, lockedVideos, position, view));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return items != null ? items.size() : 0;
    }
}
