// Stand-in for ExoPlayer 2 as background/ForegroundServiceNew uses it: the ExoPlayer versions served
// here no longer have ExoPlayerFactory and ExtractorMediaSource. Playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Makes players (ExoPlayerFactory). */
public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}
