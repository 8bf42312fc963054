/*
 * Turns a notification button broadcast into a service start: the ACTION_KEY extra picks one of
 * three action strings for an explicit ForegroundServiceNew intent, and any other key is dropped
 * without starting the service.
 */
package com.braravia.hangmediapro.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braravia.hangmediapro.background.ForegroundServiceNew;

/**
 * The radio notification's buttons: ACTION_KEY "play", "pause" or "stop" is handed to
 * ForegroundServiceNew as its play, pause or stop-foreground action.
 */
public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("ACTION_KEY");
        Intent service = new Intent(context, ForegroundServiceNew.class);
        // The literal comes first in equals, so a missing extra (a null action) falls through to
        // the return instead of throwing.
        if ("play".equals(action)) {
            service.setAction("com.nkdroid.alertdialog.action.playforegroundplayer");
        } else if ("pause".equals(action)) {
            service.setAction("com.nkdroid.alertdialog.action.pauseforegroundplayer");
        } else if ("stop".equals(action)) {
            service.setAction("com.nkdroid.alertdialog.action.stopforeground");
        } else {
            return;
        }
        context.startService(service);
    }
}
