/*
 * Runs an auto-advancing slideshow on a ViewPager and keeps a row of dot views in step with the
 * current page. The constructor requires a pager that already has an adapter, and the caller sets
 * the dot count before calling start(). start() builds the dots, registers this listener and
 * schedules the first move to page 1 after 2500 ms. Each later page selection highlights dot
 * position % dotCount and reschedules a move to the following page on the shared Handler. The
 * pager keeps advancing until stop() clears the pending posts.
 */
package com.braravia.hangmediapro.image_slider;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class PageIndicator implements ViewPager.OnPageChangeListener {
    private Context context;
    private LinearLayout dotContainer;
    private ViewPager viewPager;
    private int dotDrawableResId;
    private int dotCount;
    /**
     * Only start() reads this field; selectDot's parameter of the same name shadows it.
     */
    private int selectedIndex = 0;
    private int dotSizeResId;
    private int dotMarginResId;
    /**
     * One Handler serves start, onPageSelected and stop, so removeCallbacksAndMessages(null) on it
     * cancels whichever move is pending. The no-argument constructor binds it to the Looper of the
     * thread that creates this object.
     */
    private final Handler handler = new Handler();

    public PageIndicator(Context context, LinearLayout dotContainer, ViewPager viewPager, int dotDrawableResId) {
        // The pager is checked here, but the adapter is not stored.
        if (viewPager.getAdapter() == null) {
            throw new IllegalArgumentException("ViewPager does not have an adapter set on it.");
        } else {
            this.context = context;
            this.dotContainer = dotContainer;
            this.dotDrawableResId = dotDrawableResId;
            this.viewPager = viewPager;
        }
    }

    private void createDots() {
        // The listener is registered here, so page selections drive the dots and the timer only
        // after start().
        this.viewPager.addOnPageChangeListener(this);

        Resources resources = this.context.getResources();

        // Clearing first lets a repeated call rebuild the dots instead of appending a second set.
        this.dotContainer.removeAllViews();
        for (int i = 0; i < this.dotCount; ++i) {
            View dot = new View(this.context);

            int dotSizePx;
            if (this.dotSizeResId != 0) {
                dotSizePx = resources.getDimensionPixelSize(this.dotSizeResId);
            } else {
                // With no dimension resource, the size falls back to 12 dp. At density 2.0 that is
                // 24 px; at 1.5 it is 18 px, since the cast truncates.
                dotSizePx = (int) (resources.getDisplayMetrics().density * 12);
            }

            int dotMarginPx;
            if (this.dotMarginResId != 0) {
                dotMarginPx = resources.getDimensionPixelSize(this.dotMarginResId);
            } else {
                dotMarginPx = (int) (resources.getDisplayMetrics().density * 12);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSizePx, dotSizePx);
            // Only a left margin is set, and never on the first dot, so gaps appear between dots
            // but not before the row.
            params.setMargins((i != 0) ? dotMarginPx : 0, 0, 0, 0);

            dot.setLayoutParams(params);

            // Set the drawable passed in as the background
            dot.setBackgroundResource(this.dotDrawableResId);

            // Set all dots other than the first one in the view to be unselected
            dot.setSelected(i == 0);

            // Add the dot to the LinearLayout
            this.dotContainer.addView(dot);
        }
    }

    private void scrollToPage(int position) {
        this.viewPager.setCurrentItem(position);
    }

    private void scrollToNextPage() {
        // This always targets page 1, whatever the current page is. From the initial page 0 that
        // is the next page, and its selection starts the onPageSelected chain.
        int nextItem = 1;
        this.viewPager.setCurrentItem(nextItem);
    }

    private void selectDot(int selectedIndex) {
        for (int i = 0; i < this.dotContainer.getChildCount(); ++i) {
            this.dotContainer.getChildAt(i).setSelected(i == selectedIndex);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Positions grow without bound under the endless adapter, and the modulo maps them back
        // onto the dots. For example, position 7 with 3 dots lights dot 1.
        selectDot(position % this.dotCount);

        int nextPosition;

        try {
            // Each call replaces any pending move with one to the following position 2500 ms later.
            // That move causes the next schedule, so the slideshow keeps running.
            nextPosition = position + 1;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                scrollToPage(nextPosition);
            }, 2500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
    }

    public void start() {
        // The dots must exist before selectDot, which walks the container's children.
        createDots();
        selectDot(selectedIndex);
        handler.postDelayed(() -> {
            scrollToNextPage();
        }, 2500);
    }

    /** Ends the slideshow; call when the screen holding the slider is destroyed. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
