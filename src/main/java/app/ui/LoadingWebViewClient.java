/*
 * Shows a dialog while a WebView loads pages and dismisses it when a page finishes.
 */
package app.ui;

import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LoadingWebViewClient extends WebViewClient {

    private Dialog dialog;

    public LoadingWebViewClient (Dialog dialog) {
        this.dialog = dialog;
        dialog.show();
    }

    public void onPageFinished (WebView view, String url) {
        super.onPageFinished(view, url);
        dialog.dismiss();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads every followed link in this same WebView; returning true stops any other handling
        // of it.
        view.loadUrl( url );
        return(true);
    }
}
