/*
 * Lists duas and dhikr from a local database and filters them by the text typed into a search box.
 * When online, onCreate first fetches the index from a web API. It rewrites the local table when
 * the server's entry count differs from the stored count, then loads the list. Offline, or when
 * the request fails, it loads the stored rows directly. Loading fills the shared
 * AppSettings.duaList for the current language and hands it to a new adapter. The search watcher
 * filters that same shared list into the adapter.
 */
package com.braravia.hangmediapro.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.hangtv.util.ItemOffsetDecoration;

import app.adapters.DoaAdapter;
import app.database.AudioDatabase;
import app.content.DetailItem;
import app.auth.AudioApi;
import app.model.DuaRecord;
import app.model.IndexDuaResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class DuaListActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    AudioDatabase dbHelper;
    DoaAdapter adapter;
    private LinearLayout emptyLayout;
    private ContentLoadingProgressBar progressBar;
    private EditText searchBox;

    /**
     * Rebuilds the shared list from scratch each time, so repeated loads never duplicate entries.
     * It is called from onCreate or from the Retrofit callback, both on the main thread.
     */
    private void loadDuaList() {
        if (AppSettings.duaList.size() != 0) {
            AppSettings.duaList.clear();
        }
        // English rows fill the second constructor slot and leave the first and fourth empty.
        // Indonesian rows fill the first and fourth and leave the second and fifth empty. Columns
        // 0 to 4 are read by position, so each query's column order must match these calls.
        if (AppSettings.language.equals("en")) {
            Cursor cursor1 = dbHelper.getEnglishDuas();
            // On an empty cursor, moveToFirst leaves it past the last row, so the loop does not
            // run and the list stays empty.
            cursor1.moveToFirst();
            while (!cursor1.isAfterLast()) {
                DetailItem item = new DetailItem("", cursor1.getString(0),
                        cursor1.getString(1), "", cursor1.getString(2),
                        cursor1.getString(3), cursor1.getString(4));
                AppSettings.duaList.add(item);
                cursor1.moveToNext();

            }
            cursor1.close();
        }else {
            Cursor cursor = dbHelper.getIndonesianDuas();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DetailItem item = new DetailItem(cursor.getString(0), "",
                        cursor.getString(1), cursor.getString(2), "",
                        cursor.getString(3), cursor.getString(4));
                AppSettings.duaList.add(item);
                cursor.moveToNext();

            }
            cursor.close();
        }

        // The search watcher filters through this adapter once this load has run.
        adapter = new DoaAdapter(AppSettings.duaList, this);
        recyclerView.setAdapter(adapter);
        // A query typed before the list arrived is applied to it.
        searchBox.setText(searchBox.getText());
        // setText moves the cursor back to the start of the box, so it is put at the end of the
        // query again.
        searchBox.setSelection(searchBox.length());

        // The not-found layout appears when the adapter reports no items, for example when the
        // database holds no rows for the current language.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        progressBar.hide();

    }

    private void downloadDuaData(){


        AudioApi.getInstance().getService().fetchIndexDua().enqueue(new Callback<IndexDuaResponse>() {
            @Override
            public void onResponse(Call<IndexDuaResponse> call, Response<IndexDuaResponse> response) {
                // body() is null for an unsuccessful HTTP response; the stored data is then shown
                // unchanged.
                IndexDuaResponse model = response.body();
                Cursor stored = dbHelper.getIndonesianDuas();
                // The stored count comes from the Indonesian query, whichever language is active.
                int listSize = stored.getCount();
                stored.close();

                // Replace the local data only when the server returns a different number of entries
                if (model != null) {
                    // Example: with 40 stored rows, a server list of 42 replaces the table. A list
                    // of 40 keeps the table even if entries changed, and an empty server list
                    // never wipes it.
                    if (model.getData().size() != 0 && model.getData().size() != listSize) {
                        List<DuaRecord> dataList = model.getData();


                            // All rows are deleted before the new ones are inserted one by one,
                            // each with both titles, Arabic text, both translations, history and
                            // audio.
                            dbHelper.deleteAllDuas();

                    for (int i = 0; i < dataList.size(); i++) {
                            dbHelper.insertDua(dataList.get(i).getTitleId(), dataList.get(i).getTitleEn(), dataList.get(i).getArabic(), dataList.get(i).getTranslationId(),
                                    dataList.get(i).getTranslationEn(), dataList.get(i).getHistory(), dataList.get(i).getAudio());
                    }

                        Log.d("DoaDownload", "onResponse: Doa and Dhikr data downloaded");
                    }
                }
                    // Runs whether or not the table was rewritten, so the list appears after every
                    // response.
                    loadDuaList();
            }

            @Override
            public void onFailure(Call<IndexDuaResponse> call, Throwable t) {
                // The stored list is shown instead.
                Log.d("DoaDownload", "onResponse: Doa and Dhikr data download failure");
                loadDuaList();

            }
        });






    }

    /**
     * A network that is still connecting counts as connected; a missing connectivity service gives
     * false.
     */
    public boolean isConnected() {
        boolean connected = false;
        ConnectivityManager connectivity =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }
        return connected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppSettings.theme.equals("light")){
            setContentView(R.layout.activity_category_light);

            Toolbar toolbar = findViewById(R.id.toolbar_main);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextAppearance(this, R.style.video_action_bar);
            // Only the light theme overrides the toolbar background.
            toolbar.setBackgroundResource(R.color.colorPrimaryDarkLight);
        }else {
            setContentView(R.layout.activity_category_item);

            Toolbar toolbar = findViewById(R.id.toolbar_main);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextAppearance(this, R.style.video_action_bar);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle("");

        // Created before either loading path runs, since both read from it.
        dbHelper = new AudioDatabase(DuaListActivity.this);

        emptyLayout = findViewById(R.id.lyt_not_found);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.vertical_courses_list);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));

        searchBox = findViewById(R.id.edtCariDoa);

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both the query and each field are lower-cased, so matching ignores case. An
                // empty query matches every entry, because every string contains the empty string.
                String query = String.valueOf(s).toLowerCase();
                List <DetailItem> tempList = new ArrayList<>();
                // English entries are matched on getTitle and all others on getId, in line with
                // the slots loadDuaList fills for each language.
                if (AppSettings.language.equals("en")){
                    for (DetailItem detailItem : AppSettings.duaList) {
                        if (detailItem.getTitle().toLowerCase().contains(query)) {
                            tempList.add(detailItem);
                        }
                    }
                }else {
                    for (DetailItem detailItem : AppSettings.duaList) {
                        if (detailItem.getId().toLowerCase().contains(query)) {
                            tempList.add(detailItem);
                        }
                    }
                }
                // adapter stays null until the first load finishes, so text typed earlier is only
                // kept in the box.
                if (adapter != null) adapter.replaceItems(tempList);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Online, the download loads the list when it answers or fails; offline, it loads straight from the
        // database.
        if (isConnected()) {
            downloadDuaData();
        } else {
            loadDuaList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
