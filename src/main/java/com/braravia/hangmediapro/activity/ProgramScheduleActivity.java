/*
 * Shows the weekly program schedule as seven swipeable tabs, one fragment per weekday from Monday
 * to Sunday. onCreate picks a light or dark layout from AppSettings.theme and fills a
 * TabPagerAdapter in day order. It then attaches the adapter to the ViewPager and links the
 * TabLayout to that pager.
 */
package com.braravia.hangmediapro.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braravia.hangmediapro.R;
import com.braravia.hangmediapro.hangtv.util.AppSettings;
import com.google.android.material.tabs.TabLayout;

import app.adapters.TabPagerAdapter;
import app.core.main.navbar.FridayFragment;
import app.core.main.navbar.MondayFragment;
import app.core.main.navbar.SaturdayFragment;
import app.core.main.navbar.SundayFragment;
import app.core.main.navbar.ThursdayFragment;
import app.core.main.navbar.TuesdayFragment;
import app.core.main.navbar.WednesdayFragment;

public class ProgramScheduleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        TabLayout tabLayout;
        ViewPager viewPager;
        TextView txtAppBar;

        super.onCreate(savedInstanceState);
        // Any theme value other than "light" selects the dark layout, and a null theme throws
        // NullPointerException.
        if (AppSettings.theme.equals("light"))
            setContentView(R.layout.activity_program_schedule);
        else // dark theme
            setContentView(R.layout.activity_program_schedule_dark);

        tabLayout = findViewById(R.id.tabJadwalProgram);

        viewPager = findViewById(R.id.viewPagerJadwal);
        txtAppBar = findViewById(R.id.txtJadwalAppBar);


        // With this behaviour only the visible page's fragment is resumed, and off-screen
        // fragments stay at most started.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Insertion order fixes each tab's position, from Monday at index 0 to Sunday at index 6,
        // and the second argument is the tab's title.
        adapter.addFragment(new MondayFragment(),"Sen");
        adapter.addFragment(new TuesdayFragment(),"Sel");
        adapter.addFragment(new WednesdayFragment(),"Rab");
        adapter.addFragment(new ThursdayFragment(),"Kam");
        adapter.addFragment(new FridayFragment(),"Jum");
        adapter.addFragment(new SaturdayFragment(),"Sab");
        adapter.addFragment(new SundayFragment(),"Aha");
        viewPager.setAdapter(adapter);
        // setupWithViewPager runs after setAdapter so the tabs are built from the adapter's seven
        // pages.
        tabLayout.setupWithViewPager(viewPager);
    }
}
