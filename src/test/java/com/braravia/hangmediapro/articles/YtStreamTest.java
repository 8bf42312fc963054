/*
 * Checks YtStreamActivity against StubServer's YouTube search replies. A live item shows the
 * player and loads that video, an empty reply shows the no-stream panel, and a server error shows
 * a toast. Tests that change the server's replies set changed, and seedBack resets the server
 * after those tests only.
 */
package com.braravia.hangmediapro.articles;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.YtStreamActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YtStreamTest extends ArticlesTestBase {

    /**
     * JUnit makes a new instance for each test, so this flag starts false and marks only the test
     * that set it.
     */
    private boolean changed;

    @After
    public void seedBack() {
        if (changed) stubs.StubServer.reset();
    }

    private YtStreamActivity start() {
        return Robolectric.buildActivity(YtStreamActivity.class).setup().get();
    }

    @Test
    public void liveItem_showsThePlayerWithThatVideo() {
        YtStreamActivity activity = start();
        View player = activity.findViewById(R.id.youtube_view);
        waitUntil(() -> player.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutNoStream).getVisibility());
        // The search request must ask for live events; the eventType parameter is read from the
        // last request StubServer recorded.
        assertEquals("live", stubs.StubServer.lastRequest("/youtube/v3/search").get("eventType").getAsString());

        // The IFrame page reports ready, as it does in a device's WebView.
        WebViewYouTubePlayer web = find((ViewGroup) player);
        // The player loads no video until ready is reported. The wait then expects the WebView's
        // last loaded URL to be the loadVideo JavaScript call with the live item's id.
        // String.valueOf turns a not-yet-loaded null into "null" instead of throwing.
        new YouTubePlayerBridge(web).sendReady();
        waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:loadVideo('liveStub001'"));
    }

    @Test
    public void noLiveItem_showsTheNoStreamPanel() {
        changed = true;
        // Replaces the "live" reply with an empty array, so the search finds no live item.
        stubs.StubServer.put("live", "[]");
        YtStreamActivity activity = start();
        waitUntil(() -> activity.findViewById(R.id.layoutNoStream).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.youtube_view).getVisibility());
    }

    @Test
    public void searchError_showsItsToast() {
        changed = true;
        stubs.StubServer.fail("/youtube/v3/search", 500);
        start();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
    }

    /**
     * Searches the player's view tree depth first and returns the first WebViewYouTubePlayer
     * found, or null when there is none.
     */
    private static WebViewYouTubePlayer find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebViewYouTubePlayer) return (WebViewYouTubePlayer) child;
            if (child instanceof ViewGroup) {
                WebViewYouTubePlayer found = find((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
