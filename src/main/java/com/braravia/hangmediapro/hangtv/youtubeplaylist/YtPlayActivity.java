/*
 * Plays a YouTube playlist in an embedded player fragment. onCreate adds the fragment, initialises
 * it with the API key string resource, and on success loads the playlist at the given video index
 * from its start; on failure it shows the result text as a toast.
 */
package com.braravia.hangmediapro.hangtv.youtubeplaylist;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braravia.hangmediapro.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * Plays a playlist (extra "PId") from the video at extra "position".
 */
public class YtPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yt_play);
        String playlistId = getIntent().getStringExtra("PId");
        // A missing extra gives 0, the first video of the playlist.
        int position = getIntent().getIntExtra("position", 0);

        YouTubePlayerSupportFragment playerFragment = YouTubePlayerSupportFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.Container, playerFragment).commit();
        playerFragment.initialize(getString(R.string.youtube_api_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player already holds its playlist and place, so loading again would
                // restart the video.
                if (!wasRestored) {
                    // The last argument is the start time in milliseconds, so each video starts
                    // from the beginning.
                    player.loadPlaylist(playlistId, position, 0);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                Toast.makeText(YtPlayActivity.this, result.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
