/*
 * Lists FavouriteRecord videos with a thumbnail, a title and a share button, and picks the light
 * or default row layout from AppSettings.theme. Row taps go through openVideo, which reads the
 * static AppSettings.isFree. It then either sets AppSettings.videoId and starts
 * ActivityVideoDetails or shows HomeActivity's upgrade dialog. The share button sends a plain-text
 * YouTube link built from the record's source. replaceItems swaps in a new list and redraws every
 * row.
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
 * Rows of FavouriteRecord with a share button. While AppSettings.isFree is set, the first three
 * positions lead to the upgrade dialog, as on the home screen.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoListHolder> {
    private ArrayList<FavouriteRecord> items;
    private final Activity activity;
    private ArrayList<FavouriteRecord> itemsCopy;

    public VideoListAdapter(Activity activity, ArrayList<FavouriteRecord> items) {
        this.items = items;
        this.activity = activity;
        itemsCopy = new ArrayList<>();
        // items must be non-null here, since addAll on a null collection throws
        // NullPointerException.
        itemsCopy.addAll(items);

    }

    static class VideoListHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, shareButton;
        TextView title;
        LinearLayout rootLayout;

        VideoListHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image);
            title = view.findViewById(R.id.text);
            rootLayout = view.findViewById(R.id.rootLayout);
            shareButton = view.findViewById(R.id.imageShare);
        }
    }

    @NonNull
    @Override
    public VideoListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // AppSettings.theme must be non-null, since equals is called on it; any value other than
        // "light" gets the default layout.
        if (AppSettings.theme.equals("light")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_light_video, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_video, parent, false);
        }


        return new VideoListHolder(view);
    }

    /**
     * When unlocked, every position opens the details screen. When locked, positions in
     * lockedVideos show the upgrade dialog. The id is passed through AppSettings.videoId
     * and must be set before the activity starts.
     */
    private void openVideo(FavouriteRecord vid, List<Integer> lockedVideos, int pos, View v) {
        // Example: with isFree cleared, position 0 opens the details screen directly; with it set,
        // position 0 shows the dialog and position 5 opens the video.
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

    private void shareVideo(FavouriteRecord video, View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The link is built from getSource, not getId as in the playlist share, and the title sits
        // on the first line.
        intent.putExtra(Intent.EXTRA_TEXT, video.getTitle() + "\nhttps://www.youtube.com/watch?v=" + video.getSource());
        intent.setType("text/plain");
        activity.startActivity(intent);
    }

    public void replaceItems(List<FavouriteRecord> newItems) {
        // A fresh ArrayList is filled from newItems, so later changes to the caller's list do not
        // reach the adapter unless replaceItems is called again.
        items = new ArrayList<>();
        items.addAll(newItems);
        // No per-item change is reported, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoListHolder holder, int position) {
        final FavouriteRecord videoSnippet = items.get(position);
        holder.title.setText(videoSnippet.getTitle());
        RequestCreator requestCreator = Picasso.get().load(videoSnippet.getImage());
        requestCreator.placeholder(R.drawable.logo_hang_black_landscape);
        requestCreator.into(holder.thumbnail);
        // Positions that are only opened while AppSettings.isFree is not set
        List<Integer> lockedVideos = new ArrayList<>();
        lockedVideos.add(0);
        lockedVideos.add(1);
        lockedVideos.add(2);
        // The fade is set on every bind, so recycled rows animate again.
        holder.rootLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_transition_vertical));
        // position is captured at bind time, and the lock check in openVideo uses that value.
        holder.rootLayout.setOnClickListener(view -> openVideo(videoSnippet, lockedVideos, position, view));

        holder.shareButton.setOnClickListener(view -> shareVideo(videoSnippet, view));
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return items != null ? items.size() : 0;
    }


}
