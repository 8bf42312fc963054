package com.braravia.hangmediapro.hangtv.youtubeplaylist;

import android.app.Application;
import android.media.MediaPlayer;

import com.braravia.hangmediapro.hangtv.util.AppSettings;

/** The app: sets up what the screens share. */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    /** Creates the media player that the dhikr screens share, once. */
    public static void initialize() {
        if (AppSettings.duaPlayer == null) AppSettings.duaPlayer = new MediaPlayer();
    }
}
