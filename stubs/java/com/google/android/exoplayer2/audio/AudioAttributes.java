// Stand-in for ExoPlayer 2 as background/ForegroundServiceNew uses it: the ExoPlayer versions served
// here no longer have ExoPlayerFactory and ExtractorMediaSource. Playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.audio;

/** Audio attributes, made by the Builder. */
public final class AudioAttributes {
    private final int contentType;
    private final int usage;

    private AudioAttributes(int contentType, int usage) {
        this.contentType = contentType;
        this.usage = usage;
    }

    public android.media.AudioAttributes toPlatform() {
        return new android.media.AudioAttributes.Builder().setContentType(contentType).setUsage(usage).build();
    }

    public static final class Builder {
        private int contentType;
        private int usage;

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(contentType, usage);
        }
    }
}
