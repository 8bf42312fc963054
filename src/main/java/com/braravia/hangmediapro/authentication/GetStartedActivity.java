/*
 * Runs a four-page onboarding pager with next and back buttons, page dots and a language switch,
 * then hands over to LoginActivity. The pageChangeListener keeps currentPage in step with the
 * pager and redraws the dots, and both buttons move relative to currentPage. Next on the last page
 * starts login and finishes this activity. Choosing a language saves it in the database and in
 * AppSettings.language, then recreates the activity so onCreate reapplies the labels and
 * highlight.
 */
package com.braravia.hangmediapro.authentication;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import app.database.AppDatabase;
import app.onboarding.slider.SliderPage1Fragment;
import app.onboarding.slider.SliderPage2Fragment;
import app.onboarding.slider.SliderPage3Fragment;
import app.onboarding.slider.SliderPage4Fragment;

import java.util.ArrayList;
import java.util.List;

public class GetStartedActivity extends AppCompatActivity {
    private Button backButton;
    private ImageView dot1, dot2, dot3, dot4;
    /**
     * The same list is handed to OnboardingPagerAdapter, which adds pages to it, so
     * fragments.size() in onNextClicked equals the page count.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the visible page, updated only through onPageSelected.
     */
    private int currentPage = 0;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        // Also fires when the buttons call setCurrentItem, which keeps currentPage in sync with
        // the pager.
        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            currentPage = position;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);

        final AppDatabase appDatabase = new AppDatabase(GetStartedActivity.this);

        // views
        final TextView englishButton = findViewById(R.id.txtEnglish);
        final TextView indonesianButton = findViewById(R.id.txtBahasa);
        dot1 = findViewById(R.id.dotSlider1);
        dot2 = findViewById(R.id.dotSlider2);
        dot3 = findViewById(R.id.dotSlider3);
        dot4 = findViewById(R.id.dotSlider4);
        backButton = findViewById(R.id.btnBack);
        final Button nextButton = findViewById(R.id.btnNext);

        // Hidden on the first page; updateDots shows it again from page 1 on.
        backButton.setVisibility(View.GONE);
        final ViewPager onboardingPager = findViewById(R.id.viewPagerGetStarted);

        // adapter for sliding/swiping content
        OnboardingPagerAdapter pagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager(), fragments);
        // Pages are added before setAdapter, because the adapter reads its count from this list.
        pagerAdapter.addFragment(new SliderPage1Fragment());
        pagerAdapter.addFragment(new SliderPage2Fragment());
        pagerAdapter.addFragment(new SliderPage3Fragment());
        pagerAdapter.addFragment(new SliderPage4Fragment());

        onboardingPager.setAdapter(pagerAdapter);
        onboardingPager.setOnPageChangeListener(pageChangeListener);

        nextButton.setOnClickListener((v) -> {
            onNextClicked(onboardingPager, v);
        });

        backButton.setOnClickListener((v) -> {
            onBackClicked(onboardingPager, v);
        });

        // Pushes the pager down by the status bar height; the cast requires the pager's parent to
        // be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) onboardingPager.getLayoutParams();
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        onboardingPager.setLayoutParams(params);

        // to set up typeface
        if (AppSettings.language.equals("en")) {
            englishButton.setTextColor(getResources().getColor(R.color.colorPrimaryDarkLight));
            englishButton.setTypeface(Typeface.DEFAULT_BOLD);
            indonesianButton.setTextColor(getResources().getColor(R.color.light_black));
            indonesianButton.setTypeface(Typeface.DEFAULT);

            nextButton.setText(getResources().getString(R.string.next_en));
            backButton.setText(getResources().getString(R.string.back_en));
        } else {
            englishButton.setTextColor(getResources().getColor(R.color.light_black));
            englishButton.setTypeface(Typeface.DEFAULT);
            indonesianButton.setTextColor(getResources().getColor(R.color.colorPrimaryDarkLight));
            indonesianButton.setTypeface(Typeface.DEFAULT_BOLD);

            nextButton.setText(getResources().getString(R.string.next));
            backButton.setText(getResources().getString(R.string.back));
        }

        englishButton.setOnClickListener((v) -> {
            setEnglish(appDatabase, englishButton, indonesianButton, v);
        });

        indonesianButton.setOnClickListener((v) -> {
            setIndonesian(appDatabase, englishButton, indonesianButton, v);
        });
    }

    /**
     * Looks up the platform dimen status_bar_height and returns 0 when the identifier is not
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void onNextClicked(ViewPager viewPager, View view) {
        // With four pages, index 3 is last: pages 0 to 2 advance, and page 3 opens login.
        if (currentPage != fragments.size() - 1) {
            viewPager.setCurrentItem(currentPage + 1);
        } else {
            // if user reached the last page of the onboarding, move him to login
            Intent toLogin = new Intent(GetStartedActivity.this, LoginActivity.class);
            startActivity(toLogin);
            finish();
        }
    }

    private void onBackClicked(ViewPager viewPager, View view) {
        // updateDots hides the back button on page 0.
        viewPager.setCurrentItem(currentPage - 1);
    }

    /**
     * Saves "en" before recreate so the new instance reads it from AppSettings; the colour changes
     * are replaced once the recreated layout is drawn.
     */
    private void setEnglish(AppDatabase appDatabase, TextView englishButton, TextView indonesianButton, View view) {
        appDatabase.updateSetting("language", "en");
        AppSettings.language = "en";
        englishButton.setTextColor(getResources().getColor(R.color.colorPrimaryDarkLight));
        indonesianButton.setTextColor(getResources().getColor(R.color.light_black));

        recreate();
    }

    private void setIndonesian(AppDatabase appDatabase, TextView englishButton, TextView indonesianButton, View view) {
        appDatabase.updateSetting("language", "id");
        AppSettings.language = "id";
        englishButton.setTextColor(getResources().getColor(R.color.light_black));
        indonesianButton.setTextColor(getResources().getColor(R.color.colorPrimaryDarkLight));

        recreate();
    }

    /**
     * Resets all four dots to light, then marks the selected one gray; a position outside 0 to 3
     * leaves every dot light and the back button unchanged.
     */
    private void updateDots(int pageNum) {
        dot1.setImageResource(R.drawable.circleshapelight);
        dot2.setImageResource(R.drawable.circleshapelight);
        dot3.setImageResource(R.drawable.circleshapelight);
        dot4.setImageResource(R.drawable.circleshapelight);
        switch (pageNum) {
            case 0:
                dot1.setImageResource(R.drawable.circleshapegray);
                backButton.setVisibility(View.GONE);
                break;
            case 1:
                dot2.setImageResource(R.drawable.circleshapegray);
                backButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                dot3.setImageResource(R.drawable.circleshapegray);
                backButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                dot4.setImageResource(R.drawable.circleshapegray);
                backButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Serves pages from the list passed in by reference, so additions made by addFragment are seen
     * by getCount and getItem.
     */
    static class OnboardingPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        OnboardingPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }
}
