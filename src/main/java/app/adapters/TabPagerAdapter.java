package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragments and titles are kept in two parallel lists that share the same index.
 */
public class TabPagerAdapter extends  FragmentPagerAdapter {

    //Fragments and the titles of their tabs
    private final List<Fragment> fragments= new ArrayList<>();
    private final List<String> titles= new ArrayList<>();

    @Override
    public int getCount() {
        // Counts titles. This matches the fragment count because addFragment is the only place
        // either list grows.
        return titles.size();
    }

    public TabPagerAdapter(FragmentManager fm, int behavior){
        super(fm, behavior);
    }

    //This method returns the title for each of the tabs
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    //This method returns the fragment for each of the tabs
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Tabs appear in the order of these calls. Each call adds to both lists, keeping their indexes
     * aligned.
     */
    public void addFragment(Fragment fragment, String title){
        fragments.add(fragment);
        titles.add(title);
    }
}
