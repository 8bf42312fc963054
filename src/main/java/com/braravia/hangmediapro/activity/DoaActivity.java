/*
 * Shows one dua from shared AppSettings values (title, Arabic text, translation, history, audio
 * file name) in a theme-dependent layout, and streams its audio from a server. A play tap checks
 * connectivity, then either rebuilds the shared MediaPlayer and prepares the audio in a background
 * task, or keeps the playing one so the post step pauses it; that post step also flips the
 * play/pause icon. The player is held in AppSettings rather than in the activity. An info icon
 * opens a history dialog, and a menu bar toggles a non-hideable bottom sheet.
 */
package com.braravia.hangmediapro.activity;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Objects;

public class DoaActivity extends AppCompatActivity {

    RelativeLayout menuLayout, playPauseButton;
    ImageView playIcon;
    ProgressBar audioProgress;

    /**
     * Three player states decide the action. With no player yet, one is built and started. While
     * it is playing, it is kept, so setDataSource fails and the post step pauses it. In any other
     * state, such as paused or stopped after completion, a fresh player is built, so a paused clip
     * starts again from the beginning.
     */
    private void onPlayPauseClicked(View view) {
        // While the audio is still being prepared (spinner shown), a tap is ignored.
        if (audioProgress.getVisibility() == View.VISIBLE) return;
        if (isNetworkAvailable()) {
            if (AppSettings.mediaPlayer == null) {
                resetPlayer();
                playAudio(AppSettings.currentAudio, audioProgress);

            } else if (AppSettings.mediaPlayer.isPlaying()) {
                playAudio(AppSettings.currentAudio, audioProgress);

            } else {
                resetPlayer();
                playAudio(AppSettings.currentAudio, audioProgress);
            }
        } else {
            // Offline taps only show a dialog; the player is left as it is.
            showNoInternetDialog();
        }
    }

    private void onInfoClicked(View view) {
        showHistoryDialog();
    }

    /**
     * Registered by resetPlayer. After this stop, the player is no longer playing, so the next tap
     * takes the rebuild branch in onPlayPauseClicked.
     */
    private void onPlaybackCompleted(MediaPlayer player) {
        playIcon.setImageResource(R.drawable.play_icon);
        player.stop();
    }

    /**
     * Text follows AppSettings.language: "en" selects the English strings, any other value the
     * Indonesian ones.
     */
    private void showNoInternetDialog() {
        final Dialog dialog = new Dialog(DoaActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_no_internet);
        Button ok = dialog.findViewById(R.id.btnOKE);
        TextView txtNoInternet1 = dialog.findViewById(R.id.txtNoInt1);
        TextView txtNoInternet2 = dialog.findViewById(R.id.txtNoInt2);
        if (AppSettings.language.equals("en")) {
            txtNoInternet1.setText(getResources().getString(R.string.internet_tidak_tersedia_en));
            txtNoInternet2.setText(getResources().getString(R.string.noInternet_en));
        } else {
            txtNoInternet1.setText(getResources().getString(R.string.internet_tidak_tersedia));
            txtNoInternet2.setText(getResources().getString(R.string.noInternet));
        }
        ok.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * audioFileName is a file name appended to the server path, not a full URL. prepare() blocks on
     * the network, so it runs off the UI thread.
     */
    private void playAudio(String audioFileName, ProgressBar progressBar) {
        // The spinner shown in onPreExecute doubles as a busy flag: onPlayPauseClicked ignores
        // taps while it is visible, and both exits of onPostExecute hide it again.
        new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    AppSettings.mediaPlayer.setDataSource(strings[0]);
                    AppSettings.mediaPlayer.prepare();
                } catch (Exception e) {
                    // Failures are logged. An IllegalStateException only means the player already
                    // holds its audio (the pause tap); any other failure skips the post step's playing.
                    Log.d("DoaActivity", "doInBackground: " + e.getMessage());
                    if (!(e instanceof IllegalStateException)) return null;
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                // Null comes from a failed setDataSource or prepare, so only the spinner is
                // cleared and the icon stays as it was.
                if (s == null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                // A freshly prepared player is not playing yet and starts. A player that was
                // already playing reaches here through the IllegalStateException path and is
                // paused.
                if (AppSettings.mediaPlayer.isPlaying() == false) {
                    AppSettings.mediaPlayer.start();
                    playIcon.setImageResource(R.drawable.pause_icon);
                } else {
                    AppSettings.mediaPlayer.pause();
                    playIcon.setImageResource(R.drawable.play_icon);
                }

                progressBar.setVisibility(View.GONE);
            }
        }.execute("http://media-server.example/api/dua_audio/" + audioFileName);
    }

