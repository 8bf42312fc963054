/*
 * Shows the user's saved favourite videos in a vertical list, with a fallback text when there are
 * none. onCreateView builds the views and opens FavouriteDatabase, and onResume then reloads the
 * favourites from it and rebuilds the adapter through refreshList. Because of this, the list
 * reflects changes made elsewhere each time the fragment comes back into view. The fragment
 * lifecycle runs onCreateView before onResume, so the store and views exist by the time they are
 * read.
 */
package app.navbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoListAdapter;
import app.model.FavouriteRecord;
import app.storage.FavouriteDatabase;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.braravia.hangmediapro.hangtv.util.ItemOffsetDecoration;
import com.braravia.hangmediapro.hangtv.youtubeplaylist.MainActivity;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView emptyText;
    private ArrayList<FavouriteRecord> favouriteVideos;
    private FavouriteDatabase favouriteStore;
    private MainActivity activity;

    public FavoriteFragment() {
    }

    public FavoriteFragment(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new adapter on every call instead of updating the old one. The empty text is shown
     * only when the adapter reports zero items and is hidden otherwise.
     */
    private void refreshList() {
        VideoListAdapter objAdapter = new VideoListAdapter(getActivity(), favouriteVideos);
        recyclerView.setAdapter(objAdapter);
        if (objAdapter.getItemCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the list with a fresh read from the store, so a favourite removed on another
        // screen disappears here on return.
        favouriteVideos = favouriteStore.getFavourites();
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_favorite, container, false);
        // Starts empty so the field is non-null before onResume loads the stored favourites.
        favouriteVideos = new ArrayList<>();
        favouriteStore = new FavouriteDatabase(getActivity());
        ((MainActivity) requireActivity()).setToolbarTitle(getString(R.string.menu_favourite));

        recyclerView = rootView.findViewById(R.id.rv_video);
        emptyText = rootView.findViewById(R.id.text_no);
        if (AppSettings.theme.equals("light")) {
            emptyText.setTextColor(getResources().getColor(R.color.black));
        }
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        // Reassigns the host activity from the attached context, replacing any instance passed to
        // the constructor.
        activity = (MainActivity) requireActivity();
        activity.setLayoutVisibility(View.GONE);
        return rootView;
    }
}
