/*
 * Reacts to headset plug broadcasts after the first one it receives: an unplug shows a
 * muted-volume toast and sends the stop-player action to ForegroundServiceNew, and a plug shows a
 * headphones toast.
 */
package com.braravia.hangmediapro.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braravia.hangmediapro.R;

import app.ui.ToastHelper;

public class HeadsetReceiver extends BroadcastReceiver {

    /**
     * ACTION_HEADSET_PLUG is sticky, so registering delivers the current state at once; dropping
     * the first broadcast per instance avoids a toast and a stop on registration.
     */
    private boolean ignoreFirst = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ignoreFirst) {
            ignoreFirst = false;
        } else {

            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                ToastHelper toastHelper = new ToastHelper(context);

                // A missing state extra yields -1, which matches neither case and does nothing.
                switch (intent.getIntExtra("state", -1)) {
                    case 0:
                        toastHelper.showImageToast(R.drawable.volume_muted_light, "Headset unplugged");

                        try {
                            Intent servisMusik = new Intent(context, ForegroundServiceNew.class);
                            // Handled by ForegroundServiceNew as its stop action: pause, cancel
                            // notification 13, then stopSelf.
                            servisMusik.setAction("com.nkdroid.alertdialog.action.stopforegroundplayer");
                            context.startService(servisMusik);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        toastHelper.showImageToast(R.drawable.headphones, "Headset plugged");
                        break;
                }
            }

        }
    }
}
