/*
 * JUnit runs the @BeforeClass server start once before any test of a subclass, then the @Before
 * steps before each test. Every test therefore begins from the server's seeded data with Picasso's
 * provider started.
 */
package com.braravia.hangmediapro.video;

import static com.braravia.hangmediapro.TestSupport.startPicassoProvider;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.hangtv.youtubeplaylist.HomeTabsFragment;

import org.junit.Before;
import org.junit.BeforeClass;

import stubs.StubServer;

/** The stand-in server, reset before each test, Picasso's provider, and finding for the video tests. */
abstract class VideoTestSupport {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void serverResetAndPicasso() {
        StubServer.reset();
        startPicassoProvider();
    }

    /**
     * A list that never got an adapter counts as 0 rather than throwing.
     */
    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row view at a position, laid out. */
    static View row(RecyclerView rv, int position) {
        // Without a measure and layout pass the RecyclerView has bound no view holders, so the
        // lookup below would find nothing. Rows that fall below the fixed 4000 px height are not
        // laid out, so row() gives null for them too.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The page of the gallery's tabs that is of the given class. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(
                com.braravia.hangmediapro.R.id.frame_container);
        // Gives null when frame_container holds nothing or a fragment other than HomeTabsFragment.
        if (!(tabs instanceof HomeTabsFragment)) return null;
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            // A page whose view has not been created yet is skipped. The first match in the child
            // manager's order wins.
            if (type.isInstance(f) && f.getView() != null) return (T) f;
        }
        return null;
    }
}
