/*
 * Lists YouTube playlists with a thumbnail and name, filters them by text, and opens
 * PlayListActivity for the playlist that is tapped. The constructor keeps the caller's list as the
 * displayed list and copies it into allPlaylists. filter() then clears the displayed list and
 * refills it from that copy, so the caller's list changes too. Each bind also starts an
 * asynchronous YouTube Data API request and writes the returned total item count into the row. A
 * view tag lets the code ignore responses for rows that have since been bound to another playlist.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SimpleItem;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.PlayListActivity;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {

    /**
     * This is the same object the caller passed in, and filter() rewrites its contents in place.
     */
    private ArrayList<SimpleItem> playlists;
    /**
     * A copy of every playlist taken at construction; it is the source that filter() selects
     * from.
     */
    private ArrayList<SimpleItem> allPlaylists;

    /**
     * Used to start PlayListActivity and to read the API key string resource.
     */
    private Context context;
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        TextView titleText;
        TextView numberText;
        public LinearLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.text);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            numberText = itemView.findViewById(R.id.text_no);

        }
    }

    public PlayListAdapter(Context context,ArrayList<SimpleItem> playLists) {
        this.playlists = playLists;
        this.context = context;

        allPlaylists = new ArrayList<>();
        allPlaylists.addAll(playLists);

    }
    private void openPlaylist(SimpleItem model,View view){
        // The name goes both into shared AppSettings and into the intent, which also carries the
        // id under the key "Id".
        AppSettings.playlistName=model.getName();


        Intent playlistIntent = new Intent(context, PlayListActivity.class);
        playlistIntent.putExtra("Id", model.getId());
        playlistIntent.putExtra("name", model.getName());
        context.startActivity(playlistIntent);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, but filter() and onBindViewHolder still need a non-null list.
        return playlists != null ? playlists.size() : 0;
    }

    public void filter(String charText) {

        // Both the query and the names are lowercased in the default locale, so matching ignores
        // case; "Kajian" matches "kajian pagi". charText must be non-null.
        charText = charText.toLowerCase(Locale.getDefault());
        playlists.clear();
        if (charText.length() == 0) {
            // An empty query restores the full copy taken at construction.
            playlists.addAll(allPlaylists);
        } else {
            for (SimpleItem playlist : allPlaylists) {
                if (playlist.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    playlists.add(playlist);
                }
            }
        }
        // Triggers a full refresh, because any number of rows may have been added or removed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SimpleItem playListItem = playlists.get(position);
        holder.titleText.setText(playListItem.getName());
        // Cleared first so a recycled row doesn't show the previous playlist's count while the new
        // request is in flight.
        holder.numberText.setText("");

        Picasso.get().load(playListItem.getImageUrl()).into(holder.thumbnail);


        // The lambda captures the item bound now, so a tap opens the playlist the row currently
        // shows.
        holder.rootLayout.setOnClickListener(v -> openPlaylist(playListItem,v));


        // show the playlist's total item count
        String url = "https://www.googleapis.com/youtube/v3/playlistItems?part=id&maxResults=20&playlistId="+playListItem.getId()+
                "&key="+context.getResources().getString(R.string.youtube_api_key);
        // The URL is unique per playlist id, so the handler compares it against this tag to decide
        // whether the row still belongs to the request.
        holder.numberText.setTag(url);
        // A new client and request are created on every bind, including the rebinds that scrolling
        // causes.
        new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String result = new String(responseBody);

                try {
                    JSONObject respObj = new JSONObject(result);
                    // totalResults in pageInfo is the playlist's full item count, while
                    // maxResults=20 limits only the items returned.
                    final JSONObject data =  respObj.getJSONObject("pageInfo");
                    String val = data.getString("totalResults");
                    // Set when the response arrives, unless the row was bound to another playlist
                    // meanwhile; on failure or bad JSON the count stays empty.
                    if (url.equals(holder.numberText.getTag())) holder.numberText.setText(val);
                } catch (JSONException e) {
                    // A missing key or malformed body raises JSONException, which is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_play_list_item, parent, false);
        return new ViewHolder(view);
    }
}
