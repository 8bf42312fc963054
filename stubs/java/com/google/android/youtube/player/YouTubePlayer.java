/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
 * package registry serves. It has only the members this app calls; the player plays nothing and
 * keeps the video (or playlist) it was asked to cue or load. See YouTubePlayerSupportFragment.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    void setPlayerStyle(PlayerStyle style);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setFullscreen(boolean fullscreen);

    void loadVideo(String videoId);

    void cueVideo(String videoId);

    void loadPlaylist(String playlistId, int startIndex, int timeMillis);

    void play();
}
