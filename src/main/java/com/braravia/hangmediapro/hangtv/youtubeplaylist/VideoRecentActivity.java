/*
 * Lists the recently opened videos in a vertical list, with an empty-state text when the store has
 * none. onCreate sets up the views once, and onResume reads the store again, so a video opened
 * from this screen is listed on return.
 */
package com.braravia.hangmediapro.hangtv.youtubeplaylist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoListAdapter;
import app.model.FavouriteRecord;
import app.storage.RecentDatabase;

import com.braravia.hangmediapro.R;

import java.util.ArrayList;

/**
 * The videos opened before, newest first, from the recent-video store.
 */
public class VideoRecentActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recent);
        recyclerView = findViewById(R.id.rv_video);
        emptyText = findViewById(R.id.text_no);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new RecentDatabase is opened and read on each resume, and a new adapter replaces the
        // old one.
        ArrayList<FavouriteRecord> recents = new RecentDatabase(this).getRecents();
        recyclerView.setAdapter(new VideoListAdapter(this, recents));
        // The empty-state text is shown only when the store returns no rows.
        emptyText.setVisibility(recents.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
