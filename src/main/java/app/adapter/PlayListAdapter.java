/*
 * Lists playlists as rows that show a title and a Picasso image from each SimpleItem. A tap stores
 * the item's rate in the static AppState.selectedRate and then starts PlayListActivity with the
 * item's id and title as extras. PagedPlayListAdapter reads that same static field at bind time
 * and shows it as every video's category.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SimpleItem;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppState;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.PlayListActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.PlayListHolder> {
    private final ArrayList<SimpleItem> items;
    private final Context context;

    public PlayListAdapter(Context activity, ArrayList<SimpleItem> items) {
        this.items = items;
        context = activity;
    }

    static class PlayListHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        LinearLayout rootLayout;

        PlayListHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image);
            title = view.findViewById(R.id.text);
            rootLayout = view.findViewById(R.id.rootLayout);
            TextView category = view.findViewById(R.id.text_cat);
        }
    }

    @NonNull
    @Override
    public PlayListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_play_list_item, parent, false);
        return new PlayListHolder(view);
    }

    private void openPlayList(SimpleItem vid, View v) {
        // Written before startActivity so that the next screen's rows already find the value when
        // they bind.
        AppState.selectedRate = vid.getRate();
        Intent intent = new Intent(context, PlayListActivity.class);
        intent.putExtra("Id", vid.getId());
        intent.putExtra("name", vid.getTitle());
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayListHolder holder, int position) {
        final SimpleItem videoSnippet = items.get(position);
        holder.title.setText(videoSnippet.getTitle());
        RequestCreator requestCreator = Picasso.get().load(videoSnippet.getImage());
        requestCreator.placeholder(R.drawable.logo_hang_black_landscape);
        requestCreator.into(holder.thumbnail);
        // The bound item is captured in the listener, and a recycled holder gets a new listener on
        // each bind that points at its current item.
        holder.rootLayout.setOnClickListener(view -> openPlayList(videoSnippet, view));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return items != null ? items.size() : 0;
    }
}
