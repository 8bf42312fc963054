/*
 * Robolectric tests for the home screen's menu buttons. The local click() clears earlier intents,
 * presses a button, idles, and returns the intent it started, or null if none was started. The
 * tests pair each paid-user button with its screen, check that a free user gets the upgrade dialog
 * for hadith and duas, and check that online-only buttons show the no-internet dialog when
 * offline.
 */
package com.braravia.hangmediapro.home;

import static com.braravia.hangmediapro.TestSupport.offline;
import static com.braravia.hangmediapro.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.ArtikelListActivity;
import com.braravia.hangmediapro.activity.AtkjListActivity;
import com.braravia.hangmediapro.activity.CompanyProfileActivity;
import com.braravia.hangmediapro.activity.DuaListActivity;
import com.braravia.hangmediapro.activity.HadithListActivity;
import com.braravia.hangmediapro.activity.HomeActivity;
import com.braravia.hangmediapro.activity.JadwalShalatActivity;
import com.braravia.hangmediapro.activity.ProgramScheduleActivity;
import com.braravia.hangmediapro.activity.YtStreamActivity;
import com.braravia.hangmediapro.authentication.LoginActivity;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The nine menu buttons, the free gate on hadith and duas, the offline dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest extends HomeTestBase {

    private Intent click(HomeActivity home, int id) {
        // Earlier started intents are dropped first, so started() reports only what this click
        // opened.
        dropStarted(home);
        home.findViewById(id).performClick();
        idle();
        return started(home);
    }

    @Test
    public void paidUserMenuOpensEveryScreen() {
        seed(true);
        HomeActivity home = startHome();
        // Each row pairs a button id with the activity class it must open.
        Object[][] buttons = {
                {R.id.btn_atkj_audio, AtkjListActivity.class},
                {R.id.btn_forty_hadith, HadithListActivity.class},
                {R.id.btn_galeri_video, MainActivity.class},
                {R.id.btn_artikel_menu, ArtikelListActivity.class},
                {R.id.btn_hisnul_muslim, DuaListActivity.class},
                {R.id.btn_jadwal_shalat, JadwalShalatActivity.class},
                {R.id.btn_jadwal_program, ProgramScheduleActivity.class},
                {R.id.btn_tv_stream, YtStreamActivity.class},
                {R.id.btn_profil_hang, CompanyProfileActivity.class},
        };
        for (Object[] button : buttons) {
            Intent intent = click(home, (Integer) button[0]);
            // The class name is used as the assert message, so a failure shows which button opened
            // nothing.
            assertNotNull(button[1].toString(), intent);
            assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
        }
        // A paid user never sees a dialog from these buttons.
        assertNull(shownDialog());
    }

    @Test
    public void freeUserGetsUpgradeDialogForHadithAndDuasAndItOpensLogin() {
        seed(false);
        HomeActivity home = startHome();

        // For a free user both gated buttons start nothing and show the upgrade dialog, and
        // btnClose dismisses it before the next button is tried.
        for (int id : new int[]{R.id.btn_forty_hadith, R.id.btn_hisnul_muslim}) {
            assertNull(click(home, id));
            Dialog dialog = shownDialog();
            assertNotNull(dialog);
            assertEquals(home.getString(R.string.yuk_upgrade_akun),
                    ((TextView) dialog.findViewById(R.id.freeMessageTitle)).getText().toString());
            dialog.findViewById(R.id.btnClose).performClick();
            assertNull(shownDialog());
        }

        // The upgrade dialog's pay button opens the login screen and finishes the home screen.
        assertNull(click(home, R.id.btn_forty_hadith));
        shownDialog().findViewById(R.id.btn_pay_pro).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineOnlineOnlyButtonsShowNoInternetDialog() {
        seed(true);
        offline();
        HomeActivity home = startHome();

        // The two see-all buttons are checked together with the three online-only menu buttons.
        for (int id : new int[]{R.id.btn_galeri_video, R.id.btn_artikel_menu, R.id.btn_tv_stream,
                R.id.btnShowAllVideo, R.id.btnShowAllArticle}) {
            assertNull(click(home, id));
            Dialog dialog = shownDialog();
            assertNotNull(dialog);
            assertEquals(home.getString(R.string.internet_tidak_tersedia),
                    ((TextView) dialog.findViewById(R.id.txtNoInt1)).getText().toString());
            // Each dialog is closed through its OK button before the next button is tried.
            dialog.findViewById(R.id.btnOKE).performClick();
        }
        // The screens that need no network still open.
        assertEquals(CompanyProfileActivity.class.getName(),
                click(home, R.id.btn_profil_hang).getComponent().getClassName());
    }
}
