/*
 * Opens a playlist through the same extras the gallery sends and checks that its videos load in
 * pages. Scrolling to the end of the first page loads the next one with a page token, and a tapped
 * row starts YtPlayActivity. That activity's player fragment is then checked for the playlist id,
 * the index and the playing state.
 */
package com.braravia.hangmediapro.video;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static com.braravia.hangmediapro.video.VideoTestSupport.count;
import static com.braravia.hangmediapro.video.VideoTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.PlayListActivity;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.YtPlayActivity;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayListTest extends VideoTestSupport {

    @Test
    public void playlistShowsItsVideosPageByPageAndARowPlaysThatVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayListActivity.class)
                .putExtra("Id", "PLstubKajian01").putExtra("name", "Kajian Subuh");
        PlayListActivity activity = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_video);
        // The stub's first page has 20 videos.
        waitUntil("first page", () -> count(list) == 20);
        assertEquals("Kajian Subuh", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        // Scrolling to the last loaded row, index 19, makes the activity request the next page,
        // which brings the list to 22 rows.
        list.scrollToPosition(19);
        waitUntil("second page", () -> count(list) == 22);
        assertTrue(StubServer.lastRequest("/youtube/v3/playlistItems").has("pageToken"));
        assertEquals("Kajian Subuh bagian 22", ((TextView) row(list, 21).findViewById(R.id.text)).getText().toString());

        row(list, 1).findViewById(R.id.rootLayout).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(YtPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("PLstubKajian01", play.getStringExtra("PId"));
        // The tapped row's index goes to YtPlayActivity as "position", next to the playlist id as
        // "PId".
        assertEquals(1, play.getIntExtra("position", -1));

        // Builds the player from the started intent, so the playlist index it reports comes from
        // those extras.
        YtPlayActivity player = Robolectric.buildActivity(YtPlayActivity.class, play).setup().get();
        YouTubePlayerSupportFragment.Player stand = ((YouTubePlayerSupportFragment) player.getSupportFragmentManager()
                .findFragmentById(R.id.Container)).getPlayer();
        assertEquals("PLstubKajian01", stand.getPlaylistId());
        assertEquals(1, stand.getPlaylistIndex());
        assertTrue(stand.isPlaying());
    }
}
