// Stand-in for ExoPlayer 2 under the shrunk names (d.c.a.a.*) that background/ForegroundServiceNew
// uses; ExoPlayer is not served here. Playback is handed on to android.media.MediaPlayer.
package d.c.a.a.w0;

import android.net.Uri;
import android.os.Handler;

import d.c.a.a.t0.DefaultExtractorsFactory;
import d.c.a.a.z0.DefaultDataSourceFactory;

/** A progressive stream at a URI, fetched with the data source factory's user agent. */
public final class ExtractorMediaSource {
    private final Uri uri;
    private final DefaultDataSourceFactory dataSourceFactory;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUserAgent() {
        return dataSourceFactory.getUserAgent();
    }
}
