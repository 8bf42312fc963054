/*
 * Stand-in for the YouTube Android Player API's player fragment (see YouTubePlayer). A plain
 * fragment: once started it hands its listener a player that plays nothing and keeps what it was
 * asked for, so that a test can read the video id, playlist, play state and fullscreen state.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private String developerKey;
    private YouTubePlayer.OnInitializedListener listener;
    private Player player;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.listener = listener;
        if (isAdded() && getView() != null && player == null) {
            deliver();
        }
    }

    /** The player handed to the listener, or null before initialization succeeded. */
    public Player getPlayer() {
        return player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null && player == null) {
            deliver();
        }
    }

    private void deliver() {
        // Only a null or empty key fails here, and any other key succeeds without being checked.
        // The real fragment validates the developer key through the YouTube service.
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            player = new Player();
            listener.onInitializationSuccess(this, player, false);
        }
    }

    /** A player that keeps the state it was asked for. */
    public static class Player implements YouTubePlayer {
        private PlayerStyle style = PlayerStyle.DEFAULT;
        private OnFullscreenListener fullscreenListener;
        private boolean fullscreen;
        private boolean playing;
        private String videoId;
        private String playlistId;
        private int playlistIndex;

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen != fullscreen) {
                this.fullscreen = fullscreen;
                if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playlistId = null;
            playing = true;
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playlistId = null;
            playing = false;
        }

        @Override
        public void loadPlaylist(String playlistId, int startIndex, int timeMillis) {
            this.playlistId = playlistId;
            playlistIndex = startIndex;
            videoId = null;
            playing = true;
        }

        @Override
        public void play() {
            playing = videoId != null || playlistId != null;
        }

        public PlayerStyle getPlayerStyle() { return style; }
        public boolean isFullscreen() { return fullscreen; }
        public boolean isPlaying() { return playing; }
        public String getVideoId() { return videoId; }
        public String getPlaylistId() { return playlistId; }
        public int getPlaylistIndex() { return playlistIndex; }
    }
}
