/*
 * Builds the home screen from two chained network requests plus the locally stored recent videos.
 * onCreateView posts a get_slider_videos request, and SliderLoadTask parses the slides and calls
 * showHomeContent. showHomeContent sets up the auto-scrolling slider and only then posts get_home,
 * whose VideoLoadTask fills the horizontal video and playlist rows and hides the progress bar.
 * Slides are shared through the static AppSettings.sliderVideos, which SliderPagerAdapter reads.
 * onResume reloads the recent-videos row from RecentDatabase each time the fragment returns.
 */
package app.navbar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.HomeVideoAdapter;
import app.adapter.PlayListAdapter;
import app.auth.RequestSigner;
import app.model.FavouriteRecord;
import app.model.SimpleItem;
import app.news.NewsItem;
import app.storage.RecentDatabase;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.hangtv.util.EnchantedViewPager;
import com.braravia.hangmediapro.hangtv.util.ItemOffsetDecoration;
import com.braravia.hangmediapro.hangtv.util.NetworkUtil;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.ActivityVideoDetails;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.HomeTabsFragment;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.MainActivity;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.VideoRecentActivity;
import com.squareup.picasso.Picasso;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Objects;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    private RecyclerView playRecycler, videoRecycler, recentRecycler;
    private ArrayList<SimpleItem> playlists;
    private ArrayList<FavouriteRecord> videos;
    private ArrayList<FavouriteRecord> recentVideos;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private LinearLayout recentLayout;
    private RecentDatabase recentStore;
    private ArrayList<NewsItem> sliderVideos;
    private CircleIndicator indicator;
    private SliderPagerAdapter sliderAdapter;
    private EnchantedViewPager viewPager;
    /**
     * Counter that only grows; autoScroll takes it modulo the page count to pick the next page.
     */
    private int slideIndex = 0;
    private MainActivity activity;

    public HomeFragment() {
    }

    public HomeFragment(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call queues one move 2500 ms later. autoScroll queues itself again, so a single call
     * starts a repeating cycle.
     */
    private void scheduleAutoScroll(final ViewPager viewPager) {
        viewPager.postDelayed(() -> autoScroll(viewPager), 2500);
    }

    private void refreshRecent() {
        // The recent section is shown only when it holds at least two videos. With one or none it
        // is hidden, although the adapter is still set.
        if (recentVideos.size() >= 2) {
            recentLayout.setVisibility(View.VISIBLE);
        } else {
            recentLayout.setVisibility(View.GONE);
        }
        HomeVideoAdapter objAdapter = new HomeVideoAdapter(getActivity(), recentVideos);
        recentRecycler.setAdapter(objAdapter);
    }

    // Moves the slider to the next page and schedules the following move.
    private void autoScroll(final ViewPager viewPager) {
        try {
            // With 3 slides, successive calls show pages 0, 1, 2, 0, and so on, because slideIndex
            // 3 % 3 wraps to 0; the first move lands on page 0, 2500 ms after showHomeContent.
            // When the adapter count is zero, nothing is rescheduled and the cycle stops.
            if ((sliderAdapter != null) && (Objects.requireNonNull(viewPager.getAdapter()).getCount() > 0)) {
                viewPager.setCurrentItem(slideIndex % sliderAdapter.getCount());
                slideIndex++;
                scheduleAutoScroll(viewPager);
            }
        } catch (Exception e) {
            // A null pager adapter makes requireNonNull throw; the exception is logged here and
            // the cycle ends because no further move is queued.
            Log.e("TAG", "auto scroll pager error.", e);
        }
    }

    private void openRecent(View view) {
        Intent intent = new Intent(requireActivity(), VideoRecentActivity.class);
        startActivity(intent);
    }

    /**
     * Called after VideoLoadTask has appended the parsed items; fresh adapters are built for both
     * rows.
     */
    private void refreshLists() {
        HomeVideoAdapter objAdapter = new HomeVideoAdapter(getActivity(), this.videos);
        videoRecycler.setAdapter(objAdapter);
        PlayListAdapter playListAdapter = new PlayListAdapter(getActivity(), this.playlists);
        playRecycler.setAdapter(playListAdapter);
    }

    /**
     * Runs after the slider reply whether or not it held slides, so the home request always
     * follows the slider request.
     */
    private void showHomeContent() {
        if (!sliderVideos.isEmpty()) {
            // Must be assigned before the adapter is created, because SliderPagerAdapter reads its
            // count and items from this static list, not from the fragment's field.
            AppSettings.sliderVideos = sliderVideos;
            sliderAdapter = new SliderPagerAdapter();
            viewPager.setAdapter(sliderAdapter);
            indicator.setViewPager(viewPager);
            scheduleAutoScroll(viewPager);
        }

        // The request body is a RequestSigner object serialized by Gson into a JSON tree, with
        // method_name added, then turned into a string and passed through
        // RequestSigner.encodeBase64.
        JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new RequestSigner());
        jsonObject.addProperty("method_name", "get_home");

        // Without a network no home request is sent, and the video and playlist rows keep no
        // adapter.
        if (NetworkUtil.isNetworkAvailable(requireActivity())) {
            VideoLoadTask videoLoadTask = new VideoLoadTask(RequestSigner.encodeBase64(jsonObject.toString()));
            videoLoadTask.execute("https://www.video-backend.example/videos/api.php");
        }
    }

    /**
     * Posts the slider request off the main thread. onPreExecute shows the progress bar and hides
     * the content, and VideoLoadTask later reverses both.
     */
    @SuppressLint("StaticFieldLeak")
    private class SliderLoadTask extends AsyncTask<String, Void, String> {

        String requestBody;

        private SliderLoadTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return NetworkUtil.postRequest(strings[0], requestBody);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Stops if the fragment was detached while the request ran, since getString and the
            // views need an attached fragment.
            if (!isAdded()) return;
            // On a null or empty reply a toast is shown and the home request starts without slides.
            if (s == null || s.length() == 0) {
                showToast(getString(R.string.no_data));
                showHomeContent();
            } else {
                try {
                    JSONObject mainJson = new JSONObject(s);
                    // Each array entry becomes a NewsItem. total_views is stored through setDate
                    // and video_id through setIndex, and the slider later parses getDate as the
                    // view count.
                    JSONArray jsonArray = mainJson.getJSONArray("MY_TUBE_APP");
                    JSONObject objJson;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        NewsItem objItem = new NewsItem();
                        objItem.setId(objJson.getString("id"));
                        objItem.setTitle(objJson.getString("video_title"));
                        objItem.setImage(objJson.getString("video_thumbnail_b"));
                        objItem.setDate(objJson.getString("total_views"));
                        objItem.setIndex(objJson.getString("video_id"));
                        sliderVideos.add(objItem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success or a parse error, so slides parsed before a bad entry are
                // still shown.
                showHomeContent();

            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class VideoLoadTask extends AsyncTask<String, Void, String> {

        String requestBody;

        private VideoLoadTask(String requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            return NetworkUtil.postRequest(strings[0], requestBody);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!isAdded()) return;
            // The content is revealed even when the reply is empty, so the screen does not stay on
            // the spinner.
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            if (s == null || s.length() == 0) {
                showToast(getString(R.string.no_data));
            } else {
                try {
                    JSONObject mainJson = new JSONObject(s);
                    JSONObject jsonObject = mainJson.getJSONObject("MY_TUBE_APP");

                    JSONArray mArray;
                    JSONObject objJson;

                    // Items are appended to the existing lists. video_duration goes into
                    // setThumbnail, video_id into setSummary and total_views into setRate.
                    mArray = jsonObject.getJSONArray("video_list");
                    for (int i = 0; i < mArray.length(); i++) {
                        objJson = mArray.getJSONObject(i);
                        FavouriteRecord objItem = new FavouriteRecord();
                        objItem.setId(objJson.getString("id"));
                        objItem.setTitle(objJson.getString("video_title"));
                        objItem.setImage(objJson.getString("video_thumbnail_b"));
                        objItem.setRate(objJson.getString("total_views"));
                        objItem.setSummary(objJson.getString("video_id"));
                        objItem.setThumbnail(objJson.getString("video_duration"));
                        videos.add(objItem);
                    }

                    mArray = jsonObject.getJSONArray("playlist_list");
                    for (int i = 0; i < mArray.length(); i++) {
                        objJson = mArray.getJSONObject(i);
                        SimpleItem objItem = new SimpleItem();
                        // pid is read as a string and parsed with Integer.parseInt, so it must
                        // hold a decimal integer.
                        objItem.setIndex(Integer.parseInt(objJson.getString("pid")));
                        objItem.setImage(objJson.getString("playlist_image"));
                        objItem.setTitle(objJson.getString("playlist_name"));
                        objItem.setId(objJson.getString("playlist_unique_id"));
                        playlists.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also runs after a parse error, showing whatever was parsed before it.
                refreshLists();
            }
        }
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the slider pages from the static AppSettings.sliderVideos. instantiateItem returns
     * the page view itself as the key, which is why isViewFromObject compares the view with the
     * object.
     */
    private class SliderPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        private SliderPagerAdapter() {
            // requireNonNull throws NullPointerException when getActivity() returns null.
            inflater = (Objects.requireNonNull(getActivity())).getLayoutInflater();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.row_slider_item, container, false);

            ImageView im_slider = view.findViewById(R.id.image);
            TextView txt_info = view.findViewById(R.id.text);
            RelativeLayout rootLayout = view.findViewById(R.id.rootLayout);
            TextView txt_views = view.findViewById(R.id.text_view);
            NewsItem objItem = AppSettings.sliderVideos.get(position);

            // The view count was stored through setDate and must be an integer string. For
            // example, "1500" is parsed, passed to NetworkUtil.formatCount and followed by the
            // views label.
            String views = NetworkUtil.formatCount(Integer.parseInt(objItem.getDate()))+" "+getResources().getString(R.string.views_text);

            txt_info.setText(objItem.getTitle());
            txt_views.setText(views);

            Picasso.get().load(objItem.getImage()).into(im_slider);
            // Tags each page with the fixed prefix plus its position; for example, position 2
            // gives a tag ending in 2.
            view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
            rootLayout.setOnClickListener(view1 -> openVideo(objItem, view1));
            container.addView(view, 0);
            return view;
        }

        @Override
        public int getCount() {
            return AppSettings.sliderVideos.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private void openVideo(NewsItem objItem, View view) {
            // The chosen video id is handed over through the static AppSettings.videoId, which
            // must be set before the details activity starts.
            AppSettings.videoId = objItem.getId();
            Intent intent = new Intent(getActivity(), ActivityVideoDetails.class);
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads recent videos each time the fragment resumes, so the row includes videos opened
        // since the last visit.
        recentVideos = recentStore.getRecents();
        refreshRecent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        if (AppSettings.theme.equals("light")) {
            rootView = inflater.inflate(R.layout.fragment_home_light, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }

        // The lists start empty here. The load tasks append to them, and onResume later replaces
        // recentVideos.
        sliderVideos = new ArrayList<>();
        playlists = new ArrayList<>();
        videos = new ArrayList<>();
        recentVideos = new ArrayList<>();
        recentStore = new RecentDatabase(requireActivity());

        progressBar = rootView.findViewById(R.id.progressBar);
        scrollView = rootView.findViewById(R.id.scrollView);
        viewPager = rootView.findViewById(R.id.viewPager);
        videoRecycler = rootView.findViewById(R.id.rv_video);
        playRecycler = rootView.findViewById(R.id.rv_play);
        Button videoAll = rootView.findViewById(R.id.btn_video);
        Button playAll = rootView.findViewById(R.id.btn_play);
        indicator = rootView.findViewById(R.id.indicator_unselected_background);
        videoRecycler.setHasFixedSize(false);
        videoRecycler.setNestedScrollingEnabled(false);
        videoRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        videoRecycler.addItemDecoration(itemDecoration);

        playRecycler.setHasFixedSize(false);
        playRecycler.setNestedScrollingEnabled(false);
        playRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The same decoration instance is added to all three rows.
        playRecycler.addItemDecoration(itemDecoration);
        JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new RequestSigner());
        jsonObject.addProperty("method_name", "get_slider_videos");

        // The slider request is the first link of the chain; without a network neither request
        // runs.
        if (NetworkUtil.isNetworkAvailable(requireActivity())) {
            SliderLoadTask sliderLoadTask = new SliderLoadTask(RequestSigner.encodeBase64(jsonObject.toString()));
            sliderLoadTask.execute("https://www.video-backend.example/videos/api.php");
        }

        viewPager.useScale();
        viewPager.useAlpha();

        // These buttons switch the static tab pager in HomeTabsFragment: the playlists button goes
        // to index 2 and the videos button to index 1.
        playAll.setOnClickListener(view -> HomeTabsFragment.viewPager.setCurrentItem(2));
        videoAll.setOnClickListener(view -> HomeTabsFragment.viewPager.setCurrentItem(1));

        recentLayout = rootView.findViewById(R.id.lay_recent);
        Button recentAll = rootView.findViewById(R.id.btn_rec);
        recentRecycler = rootView.findViewById(R.id.rv_rec);
        recentRecycler.setHasFixedSize(false);
        recentRecycler.setNestedScrollingEnabled(false);
        recentRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recentRecycler.addItemDecoration(itemDecoration);
        activity = (MainActivity) requireActivity();
        activity.setLayoutVisibility(View.GONE);
        recentAll.setOnClickListener(view -> openRecent(view));
        return rootView;
    }
}
