// Stand-in for ExoPlayer 2 as background/ForegroundServiceNew uses it: the ExoPlayer versions served
// here no longer have ExoPlayerFactory and ExtractorMediaSource. Playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

/**
 * The player (SimpleExoPlayer): prepare(source) starts preparing the stream, setPlayWhenReady plays
 * once prepared, release frees the player. Like ExoPlayer, a stream that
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

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) return;
        if (playWhenReady) mediaPlayer.start();
        else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public void release() {
        mediaPlayer.release();
    }
}
