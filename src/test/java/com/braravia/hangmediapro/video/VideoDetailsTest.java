/*
 * Checks the video details screen for the video id held in the static AppSettings.videoId. It
 * covers the title, view count, description and related list from get_single_video, the player's
 * video id, the recent record, the favourite toggle, sharing, opening a related video, and back
 * handling in fullscreen. open() starts the activity and waits until the 3 related videos are
 * listed, so every test reads a screen that has finished loading.
 */
package com.braravia.hangmediapro.video;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static com.braravia.hangmediapro.video.VideoTestSupport.count;
import static com.braravia.hangmediapro.video.VideoTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.FavouriteDatabase;
import app.storage.RecentDatabase;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.ActivityVideoDetails;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest extends VideoTestSupport {

    @Before
    public void seed() {
        AppSettings.theme = "light";
        AppSettings.language = "id";
        // The activity takes its video from this static field instead of from an intent extra, so
        // it has to be set before each build.
        AppSettings.videoId = "1";
    }

    /**
     * Waiting for the 3 related rows also means the single-video request has come back.
     */
    private ActivityVideoDetails open() {
        ActivityVideoDetails activity = Robolectric.buildActivity(ActivityVideoDetails.class).setup().get();
        waitUntil("details", () -> count(activity.findViewById(R.id.rv_video)) == 3);
        return activity;
    }

    private static YouTubePlayerSupportFragment.Player player(ActivityVideoDetails activity) {
        return ((YouTubePlayerSupportFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.Container)).getPlayer();
    }

    @Test
    public void detailsShowTheVideoAskThePlayerForItAndStoreItAsRecentOnce() {
        ActivityVideoDetails activity = open();

        assertEquals("Kajian Tauhid: Makna La Ilaha Illallah", ((TextView) activity.findViewById(R.id.expandable_text)).getText().toString());
        assertEquals("12.5K Views", ((TextView) activity.findViewById(R.id.text_view_detail)).getText().toString());
        View description = activity.findViewById(R.id.expand_text_view2);
        assertEquals("Kajian tentang makna kalimat tauhid.",
                ((TextView) description.findViewById(R.id.expandable_text)).getText().toString().trim());
        // The request carries the id from AppSettings.videoId, and the player is given the YouTube
        // id that the response maps it to.
        assertEquals("1", StubServer.lastRequest("get_single_video").get("video_id").getAsString());
        assertEquals("vidStub0001", player(activity).getVideoId());

        // Opening the same video a second time must not add a second recent row.
        open();
        assertEquals(1, new RecentDatabase(activity).getRecents().size());
        assertEquals("1", new RecentDatabase(activity).getRecents().get(0).getId());
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheVideo() {
        ActivityVideoDetails activity = open();
        FavouriteDatabase favourites = new FavouriteDatabase(activity);

        // The same button adds the video, then removes it, and each change shows its own toast.
        activity.findViewById(R.id.lay_fav).performClick();
        assertTrue(favourites.isFavourite("1"));
        assertEquals("Ditambahkan ke favorit", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.lay_fav).performClick();
        assertFalse(favourites.isFavourite("1"));
        assertEquals("Dihapus dari favorit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTitleAndLink() {
        ActivityVideoDetails activity = open();

        activity.findViewById(R.id.lay_share).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the title, a newline and the YouTube watch link built from
        // the video's YouTube id.
        assertTrue(text, text.startsWith("Kajian Tauhid: Makna La Ilaha Illallah\nhttps://www.youtube.com/watch?v=vidStub0001"));
    }

    @Test
    public void relatedVideoOpensItsOwnDetails() {
        ActivityVideoDetails activity = open();
        RecyclerView related = activity.findViewById(R.id.rv_video);
        View first = row(related, 0);
        assertEquals("Kajian Fiqih Shalat Berjamaah", ((TextView) first.findViewById(R.id.text)).getText().toString());
        // Waits for the thumbnail to load before clicking, so the image load does not land after
        // the row has been left.
        waitUntil("related thumbnail", () -> ((ImageView) first.findViewById(R.id.image)).getDrawable() != null);

        first.findViewById(R.id.rootLayout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVideoDetails.class.getName(), started.getComponent().getClassName());
        // The click writes the related video's id into AppSettings.videoId before starting the
        // activity. The second activity built from that intent then loads video 2 and its YouTube
        // id.
        assertEquals("2", AppSettings.videoId);

        ActivityVideoDetails next = Robolectric.buildActivity(ActivityVideoDetails.class, started).setup().get();
        waitUntil("related details", () -> "Kajian Fiqih Shalat Berjamaah".contentEquals(
                ((TextView) next.findViewById(R.id.expandable_text)).getText()));
        assertEquals("vidStub0002", player(next).getVideoId());
    }

    @Test
    public void backLeavesFullscreenFirst() {
        ActivityVideoDetails activity = open();
        // Back pressed while fullscreen only leaves fullscreen. A second press finishes the
        // activity.
        player(activity).setFullscreen(true);

        activity.onBackPressed();
        assertFalse(player(activity).isFullscreen());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
