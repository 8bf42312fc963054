// Stand-in for ExoPlayer 2 as background/ForegroundServiceNew uses it: the ExoPlayer versions served
// here no longer have ExoPlayerFactory and ExtractorMediaSource. Playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;

/** Util: the content type and usage for a stream type; the user agent. */
public final class Util {
    private Util() {
    }

    public static int getAudioContentTypeForStreamType(int streamType) {
        // 3 = STREAM_MUSIC, 0 = STREAM_VOICE_CALL
        switch (streamType) {
            case 0:
                return AudioAttributes.CONTENT_TYPE_SPEECH;
            case 3:
                return AudioAttributes.CONTENT_TYPE_MUSIC;
            default:
                return AudioAttributes.CONTENT_TYPE_SONIFICATION;
        }
    }

    public static int getAudioUsageForStreamType(int streamType) {
        switch (streamType) {
            case 0:
                return AudioAttributes.USAGE_VOICE_COMMUNICATION;
            case 3:
                return AudioAttributes.USAGE_MEDIA;
            case 4:
                return AudioAttributes.USAGE_ALARM;
            case 5:
                return AudioAttributes.USAGE_NOTIFICATION;
            default:
                return AudioAttributes.USAGE_UNKNOWN;
        }
    }

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
