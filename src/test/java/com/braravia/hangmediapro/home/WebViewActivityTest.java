/*
 * Builds WebViewActivity from an intent carrying URL_KEY and TITLE_KEY and checks three things:
 * the WebView's last requested url, the toolbar title, and that the latest dialog stays open until
 * the page-finished callback runs.
 */
package com.braravia.hangmediapro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The web page screen loads URL_KEY under TITLE_KEY with a loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsUrlWithTitleAndLoadingDialogUntilPageFinished() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("URL_KEY", "https://www.sample-portal.example/")
                .putExtra("TITLE_KEY", "Website Sample Portal");
        // setup() runs the activity through create, start and resume, so the page load and the
        // dialog are already in place when it returns.
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = screen.findViewById(R.id.webView);
        assertEquals("https://www.sample-portal.example/", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Website Sample Portal", ((Toolbar) screen.findViewById(R.id.toolbarWebView)).getTitle().toString());
        // The loading dialog is taken to be the last dialog shown during setup.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Robolectric's WebView loads no page, so the test calls the client's onPageFinished
        // itself to trigger the dismissal.
        webView.getWebViewClient().onPageFinished(webView, "https://www.sample-portal.example/");
        assertFalse(loading.isShowing());
    }
}
