// Stand-in for ExoPlayer 2 under the shrunk names (d.c.a.a.*) that background/ForegroundServiceNew
// uses; ExoPlayer is not served here. Playback is handed on to android.media.MediaPlayer.
package d.c.a.a.z0;

/** DefaultBandwidthMeter: MediaPlayer measures nothing for the app, so this only stands in the calls. */
public final class DefaultBandwidthMeter {
}
