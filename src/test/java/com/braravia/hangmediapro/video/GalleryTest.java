/*
 * Checks the video gallery in MainActivity against the stub server's data: the home page rows, the
 * See-all buttons, the video and playlist tabs, search, favourites, recents, and survival across
 * recreation and late loads. Most tests start the activity, wait with waitUntil until a page's
 * RecyclerView has the number of rows the stub data gives, and then click rows or buttons. Pages
 * are found through VideoTestSupport.page and switched through the static
 * HomeTabsFragment.viewPager. Failures are set up with StubServer.fail before the activity starts.
 */
package com.braravia.hangmediapro.video;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static com.braravia.hangmediapro.video.VideoTestSupport.count;
import static com.braravia.hangmediapro.video.VideoTestSupport.page;
import static com.braravia.hangmediapro.video.VideoTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.navbar.FavoriteFragment;
import app.navbar.HomeFragment;
import app.navbar.VideoListFragment;
import app.storage.FavouriteDatabase;
import app.storage.RecentDatabase;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.HomeTabsFragment;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.MainActivity;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.PlayListActivity;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.VideoRecentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

/**
 * Each test runs as a paid user with the light theme, because seed sets those static flags.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends VideoTestSupport {

    @Before
    public void seed() {
        AppSettings.theme = "light";
        AppSettings.isFree = false;
    }

    /**
     * Creates, starts and resumes the activity through the full lifecycle and returns it without
     * waiting for any load.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Stores one recent video with a thumbnail path built from its id, so id "1" gets a path
     * ending in video_1.png.
     */
    private static void addRow(RecentDatabase db, String id, String title) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("image", "http://media-api.example/pro_videos/images/thumbs/video_" + id + ".png");
        values.put("rate", "10");
        db.insertRow("favourite_recent", values, null);
    }

    @Test
    public void homePageShowsSliderLatestVideosAndPlaylists() {
        MainActivity activity = start();
        // The playlist row is what the test waits on; once it shows 2 rows, the slider and
        // latest-video rows are checked as they stand.
        waitUntil("home rows", () -> page(activity, HomeFragment.class) != null
                && count(page(activity, HomeFragment.class).requireView().findViewById(R.id.rv_play)) == 2);
        View home = page(activity, HomeFragment.class).requireView();

        // The stub data gives 3 slider pages, 6 latest videos and 2 playlists. The home page
        // requests both get_slider_videos and get_home.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(6, count(home.findViewById(R.id.rv_video)));
        assertNotNull(StubServer.lastRequest("get_slider_videos"));
        assertNotNull(StubServer.lastRequest("get_home"));

        View card = row(home.findViewById(R.id.rv_play), 0);
        assertEquals("Kajian Subuh", ((TextView) card.findViewById(R.id.text)).getText().toString());
        // Clicking a playlist card opens PlayListActivity with that playlist's id and name as the
        // "Id" and "name" extras.
        card.findViewById(R.id.rootLayout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PLstubKajian01", started.getStringExtra("Id"));
        assertEquals("Kajian Subuh", started.getStringExtra("name"));
    }

    @Test
    public void homeRowsLoadWhenTheSliderRequestFails() {
        // The slider request returns HTTP 500, yet the playlist row still fills and the progress
        // bar ends up GONE, so one failed request does not hold up the rest of the page.
        StubServer.fail("get_slider_videos", 500);
        MainActivity activity = start();
        waitUntil("home rows", () -> page(activity, HomeFragment.class) != null
                && count(page(activity, HomeFragment.class).requireView().findViewById(R.id.rv_play)) == 2);
        assertEquals(View.GONE, page(activity, HomeFragment.class).requireView().findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void galleryPagesAndFavouritesAreRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreates once on the home page and once after switching to favourites, and each time
        // waits until the home page is found again.
        controller.recreate();
        waitUntil("home page", () -> page(controller.get(), HomeFragment.class) != null);
        controller.get().findViewById(R.id.btn_nav_favourite).performClick();
        waitUntil("favourites", () -> controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FavoriteFragment);
        controller.recreate();
        waitUntil("home page again", () -> page(controller.get(), HomeFragment.class) != null);
    }

    @Test
    public void leavingTheGalleryBeforeItsLoadsReturn() {
        List<Runnable> loads = new ArrayList<>();
        // Collects the AsyncTask background work instead of running it, so the loads can finish
        // only after the user has gone to favourites.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        StubServer.fail("get_videos", 500);
        MainActivity activity = start();
        activity.findViewById(R.id.btn_nav_favourite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the held loads, including the failing get_videos, after the home pages were
        // replaced, and then checks that favourites is still the shown fragment.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FavoriteFragment);
    }

    @Test
    public void seeAllButtonsSwitchPages() {
        MainActivity activity = start();
        // No wait is needed here, because only the buttons are clicked and no rows are read.
        View home = page(activity, HomeFragment.class).requireView();

        home.findViewById(R.id.btn_play).performClick();
        // The playlists See-all button moves the pager to index 2. The videos button moves it to
        // index 1 and also shows the search bar.
        assertEquals(2, HomeTabsFragment.viewPager.getCurrentItem());
        home.findViewById(R.id.btn_video).performClick();
        assertEquals(1, HomeTabsFragment.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_search).getVisibility());
    }

    @Test
    public void videoPageListsAllVideosAndSearchesInAnyLetterCase() {
        MainActivity activity = start();
        HomeTabsFragment.viewPager.setCurrentItem(1);
        waitUntil("video list", () -> page(activity, VideoListFragment.class) != null
                && count(page(activity, VideoListFragment.class).requireView().findViewById(R.id.rv_video)) == 6);
        RecyclerView list = page(activity, VideoListFragment.class).requireView().findViewById(R.id.rv_video);

        // An upper-case query matches 2 of the 6 videos, and clearing the query brings back all 6.
        activity.searchInput.setText("MUROTTAL");
        assertEquals(2, count(list));
        activity.searchInput.setText("");
        assertEquals(6, count(list));
    }

    @Test
    public void playlistPageShowsPlaylistsWithTheirVideoCount() {
        MainActivity activity = start();
        HomeTabsFragment.viewPager.setCurrentItem(2);
        waitUntil("playlists", () -> page(activity, HomeTabsFragment.PlaylistsFragment.class) != null
                && count(page(activity, HomeTabsFragment.PlaylistsFragment.class).requireView().findViewById(R.id.rv_play)) == 2);
        RecyclerView list = page(activity, HomeTabsFragment.PlaylistsFragment.class).requireView().findViewById(R.id.rv_play);
        View first = row(list, 0);
        // The video count is filled in after the row is bound, so the test waits for the 22 the
        // stub playlist holds.
        waitUntil("video count", () -> "22".contentEquals(((TextView) first.findViewById(R.id.text_no)).getText()));
        assertEquals("Kajian Subuh", ((TextView) first.findViewById(R.id.text)).getText().toString());

        first.findViewById(R.id.rootLayout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PLstubKajian01", started.getStringExtra("Id"));
        assertEquals("Kajian Subuh", started.getStringExtra("name"));

        // A row bound to another playlist drops the count it showed.
        StubServer.fail("/youtube/v3/playlistItems", 500);
        // With playlistItems failing, the row rebound by this search gets no count of its own, so
        // an empty text proves the old "22" was cleared.
        activity.searchInput.setText("Murottal");
        assertEquals("", ((TextView) row(list, 0).findViewById(R.id.text_no)).getText().toString());

        // Revisited after the home page, the page lists each playlist once.
        HomeTabsFragment.viewPager.setCurrentItem(0);
        // Waits until the playlists page is destroyed, so coming back builds it again and loads
        // its data again.
        waitUntil("page left", () -> page(activity, HomeTabsFragment.PlaylistsFragment.class) == null);
        HomeTabsFragment.viewPager.setCurrentItem(2);
        waitUntil("playlists again", () -> page(activity, HomeTabsFragment.PlaylistsFragment.class) != null
                && count(page(activity, HomeTabsFragment.PlaylistsFragment.class).requireView().findViewById(R.id.rv_play)) > 0);
        // Checks for exactly 2 rows after waiting for more than 0, which catches a reload that
        // appends to the rows already listed.
        assertEquals(2, count(page(activity, HomeTabsFragment.PlaylistsFragment.class).requireView().findViewById(R.id.rv_play)));
    }

    @Test
    public void favouritesShowTheStoredVideosUnderTheirTitle() {
        ContentValues values = new ContentValues();
        values.put("id", "3");
        values.put("title", "Adab Menuntut Ilmu");
        values.put("image", "http://media-api.example/pro_videos/images/thumbs/video_3.png");
        // Stored as text in the favourite table with the same columns as addRow.
        values.put("rate", "3400000");
        new FavouriteDatabase(RuntimeEnvironment.getApplication()).insertRow("favourite", values, null);
        MainActivity activity = start();

        activity.findViewById(R.id.btn_nav_favourite).performClick();
        waitUntil("favourites", () -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FavoriteFragment);
        View favourites = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).requireView();

        assertEquals("Favorit", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = favourites.findViewById(R.id.rv_video);
        assertEquals(1, count(list));
        assertEquals("Adab Menuntut Ilmu", ((TextView) row(list, 0).findViewById(R.id.text)).getText().toString());
        // The text_no view stays hidden because the list has a row.
        assertEquals(View.GONE, favourites.findViewById(R.id.text_no).getVisibility());
    }

    @Test
    public void recentRowShowsStoredVideosAndOpensTheRecentScreen() {
        RecentDatabase recents = new RecentDatabase(RuntimeEnvironment.getApplication());
        addRow(recents, "1", "Kajian Tauhid: Makna La Ilaha Illallah");
        addRow(recents, "2", "Kajian Fiqih Shalat Berjamaah");
        MainActivity activity = start();
        View home = page(activity, HomeFragment.class).requireView();

        // The recent section is shown, with one row for each stored video, and its See-all button
        // opens VideoRecentActivity.
        assertEquals(View.VISIBLE, home.findViewById(R.id.lay_recent).getVisibility());
        assertEquals(2, count(home.findViewById(R.id.rv_rec)));
        home.findViewById(R.id.btn_rec).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VideoRecentActivity.class.getName(), started.getComponent().getClassName());
    }
}
