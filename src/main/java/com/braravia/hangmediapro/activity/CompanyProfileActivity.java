/*
 * Shows a company profile screen with fonts loaded from assets, a tap-to-reveal second paragraph
 * and an image gallery. setupGallery puts five drawable slides into a SliderView through a pager
 * adapter, and a PageIndicator draws one dot per slide inside the gallery container. The indicator
 * is started during onCreate and stopped in onDestroy, so its lifetime matches the activity's.
 */
package com.braravia.hangmediapro.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.image_slider.PageIndicator;
import com.braravia.hangmediapro.image_slider.SliderItemFragment;
import com.braravia.hangmediapro.image_slider.SliderPagerAdapter;
import com.braravia.hangmediapro.image_slider.SliderView;

import java.util.ArrayList;
import java.util.List;

public class CompanyProfileActivity extends AppCompatActivity {
    private SliderView sliderView;
    private LinearLayout galleryContainer;
    private PageIndicator mIndicator;

    /**
     * Requires sliderView and galleryContainer to be looked up first. One slide list feeds both
     * the adapter and the dot count, so adding or removing a slide here keeps the two in step.
     */
    private void setupGallery() {
        sliderView.setDurationScroll(800);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SliderItemFragment.newInstanceWithResId(R.drawable.studio_2));
        fragments.add(SliderItemFragment.newInstanceWithResId(R.drawable.studio_3));
        fragments.add(SliderItemFragment.newInstanceWithResId(R.drawable.mushalla));
        fragments.add(SliderItemFragment.newInstanceWithResId(R.drawable.shalat_mushalla));
        fragments.add(SliderItemFragment.newInstanceWithResId(R.drawable.production));

        SliderPagerAdapter sliderAdapter = new SliderPagerAdapter(getSupportFragmentManager(), fragments);
        sliderView.setAdapter(sliderAdapter);

        mIndicator = new PageIndicator(this,
                galleryContainer,
                sliderView,
                R.drawable.indicator_circle);
        // One dot per slide: with the five fragments above, the indicator shows five dots.
        mIndicator.setDotCount(fragments.size());
        mIndicator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_profile);

        TextView txtProfileTitle1 = findViewById(R.id.txtProfileTitle1);
        TextView txtProfileTitle2 = findViewById(R.id.txtProfileTitle2);

        TextView txtDetailProfile1 = findViewById(R.id.txtContent1);
        TextView txtDetailProfile2 = findViewById(R.id.txtContent2);

        TextView txtProfileClick = findViewById(R.id.txtProfileClick);

        TextView txtHangMedia = findViewById(R.id.txtHangMedia);
        TextView txtGalleri = findViewById(R.id.txtGaleri);

        TextView txtMediaDakwah = findViewById(R.id.txtMediaDakwahIslam);

        Typeface OpenSansSemiBold = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-SemiBold.ttf");
        Typeface OpenSansBold = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Bold.ttf");
        Typeface OpenSansRegular = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");

        txtProfileTitle1.setTypeface(OpenSansSemiBold);
        txtProfileTitle2.setTypeface(OpenSansSemiBold);

        txtDetailProfile1.setTypeface(OpenSansRegular);
        txtDetailProfile2.setTypeface(OpenSansRegular);

        txtProfileClick.setTypeface(OpenSansRegular);

        txtHangMedia.setTypeface(OpenSansBold);
        txtGalleri.setTypeface(OpenSansBold);

        txtMediaDakwah.setTypeface(OpenSansRegular);

        // The tapped text hides itself and the second paragraph appears; nothing here hides that
        // paragraph again or brings the text back.
        txtProfileClick.setOnClickListener(v -> {
            txtProfileClick.setVisibility(View.GONE);
            txtDetailProfile2.setVisibility(View.VISIBLE);
        });

        // Both fields must be assigned before setupGallery runs, since it reads them.
        sliderView = findViewById(R.id.sliderView);
        galleryContainer = findViewById(R.id.galleryContainer);
        setupGallery();
    }

    @Override
    protected void onDestroy() {
        // mIndicator is created by setupGallery during onCreate, so it is set by the time this
        // runs and is stopped before the activity is torn down.
        mIndicator.stop();
        super.onDestroy();
    }


}
