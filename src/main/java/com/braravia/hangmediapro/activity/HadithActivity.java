/*
 * Shows one hadith passed in through intent extras: its number, title, Arabic text and
 * translation. The bottom app bar opens the commentary (syarh) in a bottom sheet, and the audio
 * plays from the given source. A MediaPlayer is created and prepared asynchronously in onCreate,
 * toggled between play and pause by the floating button, and released in onDestroy. The screen and
 * sheet layouts follow the light or dark theme setting.
 */
package com.braravia.hangmediapro.activity;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.io.IOException;
import java.util.Objects;

public final class HadithActivity extends AppCompatActivity {
    private MediaPlayer player;

    /**
     * Static entry point used by the play button's listener; it only forwards to togglePlayback.
     */
    public static final void onPlayButtonClick(HadithActivity activity, MediaPlayer player, FloatingActionButton playButton) {
        activity.togglePlayback(player, playButton);
    }

    /**
     * The icon shows what the next tap will do: play while paused, pause while playing.
     */
    private final void togglePlayback(MediaPlayer player, FloatingActionButton playButton) {
        if (player.isPlaying()) {
            player.pause();
            playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play));
        } else {
            player.start();
            playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_pause_24));
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String theme = AppSettings.theme;
        // Objects.equals tolerates a null theme, which then selects the dark layout.
        if (Objects.equals(theme, "light")) {
            setContentView(R.layout.activity_hadith);
        } else {
            setContentView(R.layout.activity_hadith_dark);
        }

        Intent intent = getIntent();
        final String number = intent.getStringExtra("NUMBER_KEY");
        final String title = intent.getStringExtra("TITLE_KEY");
        final String arab = intent.getStringExtra("ARABIC_KEY");
        final String translitNarasi = intent.getStringExtra("TRANSLATE_KEY");
        final String syarh = intent.getStringExtra("SYARH_KEY");
        final String audio = intent.getStringExtra("AUDIO_KEY");

        final TextView txtHadithKe = findViewById(R.id.txtHadithKe);
        final TextView txtTitle = findViewById(R.id.txtTitleHadith);
        final ExpandableTextView arabView = findViewById(R.id.expand_text_view2);
        final ExpandableTextView translitView = findViewById(R.id.expand_text_view3);
        final FloatingActionButton playButton = findViewById(R.id.playHadith);

        // The player is reached through the listeners below and released when the screen is destroyed.
        player = new MediaPlayer();
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
        player.setAudioAttributes(audioAttributes);
        // setDataSource declares IOException. It is rethrown unchecked, so a bad source ends
        // onCreate with that exception.
        try {
            player.setDataSource(audio);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        // Preparation continues in the background while the rest of the screen is set up.
        player.prepareAsync();
        // When playback ends, the icon returns to play, and the next tap's start() plays the audio
        // from the beginning.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public final void onCompletion(MediaPlayer it) {
                playButton.setImageDrawable(ContextCompat.getDrawable(HadithActivity.this, R.drawable.ic_play));
            }
        });
        txtHadithKe.setText(number);
        txtTitle.setText(title);
        // fromHtml(...).toString() keeps only the text and drops any markup styling.
        arabView.setText(Html.fromHtml(arab).toString());
        translitView.setText(Html.fromHtml(translitNarasi).toString());
        ImageView btnBackHadith = findViewById(R.id.btnBackHadith);
        btnBackHadith.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                HadithActivity.this.finish();
            }
        });
        BottomAppBar bottomAppBar = findViewById(R.id.bottomAppBar);
        bottomAppBar.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // A new sheet is built on each tap, filled with the syarh, number and title
                // captured from the intent.
                final BottomSheetDialog bottomSheet = new BottomSheetDialog(HadithActivity.this);

                String theme = AppSettings.theme;
                if (Objects.equals(theme, "light")) {
                    bottomSheet.setContentView(
                            HadithActivity.this.getLayoutInflater().
                                    inflate(R.layout.syarh_bottomsheet_layout, null));
                } else {
                    bottomSheet.setContentView(
                            HadithActivity.this.getLayoutInflater().
                                    inflate(R.layout.syarh_bottomsheet_dark, null));
                }

                // Each lookup is null-checked, so a layout that lacks one of these views simply
                // leaves it out.
                TextView textView = bottomSheet.findViewById(R.id.txtSyarh);
                if (textView != null) {
                    textView.setText(Html.fromHtml(syarh).toString());
                }

                textView = bottomSheet.findViewById(R.id.txtHadithKe);
                if (textView != null) {
                    textView.setText(number);
                }

                textView = bottomSheet.findViewById(R.id.txtHadithTitle);
                if (textView != null) {
                    textView.setText(title);
                }

                ImageView imageView = bottomSheet.findViewById(R.id.btnCloseSyarh);
                if (imageView != null) {
                    // The close icon dismisses this particular sheet.
                    imageView.setOnClickListener(new BottomSheetCloseListener(bottomSheet));
                }

                bottomSheet.show();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                HadithActivity.onPlayButtonClick(HadithActivity.this, player, playButton);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees the player built in onCreate; it is not used after this point.
        player.release();
        super.onDestroy();
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged. T
        // is inferred as a runtime exception at the call site, so callers need not declare it. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), which tells the
        // compiler the branch ends there.
        throw (T) thrown;
    }
}
