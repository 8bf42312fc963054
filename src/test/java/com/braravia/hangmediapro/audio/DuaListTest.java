/*
 * Opens DuaListActivity under different conditions and checks what its RecyclerView shows. Online,
 * the server's duas are stored in AudioDatabase and shown in Indonesian, and English titles appear
 * when AppSettings.language is "en". A search typed before the reply arrives still filters the
 * list. When the server answers with a page that is not the list, the stored duas appear, and
 * offline with nothing stored, the empty view shows. Rows are read through title, which
 * LongDuaTest also uses.
 */
package com.braravia.hangmediapro.audio;

import static com.braravia.hangmediapro.TestSupport.offline;
import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.DuaListActivity;
import com.braravia.hangmediapro.hangtv.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.AudioDatabase;

/** The dua list (started past HomeActivity's free gate), stored, shown by language, searched. */
@RunWith(RobolectricTestRunner.class)
public class DuaListTest extends AudioTestBase {

    /**
     * Package-private so LongDuaTest can find a row by its title. It reads txtTitleDua from the
     * row at the given position.
     */
    static String title(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.txtTitleDua)).getText().toString();
    }

    @Test
    public void onlineTheServerDuasAreStoredAndShownInIndonesian() {
        DuaListActivity activity = Robolectric.buildActivity(DuaListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.vertical_courses_list);

        waitUntil(() -> count(rv) > 0);
        // The row count must equal the number of Indonesian duas stored after the download, so the
        // screen shows what was written to the database.
        int stored = new AudioDatabase(RuntimeEnvironment.getApplication()).getIndonesianDuas().getCount();
        assertEquals(stored, count(rv));
        assertEquals("Doa Sebelum Makan", title(rv, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_not_found).getVisibility());
    }

    @Test
    public void inEnglishTheEnglishTitlesShow() {
        AppSettings.language = "en";
        DuaListActivity activity = Robolectric.buildActivity(DuaListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.vertical_courses_list);

        waitUntil(() -> count(rv) > 0);
        assertEquals("Prayer Before Eating", title(rv, 0));
    }

    @Test
    public void searchTypedBeforeTheListLoadsFiltersIt() {
        // Only created: the list request is out, its reply not yet handed to the screen.
        DuaListActivity activity = Robolectric.buildActivity(DuaListActivity.class).create().get();
        RecyclerView rv = activity.findViewById(R.id.vertical_courses_list);
        EditText search = activity.findViewById(R.id.edtCariDoa);

        // The search text is set while the list is still empty. The wait for count to differ from
        // -1 lets the reply arrive, and the filter must then apply to it. "TIDUR" matches "Doa
        // Sebelum Tidur", so case is not significant.
        search.setText("TIDUR");
        waitUntil(() -> count(rv) != -1);
        assertEquals(1, count(rv));
        assertEquals("Doa Sebelum Tidur", title(rv, 0));

        // Clearing the search brings back the whole list, measured against AppSettings.duaList's
        // size.
        search.setText("");
        assertEquals(AppSettings.duaList.size(), count(rv));
    }

    @Test
    public void whenTheDownloadFailsTheStoredDuasShow() {
        // This stored dua is the only source left once the download returns a page that is not the
        // list.
        new AudioDatabase(RuntimeEnvironment.getApplication()).insertDua("Doa tersimpan", "Stored dua", "ar", "terjemah", "translation", "HR", "a.mp3");
        // The server answers a page that is not the list (as a captive portal does).
        stubs.StubServer.fail("/hang_atkj_api/index_dua.php", 200);
        DuaListActivity activity = Robolectric.buildActivity(DuaListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.vertical_courses_list);

        waitUntil(() -> count(rv) != -1);
        assertEquals("Doa tersimpan", title(rv, 0));
    }

    @Test
    public void offlineWithNothingStoredTheEmptyViewShows() {
        offline();
        DuaListActivity activity = Robolectric.buildActivity(DuaListActivity.class).setup().get();

        // Checked right after setup, with no wait: zero rows and a visible empty view.
        assertEquals(0, count(activity.findViewById(R.id.vertical_courses_list)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_not_found).getVisibility());
    }
}
