/*
 * Checks AtkjListActivity's audio list, using AudioDatabase as its store. Online, the server reply
 * replaces the stored rows and is shown; offline or after a 500, the stored rows show instead. A
 * search typed before the reply arrives still filters the list. StubServer.count on the index.php
 * path shows whether, and how often, the list was asked for.
 */
package com.braravia.hangmediapro.audio;

import static com.braravia.hangmediapro.TestSupport.offline;
import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.AtkjListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.AudioDatabase;

/** The ATKJ list, stored in AudioDatabase, shown, searched. */
@RunWith(RobolectricTestRunner.class)
public class AtkjListTest extends AudioTestBase {

    /**
     * Goes through row, so the list is laid out before the title is read.
     */
    private static String title(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.txtJudulAtkj)).getText().toString();
    }

    @Test
    public void onlineTheServerListReplacesTheStoredOneAndShows() {
        AudioDatabase db = new AudioDatabase(RuntimeEnvironment.getApplication());
        // One old row is stored first. After loading, the database holds exactly the three server
        // rows, so the old row was replaced rather than kept beside them.
        db.insertAudio("Rekaman lama", "lama.mp3", "dulu");
        AtkjListActivity activity = Robolectric.buildActivity(AtkjListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvATKJ);

        waitUntil(() -> count(rv) == 3);
        assertEquals("Kajian Tafsir Juz Amma", title(rv, 0));
        assertEquals("atkj_1.mp3", ((TextView) row(rv, 0).findViewById(R.id.txtUrlAtkj)).getText().toString());
        Cursor stored = db.getAllAudio();
        assertEquals(3, stored.getCount());
        assertEquals(1, stubs.StubServer.count("/hang_atkj_api/index.php"));
    }

    @Test
    public void offlineTheStoredListShows() {
        new AudioDatabase(RuntimeEnvironment.getApplication()).insertAudio("Rekaman tersimpan", "simpan.mp3", "kemarin");
        // With no active network the screen must not request the list at all (count 0). It shows
        // the stored row at once, which is why this test asserts without waiting.
        offline();
        AtkjListActivity activity = Robolectric.buildActivity(AtkjListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvATKJ);

        assertEquals(1, count(rv));
        assertEquals("Rekaman tersimpan", title(rv, 0));
        assertEquals(0, stubs.StubServer.count("/hang_atkj_api/index.php"));
    }

    @Test
    public void whenTheServerFailsTheStoredListShows() {
        new AudioDatabase(RuntimeEnvironment.getApplication()).insertAudio("Rekaman tersimpan", "simpan.mp3", "kemarin");
        // A 500 from the list endpoint falls back to the stored row once the failed reply has been
        // handled.
        stubs.StubServer.fail("/hang_atkj_api/index.php", 500);
        RecyclerView rv = Robolectric.buildActivity(AtkjListActivity.class).setup().get().findViewById(R.id.rvATKJ);

        waitUntil(() -> count(rv) == 1);
        assertEquals("Rekaman tersimpan", title(rv, 0));
    }

    @Test
    public void searchTypedBeforeTheListLoadsFiltersItByTitle() {
        // Only created: the list request is out, its reply not yet handed to the screen.
        AtkjListActivity activity = Robolectric.buildActivity(AtkjListActivity.class).create().get();
        RecyclerView rv = activity.findViewById(R.id.rvATKJ);
        EditText search = activity.findViewById(R.id.edtCariAudioATKJ);

        // "HADITS" matches "Hadits", so case is ignored. The wait needs exactly one list request
        // and a filled adapter before the single filtered row is checked. "kajian" then matches
        // all three titles.
        search.setText("HADITS");
        waitUntil(() -> stubs.StubServer.count("/hang_atkj_api/index.php") == 1 && count(rv) > 0);
        assertEquals(1, count(rv));
        assertEquals("Kajian Hadits Arbain", title(rv, 0));

        search.setText("kajian");
        assertEquals(3, count(rv));
    }
}
