/*
 * Shows a searchable list of audio recordings and plays the chosen one through the media player
 * shared in AppSettings, with a seek bar, a countdown timer and an ongoing media notification.
 * When a network is present, onCreate fetches the index from the server, rewrites the
 * AudioDatabase rows when their count differs, and then fills the list from the database; offline
 * it reads the database directly. Tapping an item stores its URL and title in AppSettings, builds
 * a new player and prepares it in the background; once prepared, playback starts, the notification
 * is posted and updateSeekBar begins a once-a-second loop with updateTimer. Play, pause and stop
 * commands arrive as local broadcasts, and onCompletion resets the player and removes the
 * notification.
 */
package com.braravia.hangmediapro.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.notification.AtkjNotifReceiver;

import app.adapters.AtkjAdapter;
import app.content.AtkjItem;
import app.database.AudioDatabase;
import app.touch.RecyclerTouchListener;

import app.auth.AudioApi;
import app.model.AudioListResponse;
import app.model.AudioResponseItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Set as the buffering and completion listener of each player it creates or finds, so events from
 * the shared player update this screen's seek bar, button and timer.
 */
public class AtkjListActivity extends AppCompatActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

    /**
     * Channel id for Android O and later; the notification id is used by showNotification to post
     * and by onCompletion to cancel, so each new track replaces the previous notification.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "29";
    private static final int NOTIFICATION_ID = 29;

    /**
     * Holds every row read from the database; the search watcher filters from this list and passes
     * the result to adapter.replaceItems, so an empty query shows all rows again because every
     * title contains the empty string.
     */
    private final List<AtkjItem> audioList = new ArrayList<>();
    private AppCompatSeekBar seekBar;
    ProgressBar progressBar;
    private TextView titleView;
    private TextView timerView;
    private ImageButton playButton;
    private AtkjAdapter adapter;
    private EditText searchAudio;
    private AudioDatabase database;
    MediaSessionCompat mediaSession;
    private NotificationManager notificationManager;
    /**
     * Created in a field initializer during construction on the main thread, so the delayed
     * updateTimer runs on that thread and may touch views; onDestroy clears its pending posts.
     */
    final Handler handler = new Handler();
    /**
     * Static so a newer instance of this screen can find and unregister the receiver registered by
     * the one before.
     */
    private static BroadcastReceiver registeredReceiver;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The light theme uses its own layout and also colours the toolbar; both layouts must
        // define the same view ids that are looked up below.
        if (AppSettings.theme.equals("light")) {
            setContentView(R.layout.activity_atkj_light);
            Toolbar toolbar = findViewById(R.id.toolbar_main);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextAppearance(this, R.style.video_action_bar);
            toolbar.setBackgroundResource(R.color.colorPrimaryDarkLight);
        } else {
            setContentView(R.layout.activity_atkj_list);
            Toolbar toolbar = findViewById(R.id.toolbar_main);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextAppearance(this, R.style.video_action_bar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        clearActionBarTitle();
        database = new AudioDatabase(this);
        adapter = new AtkjAdapter(audioList);

        titleView = findViewById(R.id.txtJudul);
        timerView = findViewById(R.id.txtSoundTimer);
        seekBar = findViewById(R.id.seekBarAtkj);
        progressBar = findViewById(R.id.progressAtkjAudio);
        playButton = findViewById(R.id.btnPlayPauseAtkj);
        searchAudio = findViewById(R.id.edtCariAudioATKJ);
        ContentLoadingProgressBar loadingProgressBar = findViewById(R.id.contenLoadingATKJ);

        // The loader stays until loadListFromDatabase hides it; the buffering bar and play button
        // stay hidden until a track is chosen or a running one is restored.
        loadingProgressBar.show();
        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.rvATKJ);

        Intent intent = getIntent();
        // Online, the server result reaches the screen only through the database; the offline case
        // is handled further down.
        if (isNetworkAvailable()) {
            fetchAudioList(loadingProgressBar);
        }

        // A shared player kept from an earlier screen reports its buffering and its end to this one.
        if (AppSettings.mediaPlayer != null) {
            AppSettings.mediaPlayer.setOnBufferingUpdateListener(this);
            AppSettings.mediaPlayer.setOnCompletionListener(this);
        }

        // Opened from the notification's content intent: the shared player plays on, and the title,
        // button and seek bar are restored.
        // After a restart of the app there is no shared player, and the screen opens as usual.
        if (Objects.equals(intent.getStringExtra("KEY"), "NOTIFICATION") && AppSettings.mediaPlayer != null) {
            playButton.setVisibility(View.VISIBLE);
            titleView.setText(intent.getStringExtra("JUDUL"));
            updateSeekBar();
            playButton.setImageResource(R.drawable.pause_icon);

        } else {
            // No shared player yet: one is created so later calls on AppSettings.mediaPlayer have
            // an object to work on.
            if (AppSettings.mediaPlayer == null) {

                initMediaPlayer();
            } else {
                // A player exists and a non-empty title is stored, so the controls are shown for
                // it; updateSeekBar only starts its timer loop if that player is playing.
                if (AppSettings.title != null) {
                    if (!AppSettings.title.equals("")) {
                        playButton.setVisibility(View.VISIBLE);
                        titleView.setText(AppSettings.title);
                        updateSeekBar();
                        playButton.setImageResource(R.drawable.pause_icon);
                    }
                }
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Filename and title are read back from the tapped row's views;
                // findViewHolderForAdapterPosition gives null for a row with no bound view holder,
                // and requireNonNull then throws.
                String audioFileName = ((TextView) Objects.requireNonNull(recyclerView.findViewHolderForAdapterPosition(position)).itemView.findViewById(R.id.txtUrlAtkj)).getText().toString();
                String title = ((TextView) Objects.requireNonNull(recyclerView.findViewHolderForAdapterPosition(position)).itemView.findViewById(R.id.txtJudulAtkj)).getText().toString();
                AppSettings.url = "http://audio.example/atkj_api/upload_atkj/" + audioFileName;
                AppSettings.title = title;
                // Duration and end position are cleared for the new track and set again after it
                // is prepared; initMediaPlayer stops the old player and installs an idle one that
                // accepts setDataSource.
                AppSettings.duration = 0;
                AppSettings.endPosition = 0;
                initMediaPlayer();

                // Without a network only the dialog appears; the new player stays idle with no
                // source.
                if (isNetworkAvailable()) {
                    playButton.setVisibility(View.VISIBLE);
                    titleView.setText(AppSettings.title);
                    if (AppSettings.mediaPlayer.isPlaying()) {
                        AppSettings.mediaPlayer.stop();
                        startPlaybackWithProgress(AppSettings.title, AppSettings.url, progressBar);
                    } else if (!AppSettings.mediaPlayer.isPlaying()) {
                        startPlaybackWithProgress(AppSettings.title, AppSettings.url, progressBar);
                    }
                } else {
                    showNoInternetDialog();
                }
            }

            @Override
            public void onItemLongClick(View view, int i) {

            }
        }));

        // Offline, the list comes from rows saved by an earlier fetch; an empty table gives an
        // empty list.
        if (!isNetworkAvailable()) {
            loadListFromDatabase(loadingProgressBar);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Its session token is attached to the notification's media style in showNotification.
            mediaSession = new MediaSessionCompat(this, "tag");
        }

        // Handles play, pause and stop commands sent as local broadcasts with the "INTENT_NAME"
        // action.
        // Only the newest screen takes them; it keeps them after it closes, while playback goes on.
        if (registeredReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(registeredReceiver);
        }
        registeredReceiver = receiver;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("INTENT_NAME"));
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        setupSeekBar();

        playButton.setOnClickListener(this::onPlayClick);
        // Filters on each text change by case-insensitive substring match on the title, using the
        // default locale for both the query and the titles; for example "doa" keeps "Doa Pagi".
        searchAudio.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = String.valueOf(s).toLowerCase();
                List<AtkjItem> filteredList = new ArrayList<>();

                for (AtkjItem audio : audioList) {
                    if (audio.getTitle().toLowerCase().contains(text)) {
                        filteredList.add(audio);
                    }
                }
                adapter.replaceItems(filteredList);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }


    @SuppressLint("NotifyDataSetChanged")
    private void fetchAudioList(ContentLoadingProgressBar loadingProgressBar) {
        // Retrofit's enqueue runs the request in the background and calls onResponse or onFailure
        // on the main thread on Android, so the database and views are used from there.
        AudioApi.getInstance().getService().fetchIndex().enqueue(new Callback<AudioListResponse>() {
            @Override
            public void onResponse(Call<AudioListResponse> call, Response<AudioListResponse> response) {
                AudioListResponse audioResponse = response.body();
                // Change is judged only by row count: the table is rewritten only for a non-empty
                // server list whose size differs from the stored count. With 12 stored and 12
                // received nothing is written; with 12 stored and 13 received all 12 rows are
                // deleted and 13 inserted.
                Cursor cursor = database.getAllAudio();
                int rows = cursor.getCount();
                cursor.close();
                // A null body, as Retrofit gives for an error status, or an empty list leaves the
                // stored rows as they are.
                if (audioResponse != null) {
                    if ((audioResponse.getItems().size() != 0)) {
                        if ((audioResponse.getItems().size() != rows)) {
                            List<AudioResponseItem> audioList = audioResponse.getItems();
                            database.deleteAll();

                            for (int i = 0; i < audioResponse.getItems().size(); i++) {
                                database.insertAudio(audioList.get(i).getTitle(), audioList.get(i).getFileName(), audioList.get(i).getDescription());
                            }
                        }
                    }
                }
                // Loaded from the database in both cases, and also when the response yields null
                // or the request fails.
                loadListFromDatabase(loadingProgressBar);
            }

            @Override
            public void onFailure(Call<AudioListResponse> call, Throwable t) {
                loadListFromDatabase(loadingProgressBar);
            }
        });
    }

    /**
     * Re-runs the load-and-toggle path on the stored title and URL: a player that already holds
     * its track toggles between play and pause, while one reset after completion loads the track
     * again.
     */
    private void onPlayClick(View view) {
        startPlaybackWithProgress(AppSettings.title, AppSettings.url, progressBar);
    }

    @SuppressLint("SetTextI18n")
    private void updateTimer() {

        updateSeekBar();
        int currentPosition = AppSettings.mediaPlayer.getCurrentPosition();
        currentPosition = AppSettings.endPosition - currentPosition;

        timerView.setText(String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition))));
    }

    /**
     * Texts follow AppSettings.language: "en" selects the English strings, any other value the
     * default ones.
     */
    private void showNoInternetDialog() {

        final Dialog noInternetDialog = new Dialog(AtkjListActivity.this);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);
        Button btnOk = noInternetDialog.findViewById(R.id.btnOKE);
        TextView txtNoInternet1 = noInternetDialog.findViewById(R.id.txtNoInt1);
        TextView txtNoInternet2 = noInternetDialog.findViewById(R.id.txtNoInt2);

        if (AppSettings.language.equals("en")) {
            txtNoInternet1.setText(getResources().getString(R.string.internet_tidak_tersedia_en));
            txtNoInternet2.setText(getResources().getString(R.string.noInternet_en));
        } else {
            txtNoInternet1.setText(getResources().getString(R.string.internet_tidak_tersedia));
            txtNoInternet2.setText(getResources().getString(R.string.noInternet));
        }

        btnOk.setOnClickListener(view -> noInternetDialog.dismiss());
        noInternetDialog.show();

    }

    /**
     * Same load-and-toggle as startPlaybackWithProgress, without the buffering bar; the broadcast
     * receiver's play command uses it.
     */
    private void startPlayback(String trackTitle, String trackUrl) {
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    // prepare blocks, so it runs off the main thread. Exceptions are logged; one that
                    // fails the load ends the task without playing.
                    AppSettings.mediaPlayer.setDataSource(strings[0]);
                    AppSettings.mediaPlayer.prepare();
                } catch (Exception e) {
                    Log.d("AtkjListActivity", "doInBackground: " + e.getMessage());
                    // An IllegalStateException only means the player already holds its track.
                    if (!(e instanceof IllegalStateException)) return null;
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                if (s == null) return;
                // Duration drives the seek bar's percentage and endPosition the countdown; both
                // are read only after a successful prepare or with a track already loaded.
                AppSettings.endPosition = AppSettings.duration = AppSettings.mediaPlayer.getDuration();
                // Toggles: a player that is not playing starts and posts the notification, one
                // that is playing pauses, so one call serves both as play and as pause.
                if (!AppSettings.mediaPlayer.isPlaying()) {
                    AppSettings.mediaPlayer.start();
                    playButton.setImageResource(R.drawable.pause_icon);
                    showNotification(trackTitle);
                } else {
                    AppSettings.mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.play_icon);
                }
                updateSeekBar();
            }
        }.execute(trackUrl);
    }

    /**
     * Shows the bar in onPreExecute on the main thread, prepares in the background, and hides the
     * bar in onPostExecute on both the failure and the success path.
     */
    private void startPlaybackWithProgress(String trackTitle, String trackUrl, ProgressBar progressBar) {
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
                    Log.d("AtkjListActivity", "doInBackground: " + e.getMessage());
                    // An IllegalStateException only means the player already holds its track.
                    if (!(e instanceof IllegalStateException)) return null;
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                if (s == null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                AppSettings.endPosition = AppSettings.duration = AppSettings.mediaPlayer.getDuration();
                if (!AppSettings.mediaPlayer.isPlaying()) {
                    AppSettings.mediaPlayer.start();
                    playButton.setImageResource(R.drawable.pause_icon);
                    showNotification(trackTitle);
                } else {
                    AppSettings.mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.play_icon);
                }
                updateSeekBar();
                progressBar.setVisibility(View.GONE);
            }
        }.execute(trackUrl);
    }

    /**
     * Passes the first three columns of each cursor row by position to AtkjItem and appends the
     * items to audioList; on an empty cursor isAfterLast is true at once, so the loop body never
     * runs.
     */
    private void loadListFromDatabase(ContentLoadingProgressBar loadingProgressBar) {

        Cursor data = database.getAllAudio();
        AtkjItem[] listData = new AtkjItem[data.getCount()];

        int index = 0;
        data.moveToFirst();
        while (!data.isAfterLast()) {
            listData[index] = new AtkjItem(data.getString(0), data.getString(1), data.getString(2));
            audioList.add(listData[index]);
            index++;
            data.moveToNext();

        }
        data.close();
        adapter.notifyDataSetChanged();
        // A query typed before the list arrived is applied to it.
        searchAudio.setText(searchAudio.getText());
        searchAudio.setSelection(searchAudio.length());
        loadingProgressBar.hide();
    }

    /**
     * Stops any shared player and installs a new idle one with this screen as its listener, so the
     * next setDataSource finds the state it needs.
     */
    private void initMediaPlayer() {

        if (AppSettings.mediaPlayer != null) {
            AppSettings.mediaPlayer.stop();
        }
        AppSettings.mediaPlayer = null;
        AppSettings.mediaPlayer = new MediaPlayer();
        AppSettings.mediaPlayer.setOnBufferingUpdateListener(this);
        AppSettings.mediaPlayer.setOnCompletionListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupSeekBar() {
        // The bar's 0 to 99 range is read as a percentage of the track.
        seekBar.setMax(99);

        // Returns false so the seek bar still handles the touch and moves its thumb; the seek uses
        // the progress at that moment and happens only while playing.
        seekBar.setOnTouchListener((view, motionEvent) -> {
            if (AppSettings.mediaPlayer.isPlaying()) {
                AppCompatSeekBar sb = (AppCompatSeekBar) view;
                // Divides before multiplying: for a 245000 ms track, 245000 / 100 = 2450 ms per
                // step, so progress 40 seeks to 98000 ms.
                int playPositionInMilliseconds = (AppSettings.duration / 100) * sb.getProgress();
                AppSettings.mediaPlayer.seekTo(playPositionInMilliseconds);
            }
            return false;
        });
    }

    /**
     * Progress is the played share in percent, e.g. 60000 of 240000 ms gives 25; the float cast
     * keeps the division from truncating to 0. When not playing the bar goes to 0 and nothing more
     * is posted, which ends the timer loop.
     */
    private void updateSeekBar() {
        if (AppSettings.mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) AppSettings.mediaPlayer.getCurrentPosition() / AppSettings.duration) * 100));
            if (AppSettings.mediaPlayer.isPlaying()) {
                // Runs updateTimer one second later.
                Runnable timerUpdate = this::updateTimer;
                handler.postDelayed(timerUpdate, 1000);
            }
        } else {
            seekBar.setProgress(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The ACTION extra must be present, since requireNonNull throws without it; unknown values do
     * nothing. Play goes through startPlayback's load-and-toggle, and stop resets the player to
     * idle so a later play loads the stored URL again.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (Objects.requireNonNull(intent.getStringExtra("ACTION"))) {
                case "PlayMediaPlayer":
                    startPlayback(AppSettings.title, AppSettings.url);
                    break;
                case "PauseMediaPlayer":
                    AppSettings.mediaPlayer.pause();
                    break;
                case "StopMediaPlayer":
                    AppSettings.mediaPlayer.reset();
                    break;
            }
        }
    };

    /**
     * Any active network counts as available; only a null active network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return Objects.requireNonNull(connectivityManager).getActiveNetworkInfo() != null;
    }

    public void clearActionBarTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * Re-creating a channel that already exists with the same id keeps it, so this can run on
     * every start.
     */
    public void showNotification(String trackTitle) {

        NotificationChannel channel;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Rekaman ATKJ", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
        }

        // Tapping the notification reopens this screen with KEY and the track title, which
        // onCreate uses to restore the controls; FLAG_UPDATE_CURRENT puts the newest extras into
        // an earlier pending intent with the same request code.
        Intent mIntent = new Intent(this, AtkjListActivity.class);
        mIntent.putExtra("KEY", "NOTIFICATION");
        mIntent.putExtra("JUDUL", trackTitle);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 3, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The three action intents go to AtkjNotifReceiver and differ only in ACTION_KEY; since
        // extras don't make pending intents distinct, each gets its own request code below.
        Intent intentPlay = new Intent(this, AtkjNotifReceiver.class);
        intentPlay.putExtra("ACTION_KEY", "play");

        Intent intentPause = new Intent(this, AtkjNotifReceiver.class);
        intentPause.putExtra("ACTION_KEY", "pause");

        Intent intentStop = new Intent(this, AtkjNotifReceiver.class);
        intentStop.putExtra("ACTION_KEY", "stop");

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.logo_hang_baru);

        androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

        mBuilder.setSmallIcon(R.drawable.exo_notification_small_icon);
        mBuilder.setContentTitle("Anda Tanya Kami Jawab");
        mBuilder.setContentText(trackTitle);
        mBuilder.setLargeIcon(icon);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.addAction(R.drawable.exo_icon_play, "Play", PendingIntent.getBroadcast(this, 4, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT));
        mBuilder.addAction(R.drawable.exo_icon_pause, "Pause", PendingIntent.getBroadcast(this, 5, intentPause, PendingIntent.FLAG_UPDATE_CURRENT));
        mBuilder.addAction(R.drawable.exo_icon_stop, "Stop", PendingIntent.getBroadcast(this, 6, intentStop, PendingIntent.FLAG_UPDATE_CURRENT));
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();

        // Indices 0, 1 and 2 are the play, pause and stop actions in the order they were added,
        // all shown in the compact view.
        mediaStyle.setShowActionsInCompactView(0, 1, 2);
        mediaStyle.setMediaSession(mediaSession.getSessionToken());

        mBuilder.setStyle(mediaStyle);
        // Ongoing, so it can't be swiped away; onCompletion removes it by NOTIFICATION_ID.
        mBuilder.setOngoing(true);
        mBuilder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_MAX);

        Notification notification = mBuilder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    protected void onDestroy() {
        // Ends this screen's once-a-second seek bar loop.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // percent is the buffered percentage, 0 to 100, so it fits the seek bar's percentage scale.
        seekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Duration, end position and timer return to zero so the screen shows no track in
        // progress.
        playButton.setImageResource(R.drawable.play_icon);
        AppSettings.endPosition = AppSettings.duration = 0;
        timerView.setText("00:00");
        // Reset, not only stopped, so the play button can load the track again.
        mediaPlayer.reset();
        notificationManager.cancel(NOTIFICATION_ID);
    }

}
