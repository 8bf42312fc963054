/*
 * Shows a playlist's videos page by page, with a spinner row while more are loading. The
 * constructor attaches a scroll listener to the RecyclerView. When the last rows come into view,
 * the listener calls the LoadMoreListener and sets loading, so no further call happens until the
 * owner calls resetLoading. A null entry in items marks the spinner row: getItemViewType maps it
 * to type 0, which becomes a ProgressHolder, while real items use type 1 and ItemHolder. Tapping a
 * row starts YtPlayActivity with the playlist id and row position, and the share button sends a
 * plain-text YouTube link.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PlaylistItem;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppState;
import com.braravia.hangmediapro.hangtv.util.LoadMoreListener;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.YtPlayActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class PagedPlayListAdapter extends RecyclerView.Adapter<PagedPlayListAdapter.BaseHolder> {
    /**
     * Read by reference; an entry may be null to stand for the loading row.
     */
    private ArrayList<PlaylistItem> items;
    private LoadMoreListener loadMoreListener;
    /**
     * True from the moment a page is requested until resetLoading is called; it keeps scrolling
     * from firing onLoadMore again and again.
     */
    private boolean loading;
    /**
     * Number of rows from the end at which the next page is requested.
     */
    private int threshold = 1;
    private int totalItemCount, lastVisibleItem;
    private Context context;
    private String playlistId;

    public PagedPlayListAdapter(Context activity,
                                ArrayList<PlaylistItem> items, RecyclerView rv,
                                String pID) {
        this.items = items;
        context = activity;
        playlistId = pID;
        // Only a LinearLayoutManager or one of its subclasses gets the listener; with any other
        // layout manager this adapter never asks for more pages.
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: with 20 rows and threshold 1, a last visible position of 19 gives
                    // 20 <= 20 and requests a page, while 18 gives 20 <= 19 and does not.
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Ask for the next page once the end of the list comes into view
                    if (!loading && totalItemCount <= lastVisibleItem + threshold) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set whether or not a listener is attached; only resetLoading clears it.
                        loading = true;
                    }
                }
            });
        }

    }

    class BaseHolder extends RecyclerView.ViewHolder {
        BaseHolder(View view) {
            super(view);
        }
    }

    class ProgressHolder extends BaseHolder {
        ProgressBar progressBar;

        ProgressHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    class ItemHolder extends BaseHolder {
        ImageView thumbnail;
        TextView title;
        LinearLayout rootLayout;
        ImageView shareButton;
        TextView category;


        ItemHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.image);
            title = v.findViewById(R.id.text);
            rootLayout = v.findViewById(R.id.rootLayout);
            shareButton = v.findViewById(R.id.imageShare);
            category = v.findViewById(R.id.text_cat);

        }
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 1 comes from a non-null item; any other type gets the spinner layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_playlist, parent, false);
            return new ItemHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressHolder(view);
        }


    }

    private void playVideoAt(int pos, View v) {
        Intent intent = new Intent(context, YtPlayActivity.class);
        // The player receives the playlist id and the tapped adapter position under the keys "PId"
        // and "position", not the item itself.
        intent.putExtra("PId", playlistId);
        intent.putExtra("position", pos);
        context.startActivity(intent);
    }

    private void shareVideo(PlaylistItem video, View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The shared text puts the title on the first line and a watch link built from the item's
        // id on the second.
        intent.putExtra(Intent.EXTRA_TEXT, video.getTitle() + "\nhttps://www.youtube.com/watch?v=" + video.getId());
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            final PlaylistItem videoSnippet = items.get(position);
            itemHolder.title.setText(videoSnippet.getTitle());
            RequestCreator requestCreator = Picasso.get().load(videoSnippet.getThumbnail());
            requestCreator.placeholder(R.drawable.logo_hang_black_landscape);
            requestCreator.into(itemHolder.thumbnail);
            // Every row shows the same category text, the static AppState.selectedRate, which
            // PlayListAdapter sets when a playlist is opened.
            itemHolder.category.setText(AppState.selectedRate);


            itemHolder.rootLayout.setOnClickListener(view -> playVideoAt(position, view));
            itemHolder.shareButton.setOnClickListener(view -> shareVideo(videoSnippet, view));
        } else {
            ((ProgressHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    /**
     * Call after a requested page has been added; until then scrolling never requests another one.
     */
    public void resetLoading() {
        loading = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    // A null entry stands for the loading row
    @Override
    public int getItemViewType(int position) {
        // Example: items [a, b, null] give types 1, 1, 0, so the third row shows the spinner.
        return items.get(position) != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return items != null ? items.size() : 0;
    }


}
