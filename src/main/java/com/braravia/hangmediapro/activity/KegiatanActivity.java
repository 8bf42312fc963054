/*
 * Displays one activity item taken from shared static settings. onCreate inflates the layout and
 * looks the item up in AppSettings.events by AppSettings.selectedIndex. It then loads the item's
 * display and brochure images through Picasso and fills the headline and description in the
 * language held in AppSettings.language. The back button only finishes the screen.
 */
package com.braravia.hangmediapro.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.squareup.picasso.Picasso;

import app.content.ActivityItem;

/**
 * Shows one activity item, the one at AppSettings.selectedIndex in AppSettings.events. Both
 * must be set before this screen starts.
 */
public final class KegiatanActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kegiatan);
        ImageView displayImage = findViewById(R.id.imgDisplayKegiatan);
        ImageView brochureImage = findViewById(R.id.imgBrochureKegiatan);
        ImageView btnBack = findViewById(R.id.btnBack);
        TextView deskripsi = findViewById(R.id.webViewKegiatan);
        TextView headline = findViewById(R.id.txtHeadlineKegiatan);
        // selectedIndex must be a valid position in AppSettings.events, because List.get throws
        // for any index outside the list.
        ActivityItem dataActivity = AppSettings.events.get(AppSettings.selectedIndex);

        // The description font is read from the app's assets folder, so a file with this exact
        // name must be bundled there.
        deskripsi.setTypeface(Typeface.createFromAsset(KegiatanActivity.this.getAssets(), "Poppins-Regular.otf"));
        // Picasso loads both images asynchronously, so they can appear after onCreate has already
        // returned.
        Picasso.get().load(dataActivity.getDisplayImage()).into(displayImage);
        Picasso.get().load(dataActivity.getBrochureImage()).into(brochureImage);

        btnBack.setOnClickListener(v -> {
            finish();
        });
        // Only "en" and "id" fill the texts: a null language, or any other value, leaves the
        // headline and description as the layout defines them.
        if (AppSettings.language != null) {
            switch (AppSettings.language) {
                case "en":
                    headline.setText(dataActivity.getHeadlineEn());
                    Spanned htmlContentEn = Html.fromHtml(dataActivity.getHtmlContentEn());
                    // Calling toString drops the spans that Html.fromHtml built, so only the plain
                    // text with tags removed reaches the TextView, and bold, italics or links are
                    // lost.
                    deskripsi.setText(htmlContentEn.toString());
                    break;
                case "id":
                    headline.setText(dataActivity.getHeadlineId());
                    Spanned htmlContent = Html.fromHtml(dataActivity.getHtmlContentId());
                    deskripsi.setText(htmlContent.toString());
                    break;
            }
        }
    }
}
