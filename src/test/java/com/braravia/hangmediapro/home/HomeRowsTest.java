/*
 * Robolectric tests for the home screen's video and article rows and its event slider. Each test
 * starts from loaded content, clicks rows or slider pages, and checks the intent that started
 * along with the static AppSettings fields the click sets. For a free user the first three rows,
 * positions 0 to 2, open the upgrade dialog instead of a screen.
 */
package com.braravia.hangmediapro.home;

import static com.braravia.hangmediapro.TestSupport.shownDialog;
import static com.braravia.hangmediapro.TestSupport.waitUntilAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.activity.KegiatanActivity;
import com.braravia.hangmediapro.activity.WebViewActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.hangtv.util.EnchantedViewPager;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.ActivityVideoDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.content.ActivityItem;

/** The video and article rows, the free lock on the first three, the event slider. */
@RunWith(RobolectricTestRunner.class)
public class HomeRowsTest extends HomeTestBase {

    private static String rowText(RecyclerView rv, int position, int id) {
        // The list must already be laid out, or findViewHolderForAdapterPosition returns null.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void videoRowOpensDetailsOfThatVideoAndArticleRowOpensItsLink() {
        seed(true);
        HomeActivity home = startHomeLoaded();
        RecyclerView videos = home.findViewById(R.id.rv_video);
        RecyclerView articles = home.findViewById(R.id.rv_artikel);

        dropStarted(home);
        clickRow(videos, 0);
        assertEquals(ActivityVideoDetails.class.getName(), started(home).getComponent().getClassName());
        // The expected id is looked up in StubData by the title shown in the row, so the check
        // holds whatever order the rows come in.
        assertEquals(StubData.videoIdByTitle(rowText(videos, 0, R.id.text)), AppSettings.videoId);

        clickRow(articles, 1);
        Intent web = started(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The article link reaches WebViewActivity in the URL_KEY extra.
        assertEquals(StubData.articleLinkByTitle(rowText(articles, 1, R.id.txt_judul_artikel)), web.getStringExtra("URL_KEY"));
    }

    @Test
    public void freeUserFirstThreeRowsShowUpgradeDialog() {
        seed(false);
        HomeActivity home = startHomeLoaded();
        RecyclerView videos = home.findViewById(R.id.rv_video);
        RecyclerView articles = home.findViewById(R.id.rv_artikel);
        dropStarted(home);

        // Position 2 is the third row and the last locked one, so it must start nothing and show
        // the dialog; position 3 is the fourth row and must open normally with no dialog.
        for (RecyclerView rv : new RecyclerView[]{videos, articles}) {
            clickRow(rv, 2);
            assertNull(started(home));
            assertNotNull(shownDialog());
            shownDialog().findViewById(R.id.btnClose).performClick();
            clickRow(rv, 3);
            assertNotNull(started(home));
            assertNull(shownDialog());
        }
    }

    @Test
    public void eventOpensWebPageForArticleLinkElseEventScreen() {
        seed(true);
        HomeActivity home = startHomeLoaded();
        EnchantedViewPager slider = home.findViewById(R.id.viewPagerKegiatan);
        // The slider tags its pages ENCHANTED_VIEWPAGER_POSITION plus the page index, and waiting
        // for page 1 means both event pages exist.
        waitUntilAdvancingClock(() -> slider.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION1") != null);
        dropStarted(home);

        for (int position = 0; position < 2; position++) {
            ActivityItem event = AppSettings.events.get(position);
            slider.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION" + position)
                    .findViewById(R.id.rootLayoutKegiatanSlider).performClick();
            Intent intent = started(home);
            // A click stores its page index in AppSettings.selectedIndex.
            assertEquals(position, AppSettings.selectedIndex);
            // An event whose content is an article link opens the web page, and any other event
            // opens the event screen.
            if (event.getHtmlContentId().contains("http://articles.portal.example")) {
                assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(event.getHtmlContentId(), intent.getStringExtra("URL_KEY"));
            } else {
                assertEquals(KegiatanActivity.class.getName(), intent.getComponent().getClassName());
                // The event screen is built from the started intent to check the Indonesian
                // headline and body.
                KegiatanActivity screen = Robolectric.buildActivity(KegiatanActivity.class, intent).setup().get();
                assertEquals(event.getHeadlineId(), ((TextView) screen.findViewById(R.id.txtHeadlineKegiatan)).getText().toString());
                assertTrue(((TextView) screen.findViewById(R.id.webViewKegiatan)).getText().toString()
                        .startsWith("Pesantren kilat"));

                // After switching to English, a rebuilt screen shows the English headline and
                // body.
                AppSettings.language = "en";
                screen = Robolectric.buildActivity(KegiatanActivity.class, intent).setup().get();
                assertEquals(event.getHeadlineEn(), ((TextView) screen.findViewById(R.id.txtHeadlineKegiatan)).getText().toString());
                assertTrue(((TextView) screen.findViewById(R.id.webViewKegiatan)).getText().toString()
                        .startsWith("A short Islamic course"));
            }
        }
    }
}
