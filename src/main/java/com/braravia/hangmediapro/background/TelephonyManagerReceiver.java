package com.braravia.hangmediapro.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Follows the phone state: while a call rings or is going on, the radio counts as offline.
 */
public class TelephonyManagerReceiver extends BroadcastReceiver {
    public static boolean isOffline;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        isOffline = TelephonyManager.EXTRA_STATE_RINGING.equals(state)
                || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state);
    }
}
