// Stand-in for ExoPlayer 2 under the shrunk names (d.c.a.a.*) that background/ForegroundServiceNew
// uses; ExoPlayer is not served here. Playback is handed on to android.media.MediaPlayer.
package d.c.a.a.t0;

/** DefaultExtractorsFactory: MediaPlayer picks the container itself, so this only marks the default choice. */
public final class DefaultExtractorsFactory {
}
