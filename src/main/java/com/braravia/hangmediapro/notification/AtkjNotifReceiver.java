package com.braravia.hangmediapro.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Takes the Play, Pause and Stop taps of the ATKJ notification (extra ACTION_KEY) and hands them on
 * to AtkjListActivity as the local broadcast "INTENT_NAME" with the extra ACTION it listens for.
 */
public class AtkjNotifReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action;
        switch (String.valueOf(intent.getStringExtra("ACTION_KEY"))) {
            case "play":
                action = "PlayMediaPlayer";
                break;
            case "pause":
                action = "PauseMediaPlayer";
                break;
            case "stop":
                action = "StopMediaPlayer";
                break;
            default:
                return;
        }
        Intent local = new Intent("INTENT_NAME");
        local.putExtra("ACTION", action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(local);
    }
}
