/*
 * Robolectric tests for the home screen as a whole. They cover the greeting, text colours and row
 * counts for paid, free and dark-themed users, the offline banners, and the switch between English
 * and Indonesian, checked both in the stored setting and in the labels after a redraw.
 */
package com.braravia.hangmediapro.home;

import static com.braravia.hangmediapro.TestSupport.offline;
import static com.braravia.hangmediapro.TestSupport.waitUntilAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.hangtv.util.EnchantedViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppDatabase;

/** The home screen, its content from get_home, offline banners, language switch. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends HomeTestBase {

    @Test
    public void paidUserSeesNameRowsAndAutoAdvancingEvents() {
        seed(true);
        HomeActivity home = startHomeLoaded();

        assertEquals("Budi Santoso", ((TextView) home.findViewById(R.id.txtNamaPengguna)).getText().toString());
        // The default theme uses the light text colour.
        assertEquals(ContextCompat.getColor(home, R.color.home_text_light),
                ((TextView) home.findViewById(R.id.txtNewVideo)).getCurrentTextColor());
        // The stubbed home content gives 6 videos and 4 articles.
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.rv_video)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rv_artikel)).getAdapter().getItemCount());

        EnchantedViewPager slider = home.findViewById(R.id.viewPagerKegiatan);
        // The slider adapter only arrives after loading, and advancing the clock also lets the
        // slider move on to page 1 by itself.
        waitUntilAdvancingClock(() -> slider.getAdapter() != null);
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(2, AppSettings.events.size());
        waitUntilAdvancingClock(() -> slider.getCurrentItem() == 1);
    }

    @Test
    public void darkThemeAndFreeUserShowDarkLayoutAndFreeVersion() {
        // The theme is set before the screen starts, so the layout and colours are picked from it.
        AppSettings.theme = "dark";
        seed(false);
        HomeActivity home = startHome();

        // A free user sees Free Version instead of an account name.
        assertEquals("Free Version", ((TextView) home.findViewById(R.id.txtNamaPengguna)).getText().toString());
        assertEquals(ContextCompat.getColor(home, R.color.home_text_dark),
                ((TextView) home.findViewById(R.id.txtNewVideo)).getCurrentTextColor());
    }

    @Test
    public void offlineShowsBothBannersAndHidesLoaders() {
        seed(true);
        offline();
        HomeActivity home = startHome();
        // Idling lets the offline handling finish before the views are checked.
        idle();

        assertEquals(View.VISIBLE, home.findViewById(R.id.relativeNoInternet1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.relativeNoInternet2).getVisibility());
        for (int id : new int[]{R.id.avKegiatan, R.id.avVideo, R.id.avArtikel}) {
            // The loaders only need to be not VISIBLE, so GONE and INVISIBLE both pass.
            assertTrue(home.findViewById(id).getVisibility() != View.VISIBLE);
        }
        assertNull(((RecyclerView) home.findViewById(R.id.rv_video)).getAdapter());
    }

    @Test
    public void englishSwitchStoresLanguageAndRedrawsLabels() {
        // seed() returns the database, so the stored language can be read back.
        AppDatabase db = seed(true);
        HomeActivity home = startHome();
        assertEquals(home.getString(R.string.home_video), ((TextView) home.findViewById(R.id.txtNewVideo)).getText().toString());

        home.findViewById(R.id.txtEnglish).performClick();
        idle();

        Cursor language = db.getSettingValue("language");
        language.moveToFirst();
        assertEquals("en", language.getString(0));
        assertEquals("en", AppSettings.language);
        // The labels are read through controller.get() instead of the old home reference, so the
        // check covers whichever instance the controller now holds.
        HomeActivity redrawn = controller.get();
        assertEquals(home.getString(R.string.home_video_en), ((TextView) redrawn.findViewById(R.id.txtNewVideo)).getText().toString());
        assertEquals(home.getString(R.string.see_all_en), ((TextView) redrawn.findViewById(R.id.btnShowAllVideo)).getText().toString());

        // Switching back stores id, and the labels return to the Indonesian strings.
        redrawn.findViewById(R.id.txtBahasa).performClick();
        idle();
        language = db.getSettingValue("language");
        language.moveToFirst();
        assertEquals("id", language.getString(0));
        assertEquals(home.getString(R.string.home_video), ((TextView) controller.get().findViewById(R.id.txtNewVideo)).getText().toString());
    }
}
