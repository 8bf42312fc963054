/*
 * Opens ProgramScheduleActivity and checks its seven day tabs, labelled Sen to Aha, and then the
 * Monday and Friday programme lists loaded from StubServer. A day's fragment may have no view
 * until its tab is reached, so lists are looked up through the support fragment manager. Waits
 * poll until both the fragment's list and its adapter exist, and rows are read only after a
 * fixed-size layout.
 */
package com.braravia.hangmediapro.articles;

import static com.braravia.hangmediapro.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.activity.ProgramScheduleActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.main.navbar.FridayFragment;
import app.core.main.navbar.MondayFragment;

@RunWith(RobolectricTestRunner.class)
public class ProgramScheduleTest extends ArticlesTestBase {

    private ProgramScheduleActivity activity;

    @Test
    public void sevenDayTabs_eachListsThatDaysProgrammesWithPictures() {
        activity = Robolectric.buildActivity(ProgramScheduleActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabJadwalProgram);
        String[] days = {"Sen", "Sel", "Rab", "Kam", "Jum", "Sab", "Aha"};
        assertEquals(days.length, tabs.getTabCount());
        for (int i = 0; i < days.length; i++) assertEquals(days[i], tabs.getTabAt(i).getText().toString());

        // The list must be non-null before its adapter can be read; list returns null until
        // MondayFragment has a view.
        waitUntil(() -> list(MondayFragment.class) != null && list(MondayFragment.class).getAdapter() != null);
        RecyclerView monday = list(MondayFragment.class);
        assertEquals(2, monday.getAdapter().getItemCount());
        View row = firstRow(monday);
        assertEquals("Kajian Subuh", text(row, R.id.txtPembahasanProgram));
        assertEquals("Ustadz Ahmad", text(row, R.id.txtUstadzProgram));
        assertEquals("05:00", text(row, R.id.txtJamProgram));
        // Rows load their pictures asynchronously. The wait ends once StubServer has seen a
        // request for an upload path that carries the programme title with its space encoded as
        // %20.
        waitUntil(() -> stubs.StubServer.count("/hang_program_api/upload/Kajian%20Subuh.png") > 0);

        // Tab 4 is "Jum"; selecting it lets FridayFragment create its view and load that day's
        // programmes.
        tabs.getTabAt(4).select();
        waitUntil(() -> list(FridayFragment.class) != null && list(FridayFragment.class).getAdapter() != null);
        RecyclerView friday = list(FridayFragment.class);
        assertEquals(2, friday.getAdapter().getItemCount());
        assertEquals("Khutbah Jumat", text(firstRow(friday), R.id.txtPembahasanProgram));
    }

    /**
     * Returns the first fragment of the class that has a view, or null when none has one yet; the
     * waits rely on that null.
     */
    private RecyclerView list(Class<? extends Fragment> day) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (day.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.rvProgram);
        }
        return null;
    }

    /**
     * The layout manager has no view at position 0 until the list is measured and laid out at a
     * fixed 1080 × 2000 size.
     */
    private static View firstRow(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        return rv.getLayoutManager().findViewByPosition(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
