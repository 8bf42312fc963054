/*
 * onCreate does all the work. It takes the toolbar title and the page address from the launching
 * intent's extras, builds a loading dialog without a title, and passes the dialog to
 * LoadingWebViewClient before the load starts.
 */
package com.braravia.hangmediapro.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.braravia.hangmediapro.R;

import app.ui.LoadingWebViewClient;

/**
 * Shows the web page given in URL_KEY, with TITLE_KEY (when given) as the toolbar title. A loading
 * dialog stays up until the page has finished loading.
 */
public class WebViewActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Toolbar toolbar = findViewById(R.id.toolbarWebView);
        String title = getIntent().getStringExtra("TITLE_KEY");
        // Without the extra, the toolbar keeps whatever title it already had.
        if (title != null) toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        Dialog loadingDialog = new Dialog(this);
        // Must come before setContentView on the dialog, since Android refuses window feature
        // requests once content has been added.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.dialog_loading);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is attached before loadUrl, so it receives the first page's load events.
        webView.setWebViewClient(new LoadingWebViewClient(loadingDialog));
        webView.loadUrl(getIntent().getStringExtra("URL_KEY"));
    }
}
