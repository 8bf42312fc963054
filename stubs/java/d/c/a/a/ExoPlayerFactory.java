// Stand-in for ExoPlayer 2 under the shrunk names (d.c.a.a.*) that background/ForegroundServiceNew
// uses; ExoPlayer is not served here. Playback is handed on to android.media.MediaPlayer.
package d.c.a.a;

import android.content.Context;

import d.c.a.a.y0.DefaultTrackSelector;

/** Makes players (ExoPlayerFactory). */
public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}
