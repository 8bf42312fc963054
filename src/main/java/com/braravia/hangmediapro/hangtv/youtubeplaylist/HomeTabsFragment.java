/*
 * Builds the video gallery's three-page tab pager and its playlists page. onCreateView stores the
 * pager in the static field, lets a FragmentPagerAdapter create each page when it is first needed,
 * and tells MainActivity to hide its search bar on page 0 and show it on the other pages.
 * PlaylistsFragment posts a Base64 get_home request through NetworkUtil.postRequest on an
 * AsyncTask, turns the playlist_list array into SimpleItem rows, and builds a PlayListAdapter that
 * the activity's search field filters as the text changes. Both classes cast the host to
 * MainActivity, so they work only inside it.
 */
package com.braravia.hangmediapro.hangtv.youtubeplaylist;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapters.PlayListAdapter;
import app.auth.RequestSigner;
import app.model.SimpleItem;
import app.navbar.HomeFragment;
import app.navbar.VideoListFragment;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.NetworkUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gallery's tabs: page 0 the home page, page 1 all videos, page 2 the playlists. The pager is
 * static so that the home page's "see all" buttons can switch pages.
 */
public class HomeTabsFragment extends Fragment {

    public static ViewPager viewPager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_tabs, container, false);
        // The cast throws if the fragment is hosted by any other activity, and requireActivity
        // throws if it is not attached.
        MainActivity activity = (MainActivity) requireActivity();
        String[] titles = {getString(R.string.tab_home), getString(R.string.tab_videos), getString(R.string.tab_playlists)};

        viewPager = rootView.findViewById(R.id.view_pager);
        // With this behaviour only the visible page is resumed. getItem runs only when the child
        // fragment manager holds no fragment for that position yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) return new HomeFragment(activity);
                if (position == 1) return new VideoListFragment(activity);
                // Any position other than 0 or 1 lands here; getCount limits positions to 0, 1 and
                // 2.
                return new PlaylistsFragment();
            }

            @Override
            public int getCount() {
                // The page count follows the titles array, so a new page needs both a title and a
                // branch in getItem.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The search field is only for the video and playlist pages.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                activity.setLayoutVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }
        });
        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // onPageSelected does not fire for the page shown first, so the search bar is hidden here
        // to match page 0.
        activity.setLayoutVisibility(View.GONE);
        return rootView;
    }

    /**
     * The playlists of the home request, filtered by the search field.
     */
    public static class PlaylistsFragment extends Fragment {
        private RecyclerView recyclerView;
        private ProgressBar progressBar;
        /**
         * Created with the fragment rather than with its view, so it keeps rows across views; that
         * is why onPostExecute clears it first.
         */
        private final ArrayList<SimpleItem> playlists = new ArrayList<>();
        private PlayListAdapter adapter;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_play_lists, container, false);
            progressBar = rootView.findViewById(R.id.progressBar);
            recyclerView = rootView.findViewById(R.id.rv_play);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            // Gson turns RequestSigner's fields into a JSON object, method_name is added, and the
            // whole object is sent Base64-encoded as the body.
            JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new RequestSigner());
            jsonObject.addProperty("method_name", "get_home");
            // With no network nothing is requested and no message is shown.
            if (NetworkUtil.isNetworkAvailable(requireActivity())) {
                new PlaylistLoadTask(RequestSigner.encodeBase64(jsonObject.toString()))
                        .execute("https://www.video-backend.example/videos/api.php");
            }

            ((MainActivity) requireActivity()).searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The adapter is null until the first reply arrives, so text typed before then
                    // filters nothing.
                    if (adapter != null) {
                        adapter.filter(String.valueOf(s));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            return rootView;
        }

        @SuppressLint("StaticFieldLeak")
        private class PlaylistLoadTask extends AsyncTask<String, Void, String> {
            private final String requestBody;

            private PlaylistLoadTask(String requestBody) {
                this.requestBody = requestBody;
            }

            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(String... strings) {
                // Runs on a background thread; strings[0] is the URL passed to execute, and a
                // failure comes back as null.
                return NetworkUtil.postRequest(strings[0], requestBody);
            }

            @Override
            protected void onPostExecute(String s) {
                progressBar.setVisibility(View.GONE);
                // A failed or empty reply shows the no_data toast and keeps whatever adapter the
                // list already has.
                if (s == null || s.length() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_LONG).show();
                    return;
                }
                // The list outlives the page's view; each new view lists the reply afresh.
                playlists.clear();
                try {
                    // The reply is expected as an object MY_TUBE_APP holding a playlist_list
                    // array, whose entries carry playlist_image, playlist_name and
                    // playlist_unique_id.
                    JSONArray array = new JSONObject(s).getJSONObject("MY_TUBE_APP").getJSONArray("playlist_list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject objJson = array.getJSONObject(i);
                        SimpleItem item = new SimpleItem();
                        item.setImage(objJson.getString("playlist_image"));
                        item.setTitle(objJson.getString("playlist_name"));
                        item.setId(objJson.getString("playlist_unique_id"));
                        playlists.add(item);
                    }
                } catch (JSONException e) {
                    // A missing key stops the loop at that entry; the rows already added are still
                    // shown.
                    e.printStackTrace();
                }
                // Each reply gets a new adapter built from the full list.
                adapter = new PlayListAdapter(getActivity(), playlists);
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
