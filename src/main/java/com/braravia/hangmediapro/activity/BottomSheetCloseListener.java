/*
 * Closes the bottom sheet dialog it was built with whenever the view it is attached to is clicked;
 * the clicked view itself is not used.
 */
package com.braravia.hangmediapro.activity;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

final class BottomSheetCloseListener implements View.OnClickListener {
    final BottomSheetDialog bottomSheet;

    public final void onClick(View it) {
        this.bottomSheet.dismiss();
    }

    BottomSheetCloseListener(BottomSheetDialog bottomSheet) {
        this.bottomSheet = bottomSheet;
    }
}
