// Stand-in for ExoPlayer 2 under the shrunk names (d.c.a.a.*) that background/ForegroundServiceNew
// uses; ExoPlayer is not served here. Playback is handed on to android.media.MediaPlayer.
package d.c.a.a;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;

import d.c.a.a.q0.AudioAttributes;
import d.c.a.a.w0.ExtractorMediaSource;

/**
 * The player (SimpleExoPlayer): prepare(source) starts preparing the stream, M = setPlayWhenReady
 * (plays once prepared), O = setVolume, release frees the player. Like ExoPlayer, a stream that
 * cannot be opened is logged, not thrown.
 */
public class SimpleExoPlayer {
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Context context;
    private boolean prepared;
    private boolean playWhenReady;

    SimpleExoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) mp.start();
        });
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        try {
            mediaPlayer.setDataSource(context, mediaSource.getUri(),
                    Collections.singletonMap("User-Agent", mediaSource.getUserAgent()));
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.d("SimpleExoPlayer", "prepare: " + e.getMessage());
        }
    }

    public void setAudioAttributes(AudioAttributes attributes) {
        mediaPlayer.setAudioAttributes(attributes.toPlatform());
    }

    public void M(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) return;
        if (playWhenReady) mediaPlayer.start();
        else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void O(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public void release() {
        mediaPlayer.release();
    }
}
