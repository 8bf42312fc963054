/*
 * Forwards every broadcast it receives to PrayTimeService by starting it with the action
 * DARI_RECEIVER, then logs the hand-off; it does no work of its own.
 */
package com.braravia.hangmediapro.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent servis = new Intent(context, PrayTimeService.class);
        servis.setAction("DARI_RECEIVER");
        context.startService(servis);
        Log.d("AlarmBroadcast", "onReceive: AlarmResend");
    }
}
