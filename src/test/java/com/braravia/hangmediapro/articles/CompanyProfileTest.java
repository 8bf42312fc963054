/*
 * Checks CompanyProfileActivity's gallery and its read-more text with no server involved. The
 * gallery SliderView pages by itself on a timer while a row of five dot views marks the current
 * page. Time is moved on through the main looper's clock rather than waited for.
 */
package com.braravia.hangmediapro.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.CompanyProfileActivity;
import com.braravia.hangmediapro.image_slider.SliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CompanyProfileTest {

    @Test
    public void galleryAdvancesByItselfWithItsDots() {
        ActivityController<CompanyProfileActivity> screen = Robolectric.buildActivity(CompanyProfileActivity.class).setup();
        CompanyProfileActivity activity = screen.get();
        SliderView slider = activity.findViewById(R.id.sliderView);
        LinearLayout dots = activity.findViewById(R.id.galleryContainer);
        assertEquals(5, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());

        // Each 2600 ms step moves the slider exactly one page. The item number keeps counting past
        // 4 while the selected dot is page % 5, so at page 6 dot 1 is selected. Exactly one dot is
        // selected after every step.
        for (int page = 1; page <= 6; page++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
            assertEquals(page, slider.getCurrentItem());
            assertTrue(dots.getChildAt(page % 5).isSelected());
            assertEquals(1, countSelected(dots));
        }
        // Once the screen is destroyed the timer must stop: a further 2600 ms leaves the slider on
        // item 6.
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(6, slider.getCurrentItem());
    }

    @Test
    public void readMoreShowsTheRestOfTheText() {
        CompanyProfileActivity activity = Robolectric.buildActivity(CompanyProfileActivity.class).setup().get();
        View more = activity.findViewById(R.id.txtProfileClick);
        View rest = activity.findViewById(R.id.txtContent2);
        assertEquals(View.GONE, rest.getVisibility());
        // A single click swaps the link for the hidden text: the rest becomes visible and the link
        // itself goes.
        more.performClick();
        assertEquals(View.VISIBLE, rest.getVisibility());
        assertEquals(View.GONE, more.getVisibility());
    }

    /**
     * Used to check that moving the selection clears the previous dot rather than adding a second
     * one.
     */
    private static int countSelected(LinearLayout dots) {
        int n = 0;
        for (int i = 0; i < dots.getChildCount(); i++) if (dots.getChildAt(i).isSelected()) n++;
        return n;
    }
}
