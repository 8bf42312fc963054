package com.braravia.hangmediapro.video;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braravia.hangmediapro.hangtv.youtubeplaylist.HomeTabsFragment;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Waiting and finding for the video tests. */
final class VideoTestSupport {
    private VideoTestSupport() {
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row view at a position, laid out. */
    static View row(RecyclerView rv, int position) {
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
        if (!(tabs instanceof HomeTabsFragment)) return null;
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return (T) f;
        }
        return null;
    }
}
