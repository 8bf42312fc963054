/*
 * Checks that a free user gets the upgrade dialog instead of the video details when tapping one of
 * the first rows of the video list, and that later rows open normally. The static AppSettings
 * flags are set before the activity starts and put back to paid afterwards.
 */
package com.braravia.hangmediapro.video;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static com.braravia.hangmediapro.video.VideoTestSupport.count;
import static com.braravia.hangmediapro.video.VideoTestSupport.page;
import static com.braravia.hangmediapro.video.VideoTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.navbar.VideoListFragment;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.ActivityVideoDetails;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.HomeTabsFragment;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LockedRowsTest extends VideoTestSupport {

    @Before
    public void seed() {
        AppSettings.theme = "light";
        AppSettings.language = "id";
        // A static flag, so paid() sets it back after the test and later test classes see a paid
        // user.
        AppSettings.isFree = true;
    }

    @After
    public void paid() {
        AppSettings.isFree = false;
    }

    @Test
    public void freeUserGetsTheUpgradeDialogForTheFirstThreeRowsOnly() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTabsFragment.viewPager.setCurrentItem(1);
        waitUntil("video list", () -> page(activity, VideoListFragment.class) != null
                && count(page(activity, VideoListFragment.class).requireView().findViewById(R.id.rv_video)) == 6);
        RecyclerView list = page(activity, VideoListFragment.class).requireView().findViewById(R.id.rv_video);

        // Row index 2 is the third row, the last locked one. It shows a dialog and starts no
        // activity.
        row(list, 2).findViewById(R.id.rootLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.dismiss();

        // Row index 3 is the first unlocked row. It opens ActivityVideoDetails and stores the
        // row's video id in the static AppSettings.videoId, which that activity reads.
        row(list, 3).findViewById(R.id.rootLayout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVideoDetails.class.getName(), started.getComponent().getClassName());
        assertEquals("3", AppSettings.videoId);
    }
}
