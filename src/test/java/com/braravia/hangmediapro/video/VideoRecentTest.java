/*
 * Checks that VideoRecentActivity lists the rows of RecentDatabase's favourite_recent table with
 * the last inserted row first. The test writes three rows with ids 1 to 3 into the database,
 * builds the activity under Robolectric, and reads the titles back from the rv_video list.
 */
package com.braravia.hangmediapro.video;

import static com.braravia.hangmediapro.TestSupport.startPicassoProvider;
import static com.braravia.hangmediapro.video.VideoTestSupport.count;
import static com.braravia.hangmediapro.video.VideoTestSupport.row;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.RecentDatabase;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.VideoRecentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoRecentTest {

    @Test
    public void recentScreenListsTheStoredVideosNewestFirst() {
        // AppSettings.theme is static, so a value set by another test in the same JVM would carry
        // over; this test sets its own before the activity is built.
        AppSettings.theme = "light";
        // This class does not extend VideoTestSupport, so that class's @Before never runs here:
        // Picasso's provider is started directly, and the server is neither started nor reset.
        startPicassoProvider();
        RecentDatabase db = new RecentDatabase(RuntimeEnvironment.getApplication());
        String[] titles = {"Kajian Tauhid: Makna La Ilaha Illallah", "Kajian Fiqih Shalat Berjamaah", "Adab Menuntut Ilmu"};
        for (int i = 0; i < titles.length; i++) {
            ContentValues values = new ContentValues();
            // Ids go 1, 2, 3 in insertion order, so 'Adab Menuntut Ilmu' (id 3) is expected at
            // position 0 and the id 1 title at position 2.
            values.put("id", String.valueOf(i + 1));
            values.put("title", titles[i]);
            values.put("image", "http://media-api.example/pro_videos/images/thumbs/video_" + (i + 1) + ".png");
            values.put("rate", "100");
            db.insertRow("favourite_recent", values, null);
        }

        VideoRecentActivity activity = Robolectric.buildActivity(VideoRecentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_video);

        assertEquals(3, count(list));
        assertEquals("Adab Menuntut Ilmu", ((TextView) row(list, 0).findViewById(R.id.text)).getText().toString());
        assertEquals("Kajian Tauhid: Makna La Ilaha Illallah", ((TextView) row(list, 2).findViewById(R.id.text)).getText().toString());
    }
}
