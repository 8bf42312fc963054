package com.braravia.hangmediapro.hangtv.youtubeplaylist;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.navbar.FavoriteFragment;

import com.braravia.hangmediapro.R;

/**
 * The video gallery: the home tabs (latest, all videos, playlists) or the favourites, switched by
 * the two buttons at the bottom. The toolbar holds the title and the search field that the video
 * and playlist pages filter by.
 */
public class MainActivity extends AppCompatActivity {

    public EditText searchInput;
    private LinearLayout searchLayout;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        searchLayout = findViewById(R.id.lay_search);
        searchInput = findViewById(R.id.search_input);
        Button homeButton = findViewById(R.id.btn_nav_home);
        Button favouriteButton = findViewById(R.id.btn_nav_favourite);

        homeButton.setOnClickListener(view -> showHome());
        favouriteButton.setOnClickListener(view -> showFragment(new FavoriteFragment(this)));
        showHome();
    }

    private void showHome() {
        setToolbarTitle(getString(R.string.galeri_video));
        showFragment(new HomeTabsFragment());
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    public void setLayoutVisibility(int visibility) {
        searchLayout.setVisibility(visibility);
    }
}
