// Stand-in for ExoPlayer 2 under the shrunk names (d.c.a.a.*) that background/ForegroundServiceNew
// uses; ExoPlayer is not served here. Playback is handed on to android.media.MediaPlayer.
package d.c.a.a.q0;

/** Audio attributes; Builder: c = setContentType, b = setUsage, a = build. */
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

        public Builder c(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder b(int usage) {
            this.usage = usage;
            return this;
        }

        public AudioAttributes a() {
            return new AudioAttributes(contentType, usage);
        }
    }
}
