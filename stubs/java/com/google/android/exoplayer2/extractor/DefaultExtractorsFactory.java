// Stand-in for ExoPlayer 2 as background/ForegroundServiceNew uses it: the ExoPlayer versions served
// here no longer have ExoPlayerFactory and ExtractorMediaSource. Playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.extractor;

/** DefaultExtractorsFactory: MediaPlayer picks the container itself, so this only marks the default choice. */
public final class DefaultExtractorsFactory {
}
