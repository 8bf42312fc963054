// Stand-in for ExoPlayer 2 as background/ForegroundServiceNew uses it: the ExoPlayer versions served
// here no longer have ExoPlayerFactory and ExtractorMediaSource. Playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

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
