/*
 * Presents a list of template fragments as an endless pager. getCount reports Integer.MAX_VALUE,
 * and getItem wraps the position modulo the list size. It returns a new SliderItemFragment rebuilt
 * from the template's "params" argument, not the template itself.
 */
package com.braravia.hangmediapro.image_slider;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderPagerAdapter extends FragmentStatePagerAdapter{
    List<Fragment> fragments = new ArrayList<>();

    public SliderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // With 3 templates, position 5 maps to 2 and position 6 maps to 0.
        int realPosition = position % fragments.size(); // the real slider index to be used

        // Every template must carry arguments, because getArguments() is dereferenced directly.
        if (fragments.get(realPosition).getArguments().getString("params") != null){
            return SliderItemFragment.newInstanceWithUrl(fragments.get(realPosition).getArguments().getString("params"));
        }else{
            return SliderItemFragment.newInstanceWithResId(fragments.get(realPosition).getArguments().getInt("params"));
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
