/*
 * Drives ArtikelListActivity under Robolectric against StubServer's article replies and checks the
 * list, the self-advancing slider, the free-user gate, search, and what happens when the slider
 * request fails or is empty. The list is filled only after the reply is handled on the main
 * looper, so tests wait for the RecyclerView's adapter and then lay the list out before reading
 * rows. A click is judged by the next started intent, which must name WebViewActivity and carry
 * the article link in its "URL_KEY" extra. Tests that change StubServer's replies reset it in
 * finally, so later tests see the seeded data.
 */
package com.braravia.hangmediapro.articles;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.ArtikelListActivity;
import com.braravia.hangmediapro.activity.WebViewActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ArtikelListTest extends ArticlesTestBase {

    /**
     * Set by startLoaded, or directly in a test, so that views other than the list can be read
     * from the same screen.
     */
    private ArtikelListActivity activity;

    /**
     * Fully sets up the activity and returns the list only once it has an adapter and has been
     * laid out, so row positions can be read at once.
     */
    private RecyclerView startLoaded() {
        activity = Robolectric.buildActivity(ArtikelListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_artikel);
        // The adapter is set only when the reply is handled; waitUntil idles the main looper each
        // round so that handling can run.
        waitUntil(() -> rv.getAdapter() != null);
        layout(rv);
        return rv;
    }

    /**
     * Without measure and layout a RecyclerView creates no view holders.
     * findViewHolderForAdapterPosition would then return null, and row would throw a
     * NullPointerException.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 3000);
    }

    /**
     * Works only for a position that the last layout produced; any other position gives a null
     * holder and a NullPointerException.
     */
    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.txt_judul_artikel)).getText().toString();
    }

    @Test
    public void sliderThenListLoad_andRowOpensItsLink() {
        RecyclerView rv = startLoaded();
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("Tips Menghafal Al-Quran", title(row(rv, 0)));

        // Row 0 opens the link ending in /4, so list order is not id order.
        row(rv, 0).performClick();
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://articles.portal.example/artikel/4", next.getStringExtra("URL_KEY"));
    }

    @Test
    public void sliderAdvancesByItself_andPageOpensItsLink() {
        startLoaded();
        ViewPager slider = activity.findViewById(R.id.viewPagerArtikel);
        assertEquals(2, slider.getAdapter().getCount());
        layout(slider);
        // Every 2.5 s the next page, wrapping round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The first 2.5 s only fixes a starting page, so nothing depends on which page the slider
        // opens on. Each later 2.5 s moves one page modulo the 2 pages: starting from 0, the
        // slider shows 1 and then 0 again.
        int first = slider.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals((first + 1) % 2, slider.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(first, slider.getCurrentItem());

        // The tag picks the page at adapter position 0. Its link is compared with
        // AppSettings.articleId, and either slider title is accepted, so the test passes whichever
        // item sits at position 0.
        View page = slider.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION0");
        String shown = ((TextView) page.findViewById(R.id.textSliderArtikel)).getText().toString();
        page.performClick();
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://articles.portal.example/artikel/" + AppSettings.articleId, next.getStringExtra("URL_KEY"));
        assertTrue(shown.equals("Menjaga Shalat di Awal Waktu") || shown.equals("Keutamaan Sedekah Subuh"));
    }

    @Test
    public void freeUser_firstThreeRowsShowUpgradeDialog() {
        // Set before the activity is built, so the screen sees the free flag from the start.
        AppSettings.isFree = true;
        RecyclerView rv = startLoaded();
        // Row 2 lies among the first three rows, so the click only shows a dialog and starts no
        // activity. Row 3 then opens article 1 directly.
        row(rv, 2).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());

        row(rv, 3).performClick();
        assertEquals("http://articles.portal.example/artikel/1", nextStarted().getStringExtra("URL_KEY"));
    }

    @Test
    public void searchFiltersByTitle_alsoWhenTypedBeforeTheListLoads() {
        // Built with create() only, so the list reply is not yet applied and the adapter is still
        // null. The search text typed here must therefore be applied once the list arrives.
        activity = Robolectric.buildActivity(ArtikelListActivity.class).create().get();
        EditText search = activity.findViewById(R.id.edtCariArtikel);
        RecyclerView rv = activity.findViewById(R.id.rv_artikel);
        assertNull(rv.getAdapter());
        search.setText("adab");
        waitUntil(() -> rv.getAdapter() != null);
        layout(rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Adab Bertetangga dalam Islam", title(row(rv, 0)));

        // Upper-case "SEDEKAH" still matches "Sedekah", so the filter ignores case. The list is
        // laid out again so that holders exist for the new filtered rows.
        search.setText("SEDEKAH");
        layout(rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Keutamaan Sedekah Subuh", title(row(rv, 0)));
    }

    @Test
    public void failedSliderRequest_stillLoadsTheList() {
        // A 500 on the slider request must not block the list: four rows still load, and the
        // progress bar is hidden.
        stubs.StubServer.fail("get_slider_artikel", 500);
        try {
            assertEquals(4, startLoaded().getAdapter().getItemCount());
            assertEquals(View.GONE, activity.findViewById(R.id.progressBarArtikel).getVisibility());
        } finally {
            stubs.StubServer.reset();
        }
    }

    @Test
    public void emptySliderReply_stillLoadsTheList() {
        // Replaces the "articles" reply with one non-slider item. The list then shows one row, and
        // the slider gets no adapter at all.
        stubs.StubServer.put("articles", "[{\"id\":\"7\",\"judul\":\"Adab Menuntut Ilmu\","
                + "\"ilustrasi\":\"http://media-api.example/artikel/images/artikel_1.png\","
                + "\"link\":\"http://articles.portal.example/artikel/7\",\"slider\":false}]");
        try {
            RecyclerView rv = startLoaded();
            assertEquals(1, rv.getAdapter().getItemCount());
            assertNull(((ViewPager) activity.findViewById(R.id.viewPagerArtikel)).getAdapter());
        } finally {
            stubs.StubServer.reset();
        }
    }
}
