// Stand-in for ExoPlayer 2 as background/ForegroundServiceNew uses it: the ExoPlayer versions served
// here no longer have ExoPlayerFactory and ExtractorMediaSource. Playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

/** DefaultBandwidthMeter: MediaPlayer measures nothing for the app, so this only stands in the calls. */
public final class DefaultBandwidthMeter {
}
