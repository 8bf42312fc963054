/*
 * A ViewPager that ignores touch, so only code can change the page, and whose page animations run
 * at one fixed duration. The constructor swaps ViewPager's private scroller for a DurationScroller
 * through reflection. That scroller discards the duration each scroll requests and uses its own.
 */
package com.braravia.hangmediapro.image_slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class SliderView extends ViewPager {

    public class DurationScroller extends Scroller {

        private int duration = 1;

        public DurationScroller(Context context, int duration) {
            super(context, new DecelerateInterpolator());
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration argument is ignored, so every animated page change, including
            // setCurrentItem, takes this.duration ms and decelerates.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Page animations are fixed at 200 ms.
        setDurationScroll(200);

        // Swallow all touches so the slider can only be moved programmatically
        setOnTouchListener((v, event) -> {
            return true;
        });
    }

    public void setDurationScroll(int millis) {
        try {
            // "mScroller" is the ViewPager's scroller field
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            // If the field lookup or the assignment fails, the exception is printed and the stock
            // scroller stays in place.
            declaredField.set(this, new DurationScroller(getContext(), millis));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
