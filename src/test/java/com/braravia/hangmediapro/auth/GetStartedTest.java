/*
 * Checks GetStartedActivity's four-slide pager, its next and back buttons, its dot indicators and
 * its last step to LoginActivity. It also checks that the English switch stores "en" both in the
 * database and in AppSettings.language, so a recreated screen shows English text.
 */
package com.braravia.hangmediapro.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.authentication.GetStartedActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GetStartedTest extends AuthTestBase {

    /**
     * Returns the resource id a dot's drawable was created from, so the active and inactive dot
     * shapes can be told apart.
     */
    private static int dot(GetStartedActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void slidesDotsAndNextToLogin() {
        GetStartedActivity activity = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPagerGetStarted);
        Button next = activity.findViewById(R.id.btnNext);
        Button back = activity.findViewById(R.id.btnBack);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, back.getVisibility());

        // After one next, dot 2 uses circleshapegray and dot 1 uses circleshapelight, and back is
        // visible because the pager has left slide 0.
        click(next);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.circleshapegray, dot(activity, R.id.dotSlider2));
        assertEquals(R.drawable.circleshapelight, dot(activity, R.id.dotSlider1));
        assertEquals(View.VISIBLE, back.getVisibility());

        click(back);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, back.getVisibility());

        click(next);
        click(next);
        click(next);
        assertEquals(3, pager.getCurrentItem());
        // Next on the last slide, index 3, leaves the pager and starts LoginActivity.
        click(next);
        assertEquals("com.braravia.hangmediapro.authentication.LoginActivity", nextStarted());
    }

    @Test
    public void englishSwitchStoresLanguage() {
        db().insertSetting("language", "id");
        ActivityController<GetStartedActivity> controller = Robolectric.buildActivity(GetStartedActivity.class).setup();
        click(controller.get().findViewById(R.id.txtEnglish));
        assertEquals("en", setting("language"));
        assertEquals("en", AppSettings.language);
        // recreate rebuilds the activity so its labels follow the stored language, giving "Next"
        // in English.
        controller.recreate();
        assertEquals("Next", ((Button) controller.get().findViewById(R.id.btnNext)).getText().toString());
    }
}
