/*
 * Callback that receives a clicked view together with an integer position chosen by the caller.
 */
package com.braravia.hangmediapro.authentication;

import android.view.View;

public interface PositionClickListener {
    void onPositionClick(View v, int position);
}
