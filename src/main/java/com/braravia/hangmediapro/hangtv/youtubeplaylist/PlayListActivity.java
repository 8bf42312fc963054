/*
 * Shows the videos of one playlist, 20 at a time. onCreate reads the playlist id, wires
 * PagedPlayListAdapter so that its load-more call reaches loadNextPage, and loads the first page
 * without a token. Each reply sets nextPageToken, appends PlaylistItems to the list the adapter
 * shares, and calls resetLoading; a null entry at the end of that list stands for the progress row
 * while a later page is loading. The response handler is created on the main thread, so its
 * callbacks run there and may change the list and the views.
 */
package com.braravia.hangmediapro.hangtv.youtubeplaylist;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PagedPlayListAdapter;
import app.model.PlaylistItem;

import com.braravia.hangmediapro.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The videos of one playlist (extras "Id" and "name"), read page by page from the YouTube
 * playlistItems call; the next page is asked for when the end of the list comes into view.
 */
public class PlayListActivity extends AppCompatActivity {

    /**
     * Shared with the adapter by reference; a null entry is the progress row, not a video.
     */
    private final ArrayList<PlaylistItem> videos = new ArrayList<>();
    private PagedPlayListAdapter adapter;
    private ProgressBar progressBar;
    private String playlistId;
    /**
     * Null before the first reply and after the last page.
     */
    private String nextPageToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list);
        playlistId = getIntent().getStringExtra("Id");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("name"));
        progressBar = findViewById(R.id.progressBar);
        RecyclerView recyclerView = findViewById(R.id.rv_video);
        // The layout manager must be set before the adapter is made, which then watches the scroll.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new PagedPlayListAdapter(this, videos, recyclerView, playlistId);
        adapter.setLoadMoreListener(this::loadNextPage);
        recyclerView.setAdapter(adapter);

        progressBar.setVisibility(View.VISIBLE);
        // A null token asks for the first page.
        loadPage(null);
    }

    private void loadNextPage() {
        // The last page's reply has no nextPageToken, so reaching the end of the list then adds
        // nothing.
        if (nextPageToken == null) {
            return;
        }
        // A null entry is drawn as the progress row until the page arrives.
        videos.add(null);
        // With 20 videos listed, the placeholder is added at index 20.
        adapter.notifyItemInserted(videos.size() - 1);
        loadPage(nextPageToken);
    }

    private void loadPage(String pageToken) {
        // Each page holds up to 20 videos; pageToken is added only for pages after the first.
        String url = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=20&playlistId="
                + playlistId + "&key=" + getString(R.string.youtube_api_key)
                + (pageToken != null ? "&pageToken=" + pageToken : "");
        new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                removeProgressRow();
                // Cleared before parsing, so a reply that fails to parse ends paging rather than
                // asking for the old page again.
                nextPageToken = null;
                try {
                    JSONObject reply = new JSONObject(new String(responseBody));
                    // optString with a null fallback returns null when the key is absent, which
                    // marks the last page.
                    nextPageToken = reply.optString("nextPageToken", null);
                    JSONArray items = reply.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                        // The id comes from snippet.resourceId.videoId and the picture from the
                        // medium thumbnail.
                        videos.add(new PlaylistItem(snippet.getJSONObject("resourceId").getString("videoId"),
                                snippet.getString("title"),
                                snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url")));
                    }
                } catch (JSONException e) {
                    // A malformed item stops the loop; the videos already added stay in the list.
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                adapter.resetLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // nextPageToken is left as it was, so the next loadNextPage asks for the same page
                // again.
                removeProgressRow();
                adapter.notifyDataSetChanged();
                adapter.resetLoading();
                Toast.makeText(PlayListActivity.this, getString(R.string.no_data), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void removeProgressRow() {
        progressBar.setVisibility(View.GONE);
        // Only a trailing null is removed; the first load adds no placeholder, so for it this just
        // hides the progress bar.
        if (!videos.isEmpty() && videos.get(videos.size() - 1) == null) {
            videos.remove(videos.size() - 1);
        }
    }
}
