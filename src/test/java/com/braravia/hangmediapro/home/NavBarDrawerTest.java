/*
 * Exercises the drawer fragment inside HomeActivity, on a database seeded by HomeTestBase as a
 * paid or a free user. Each test reaches the drawer through the fragment in R.id.Container, flips
 * a switch or clicks a button, idles the main looper, then checks the stored setting, the
 * AppSettings statics, the latest toast, the dialogs shown and the intent Home started.
 * dropStarted is called before an action so that started() returns only what that action launched,
 * not what Home started while starting up.
 */
package com.braravia.hangmediapro.home;

import static com.braravia.hangmediapro.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.activity.WebViewActivity;
import com.braravia.hangmediapro.authentication.ListPaymentActivity;
import com.braravia.hangmediapro.authentication.LoginActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.database.AppDatabase;

/** The drawer menu (NavBarFragment) inside the home screen. */
@RunWith(RobolectricTestRunner.class)
public class NavBarDrawerTest extends HomeTestBase {

    /**
     * Returns the first column of the first row for field, or null when the settings table has no
     * row for it.
     */
    private static String setting(AppDatabase db, String field) {
        Cursor c = db.getSettingValue(field);
        return c.moveToFirst() ? c.getString(0) : null;
    }

    /**
     * Home must already be set up; until the fragment in R.id.Container has created its view,
     * there is nothing to search.
     */
    private static View drawer(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.Container).getView();
    }

    @Test
    public void paidDarkModeStoresThemeAndRestartsHome() {
        AppDatabase db = seed(true);
        HomeActivity home = startHome();
        // The header shows the seeded account's limit date, stored as year/month/day, written out
        // with the month's name.
        assertEquals("31 Desember 2099",
                ((TextView) drawer(home).findViewById(R.id.header).findViewById(R.id.txtNamaPengguna)).getText().toString());
        // Clears the startup intents so that the assertion at the end sees only the restart that
        // dark mode causes.
        dropStarted(home);

        ((SwitchCompat) drawer(home).findViewById(R.id.switchDarkMode)).setChecked(true);
        idle();

        assertEquals("dark", setting(db, "theme"));
        assertEquals("dark", AppSettings.theme);
        assertEquals(home.getString(R.string.dark_mode), ShadowToast.getTextOfLatestToast());
        // Turning dark mode on for a paid user finishes this Home and starts a fresh HomeActivity,
        // so the new theme applies.
        assertTrue(home.isFinishing());
        assertEquals(HomeActivity.class.getName(), started(home).getComponent().getClassName());
    }

    /**
     * For a free user neither direction of the dark switch changes the theme: each attempt shows
     * the upgrade dialog and flips the switch back, and the payments button shows a dialog instead
     * of opening the list.
     */
    @Test
    public void freeUserDarkModeAndPaymentsShowUpgradeDialog() {
        AppDatabase db = seed(false);
        HomeActivity home = startHome();
        SwitchCompat dark = drawer(home).findViewById(R.id.switchDarkMode);

        dark.setChecked(true);
        idle();
        // getShownDialogs counts every dialog shown during the test, which is why the second
        // attempt expects 2.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(dark.isChecked());
        assertEquals("light", setting(db, "theme"));
        shownDialog().findViewById(R.id.btnClose).performClick();

        // Both the stored row and the static are set to dark before the second Home starts, so
        // that its switch starts checked.
        db.updateSetting("theme", "dark");
        AppSettings.theme = "dark";
        HomeActivity darkHome = startHome();
        SwitchCompat darkOn = drawer(darkHome).findViewById(R.id.switchDarkMode);
        assertTrue(darkOn.isChecked());
        dropStarted(darkHome);
        darkOn.setChecked(false);
        idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals("dark", setting(db, "theme"));
        assertNull(started(darkHome));
        shownDialog().findViewById(R.id.btnClose).performClick();

        // The first Home is still alive, so its earlier intents are dropped before its payments
        // button is clicked.
        dropStarted(home);
        drawer(home).findViewById(R.id.btnPembayaranHangMobile).performClick();
        idle();
        assertNotNull(shownDialog());
        assertNull(started(home));
    }

    @Test
    public void prayerAndVideoSwitchesStoreSettingsAndToast() {
        AppDatabase db = seed(true);
        HomeActivity home = startHome();
        SwitchCompat pray = drawer(home).findViewById(R.id.switchPrayTime);
        SwitchCompat video = drawer(home).findViewById(R.id.switchNewVideo);
        // The paid seed stores no praytime row, yet the switch starts checked.
        assertTrue(pray.isChecked());

        pray.setChecked(false);
        idle();
        assertEquals("false", setting(db, "praytime"));
        assertEquals(home.getString(R.string.pray_not_notif), ShadowToast.getTextOfLatestToast());
        // No idle follows here: the stored value and the toast are already in place when
        // setChecked returns.
        pray.setChecked(true);
        assertEquals("true", setting(db, "praytime"));
        assertEquals(home.getString(R.string.pray_notif), ShadowToast.getTextOfLatestToast());

        video.setChecked(false);
        assertEquals("false", setting(db, "video"));
        assertEquals(home.getString(R.string.video_not_notif), ShadowToast.getTextOfLatestToast());
        video.setChecked(true);
        assertEquals("true", setting(db, "video"));
        assertEquals(home.getString(R.string.video_notif), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Covers a paid user's link buttons: each one starts an intent that opens its target, and the
     * payments list opens directly, with no dialog.
     */
    @Test
    public void socialLinksWebsiteAndPaymentsOpenTheirTargets() {
        seed(true);
        HomeActivity home = startHome();
        View menu = drawer(home);
        dropStarted(home);

        menu.findViewById(R.id.btn_menu_facebook).performClick();
        Intent facebook = started(home);
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://m.facebook.com/SamplePortal/", facebook.getDataString());

        menu.findViewById(R.id.btn_menu_instagram).performClick();
        assertEquals("https://www.instagram.com/sample.portal/", started(home).getDataString());

        // With the chat app's package not installed, the service button starts nothing and only
        // toasts; once the shadow package manager lists that package, the same click sends a
        // SENDTO intent addressed to it.
        menu.findViewById(R.id.btn_layanan_aplikasi).performClick();
        assertNull(started(home));
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(home.getPackageManager()).installPackage(whatsApp);
        menu.findViewById(R.id.btn_layanan_aplikasi).performClick();
        Intent chat = started(home);
        assertEquals(Intent.ACTION_SENDTO, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("smsto:+6280000000000", chat.getDataString());

        menu.findViewById(R.id.btn_website).performClick();
        Intent web = started(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.sample-portal.example/", web.getStringExtra("URL_KEY"));
        assertEquals("Website Sample Portal", web.getStringExtra("TITLE_KEY"));

        // Unlike the free user's click in the test above, a paid user's click opens
        // ListPaymentActivity.
        menu.findViewById(R.id.btnPembayaranHangMobile).performClick();
        Intent payments = started(home);
        assertEquals(ListPaymentActivity.class.getName(), payments.getComponent().getClassName());
        assertEquals("NAV_BAR_FRAGMENT", payments.getStringExtra("FROM_CODE"));
    }

    @Test
    public void logoutAfterConfirmationEmptiesAccountAndOpensLogin() {
        AppDatabase db = seed(true);
        HomeActivity home = startHome();
        dropStarted(home);

        // The first click only opens the confirmation dialog; nothing starts and nothing is
        // deleted until its OK button is pressed.
        drawer(home).findViewById(R.id.btnLogout).performClick();
        idle();
        assertNull(started(home));
        assertEquals(home.getString(R.string.logout_confirmation_title),
                ((TextView) shownDialog().findViewById(R.id.txtNoInt1)).getText().toString());
        shownDialog().findViewById(R.id.btnOKE).performClick();
        idle();

        // Logging out deletes every account row, and isFree stays "false" both in storage and in
        // AppSettings.
        assertEquals(0, db.getAccounts().getCount());
        assertEquals("false", setting(db, "isFree"));
        assertFalse(AppSettings.isFree);
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
