/*
 * Loads a list of videos from a remote API and filters it live as the user types in the host
 * activity's search box. onCreateView sets up a vertical RecyclerView and builds the request by
 * serialising a RequestSigner with Gson, adding a method_name property and Base64-encoding the
 * result. It then starts VideoLoadTask only when a network is available. The task posts in the
 * background, then on the main thread parses the reply into FavouriteRecord objects in the shared
 * videos list, and showVideos wraps them in an adapter. The search listener reads that same list
 * and pushes matches into the adapter, which stays null until a non-empty result has arrived.
 */
package app.navbar;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.ItemOffsetDecoration;
import com.braravia.hangmediapro.hangtv.util.NetworkUtil;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.adapter.VideoListAdapter;
import app.auth.RequestSigner;
import app.model.FavouriteRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private MainActivity mainActivity;

    /**
     * Full set of loaded videos. Only onPostExecute adds to it; the search filter never changes
     * it, so clearing the search brings every item back.
     */
    private ArrayList<FavouriteRecord> videos;
    /**
     * Null until showVideos has run with at least one video.
     */
    private VideoListAdapter adapter;

    public VideoListFragment() {
    }

    public VideoListFragment(MainActivity mainActivity) {
        // onCreateView overwrites this with requireActivity(), so the value passed here is not
        // what the listener ends up using.
        this.mainActivity = mainActivity;
    }

    /**
     * On an empty list no adapter is attached and adapter stays null, so the list shows nothing
     * and typed searches are ignored.
     */
    private void showVideos() {
        if (!videos.isEmpty()) {
            adapter = new VideoListAdapter(getActivity(), videos);
            recyclerView.setAdapter(adapter);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video, container, false);

        // Recreated on every view creation, so a rebuilt view starts empty and relies on a fresh
        // load.
        videos = new ArrayList<>();

        progressBar = v.findViewById(R.id.progressBar);

        recyclerView = v.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // Build the request parameters as JSON and encode them for the API
        final RequestSigner signer = new RequestSigner();

        final Gson gson = new Gson();
        // Gson turns the signer's fields into a JSON tree. The method_name property is added to
        // that same tree before the whole object is encoded.
        final JsonObject jsonObject = (JsonObject) gson.toJsonTree(signer);
        jsonObject.addProperty( "method_name", "get_videos" );

        String url = "https://www.videos.example/api.php";

        // Without a network no task starts, so no spinner change, list or toast follows.
        if (NetworkUtil.isNetworkAvailable(requireActivity())) {
            new VideoLoadTask(RequestSigner.encodeBase64(jsonObject.toString())).execute(url);
        }

        // The cast throws ClassCastException if the host is not a MainActivity.
        mainActivity = (MainActivity) requireActivity();
        mainActivity.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive substring match over the full list. For example, "cat" matches
                // a title "Funny CATS", and an empty string matches every video.
                String search = String.valueOf(s);
                List<FavouriteRecord> foundVideos = new ArrayList<>();

                for (FavouriteRecord video : videos) {
                    if (video.getTitle().toLowerCase().contains(search.toLowerCase())) {
                        foundVideos.add(video);
                    }
                }

                // The adapter only exists once videos have been loaded
                if (adapter != null) {
                    adapter.replaceItems(foundVideos);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return v;
    }

    @SuppressLint("StaticFieldLeak")
    private class VideoLoadTask extends AsyncTask<String, Void, String> {
        /**
         * Base64 text built in onCreateView, sent to the URL passed to execute().
         */
        String encodedRequest;

        private VideoLoadTask(String encodedRequest) {
            this.encodedRequest = encodedRequest;
        }

        @Override
        protected String doInBackground(String... strings) {
            // strings[0] is the single URL given to execute(url).
            return NetworkUtil.postRequest(strings[0], this.encodedRequest);
        }

        @Override
        protected void onPostExecute(String content) {
            super.onPostExecute(content);
            // Stops early once the fragment is detached, because getString and the views need an
            // attached fragment.
            if (!isAdded()) return;
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // A null or empty reply shows the no_data toast. A reply that fails to parse still
            // reaches showVideos with whatever items were added before the exception.
            if (content != null && content.length() != 0) {
                try {
                    // Each element's id, video_title, video_thumbnail_b, total_views and video_id
                    // go to id, title, image, rate and summary. A missing key makes getString
                    // throw, ending the loop at that element.
                    JSONArray data = new JSONObject(content).getJSONArray("MY_TUBE_APP");

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject videoJson = data.getJSONObject(i);
                        FavouriteRecord video = new FavouriteRecord();

                        video.setId(videoJson.getString("id"));
                        video.setTitle(videoJson.getString("video_title"));
                        video.setImage(videoJson.getString("video_thumbnail_b"));
                        video.setRate(videoJson.getString("total_views"));
                        video.setSummary(videoJson.getString("video_id"));
                        videos.add(video);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                showVideos();
            } else {
                showToast(getString(R.string.no_data));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner replaces the list until onPostExecute swaps them back.
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }
}
