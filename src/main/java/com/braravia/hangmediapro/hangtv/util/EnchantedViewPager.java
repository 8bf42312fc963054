package com.braravia.hangmediapro.hangtv.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose side pages can be shown smaller (scale) and faded (alpha) while the page in
 * the middle is full size. Both effects are off until switched on.
 */
public class EnchantedViewPager extends ViewPager {

    private static final float SMALL_SCALE = 0.85f;
    private static final float SMALL_ALPHA = 0.5f;

    private boolean scaleEnabled;
    private boolean alphaEnabled;

    public EnchantedViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, this::transformPage);
    }

    public void useScale() {
        scaleEnabled = true;
    }

    public void useAlpha() {
        alphaEnabled = true;
    }

    public void removeAlpha() {
        alphaEnabled = false;
    }

    /** position: 0 for the page in the middle, -1 / 1 for a page one step to the left / right. */
    private void transformPage(@NonNull View page, float position) {
        float away = Math.min(1f, Math.abs(position));
        float scale = scaleEnabled ? 1f - (1f - SMALL_SCALE) * away : 1f;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(alphaEnabled ? 1f - (1f - SMALL_ALPHA) * away : 1f);
    }
}