    /**
     * Swaps the shared player for a new idle one, stopping and releasing the old one first so it
     * stops playing and gives up its resources. The completion listener is set again because it
     * belongs to each player instance.
     */
    private void resetPlayer() {
        if (AppSettings.mediaPlayer != null) {
            AppSettings.mediaPlayer.stop();
            AppSettings.mediaPlayer.release();
        }
        AppSettings.mediaPlayer = null;
        AppSettings.mediaPlayer = new MediaPlayer();
        AppSettings.mediaPlayer.setOnCompletionListener(this::onPlaybackCompleted);
    }

    /**
     * The title prefix follows AppSettings.language. The body is AppSettings.history, which
     * onCreate has already replaced with a placeholder when it is empty.
     */
    private void showHistoryDialog() {
        final Dialog dialog = new Dialog(DoaActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_riwayat_doa);
        Button ok = dialog.findViewById(R.id.btnSelesai);
        TextView txtJudul = dialog.findViewById(R.id.txtJudulDoa);
        TextView txtRiwayat = dialog.findViewById(R.id.txtRiwayat);
        if (AppSettings.language.equals("en"))
            txtJudul.setText("Source of " + AppSettings.duaTitle);
        else
            txtJudul.setText("Riwayat  " + AppSettings.duaTitle);
        txtRiwayat.setText(AppSettings.history);
        ok.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any theme value other than "light" gets the dark layout.
        if (AppSettings.theme.equals("light")){
            setContentView(R.layout.activity_doa_light);
        }else {
            setContentView(R.layout.activity_doa);
        }
        ImageView btnKeterangan = findViewById(R.id.btnKeterangan);
        TextView txtJudulDoa = findViewById(R.id.txtJudulDoa);
        TextView txtArabicDoa = findViewById(R.id.txtDuaArabic);
        TextView txtTranskripDoa = findViewById(R.id.txtDuaTranslation);
        TextView txtPlayDoa = findViewById(R.id.txtPlayDua);
        TextView txtHistoryOf = findViewById(R.id.txtHistoryOf);
        TextView txtRiwayatDoa = findViewById(R.id.txtRiwayatDoa);
        menuLayout = findViewById(R.id.relativeMenu);
        playIcon = findViewById(R.id.imgPlayDua);
        playPauseButton = findViewById(R.id.btnPlayPauseDoa);
        audioProgress = findViewById(R.id.progressDuaAudio);
        // A null or empty history becomes a placeholder sentence, so both the bottom sheet and the
        // history dialog show text.
        if (AppSettings.history == null || AppSettings.history.equals("")) {
            AppSettings.history = "Riwayat Doa Ini belum Tersedia";
        }
        // Hidden at start so the first play tap is not swallowed by the busy check in
        // onPlayPauseClicked.
        audioProgress.setVisibility(View.GONE);
        txtArabicDoa.setText(AppSettings.arabicText);
        if (AppSettings.language.equals("en")) {
            txtJudulDoa.setText(AppSettings.duaTitle);
            txtTranskripDoa.setText(AppSettings.translation);
            txtPlayDoa.setText(getResources().getString(R.string.mainkan_audio_en));
        } else {
            txtJudulDoa.setText(AppSettings.duaTitle);
            txtTranskripDoa.setText(AppSettings.translation);
            txtPlayDoa.setText(getResources().getString(R.string.mainkan_audio));
        }
        NestedScrollView nestedScrollView = findViewById(R.id.bottomSheetMenu);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(nestedScrollView);
        // The sheet can only be collapsed or expanded, never hidden, so the menu toggle below
        // always has a sheet to act on.
        bottomSheetBehavior.setHideable(false);

        if (AppSettings.language.equals("en")) {
            txtHistoryOf.setText("History of " + AppSettings.duaTitle);
        } else {
            txtHistoryOf.setText("Riwayat " + AppSettings.duaTitle);
        }

        txtRiwayatDoa.setText(AppSettings.history);

        // Toggles the bottom sheet between collapsed and expanded
        menuLayout.setOnClickListener(view -> {
            // Taps while the sheet is dragging or settling match neither state and are ignored.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

        });

        playPauseButton.setOnClickListener(this::onPlayPauseClicked);
        btnKeterangan.setOnClickListener(this::onInfoClicked);
    }

    /**
     * True when the system reports any active network, even one not yet connected. requireNonNull
     * throws a NullPointerException if the connectivity service is unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connectivityManager);
        return connectivityManager.getActiveNetworkInfo() != null;
    }


}
