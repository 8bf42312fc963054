/*
 * Shows a channel's current live broadcast in an embedded YouTube player, or a "no stream" panel
 * when nothing is live. onCreate picks a light or dark layout from AppSettings.theme, styles and
 * localizes the panel's texts, hides the panel, then hands a YouTube Data API search URL to
 * loadLiveStream. loadLiveStream sends a Volley GET and reads the "items" array. If the array has
 * an item, it shows the player and loads the first item's video once the player is ready; if it is
 * empty, it shows the panel. Network and parse errors only raise a toast.
 */
package com.braravia.hangmediapro.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class YtStreamActivity extends AppCompatActivity {
  /**
   * Returns at once; the result is handled later in Volley's response listener, which runs on the
   * main thread and so may change the views directly.
   */
  private final void loadLiveStream(String url, YouTubePlayerView playerView, LinearLayout layoutNoStream) {
    // Holds "videoId, title" of the first live video found
    final String[] videoInfo = new String[1];

    StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
        new Response.Listener<String>() {

          @Override
          public void onResponse(String response) {

            try {
              JSONObject listVideo = new JSONObject(response);
              JSONArray arrVideo = listVideo.getJSONArray("items");
              // Only the first search hit is used; an empty items array means nothing is live and
              // reveals the no-stream panel instead of the player.
              if (arrVideo.length() > 0) {

                // Insert to Player if Videos Exists
                String videoId =
                    arrVideo.getJSONObject(0)
                        .getJSONObject("id")
                        .getString("videoId");
                JSONObject snippet =
                    arrVideo.getJSONObject(0)
                        .getJSONObject("snippet");
                // Example: videoId "abc" and title "Live" give "abc, Live", which onReady splits
                // on ", " to get back "abc".
                videoInfo[0] =
                    videoId + ", "
                        + snippet.getString("title");
                if (videoInfo[0].length() == 0) {
                  layoutNoStream.setVisibility(View.VISIBLE);
                } else {
                  playerView.setVisibility(View.VISIBLE);
                  // The video is loaded from onReady because the player library only accepts
                  // commands once its player has finished initializing.
                  playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {

                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                      super.onReady(
                          youTubePlayer);
                      // Play the video id part of "videoId, title"
                      youTubePlayer.loadVideo(
                          videoInfo[0].split(", ", -1)[0],
                          0.0F);
                    }
                  });
                  // Registering the view as a lifecycle observer lets the player library follow
                  // the activity's lifecycle, for example releasing the player when the activity
                  // is destroyed.
                  YtStreamActivity.this.getLifecycle().addObserver(playerView);
                }
              } else {
                layoutNoStream.setVisibility(View.VISIBLE);
              }
            } catch (JSONException e) {
              // A missing key such as "items", "id" or "videoId" ends up here; the player and the
              // panel both stay hidden and only the toast appears.
              e.printStackTrace();
              Toast.makeText(
                      YtStreamActivity.this,
                      "Register Error JSON"
                          + e.getMessage(),
                      Toast.LENGTH_SHORT)
                  .show();
            }
          }
        },
        new Response.ErrorListener() {

          @Override
          public final void onErrorResponse(VolleyError error) {
            // On a network or HTTP failure the screen likewise keeps both the player and the
            // no-stream panel hidden.
            Toast.makeText(
                    YtStreamActivity.this,
                    "Error "
                        + error.getMessage(),
                    Toast.LENGTH_LONG)
                .show();
          }
        });
    Volley.newRequestQueue(this).add(stringRequest);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Any other theme value, including null, selects the dark layout.
    if ("light".equals(AppSettings.theme)) {
      setContentView(R.layout.activity_yt_stream);
    } else {
      setContentView(R.layout.activity_yt_stream_dark);
    }
    YouTubePlayerView youTubeView = findViewById(R.id.youtube_view);
    LinearLayout layoutNoStream = findViewById(R.id.layoutNoStream);
    TextView txtJudul = findViewById(R.id.txtJudulNoStream);
    TextView txtSubJudul = findViewById(R.id.txtSubJudulNoStream);
    Typeface poppinsMedium = Typeface.createFromAsset(getAssets(), "Poppins-Medium.otf");
    Typeface poppinsRegular = Typeface.createFromAsset(getAssets(), "Poppins-Regular.otf");
    // Kept hidden until the response shows there is no live video, so it does not appear while the
    // request is still running.
    layoutNoStream.setVisibility(View.GONE);
    txtJudul.setTypeface(poppinsMedium);
    txtSubJudul.setTypeface(poppinsRegular);
    // For any other language the layout's own default strings stay in place.
    if ("en".equals(AppSettings.language)) {
      txtJudul.setText(getString(R.string.streaming_luring_en));
      txtSubJudul.setText(getString(R.string.streaming_luring_desc_en));
    }
    // The query asks for live videos of one channel, with the snippet part so that the title is
    // available.
    loadLiveStream("https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=YOUR_CHANNEL_ID&eventType=live&type=video&key=YOUR_API_KEY&vq=medium", youTubeView, layoutNoStream);

  }
}
