/*
 * Hosts two tabs, an appointment request page and a page listing the user's appointments, in a
 * ViewPager with a tab indicator above it. Both fragments are created up front in fragmentList,
 * which the pager adapter serves by index. CONTENT gives the tab titles in the same order.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.viewpagerindicator.TabPageIndicator;
import com.fenvotor.march.insuranceclaims.fragment.AppointmentFragment;
import com.fenvotor.march.insuranceclaims.fragment.MyAppointmentFragment;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.ArrayList;

public class HospitalGuideActivity extends ICActivity {

    String CONTENT[] = {"预约申请", "我的预约"};
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    FragmentManager fm;
    MyFragmentPagerAdapter myFragmentPagerAdapter;
    ArrayList<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_guide);

        // Runs xUtils view injection on this activity before the views are looked up manually
        // below.
        ViewUtils.inject(this);
        fm = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With only two pages, a limit of 1 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(1);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        fragmentList = new ArrayList<Fragment>();

        fragmentList.add(new AppointmentFragment());
        fragmentList.add(new MyAppointmentFragment());

        myFragmentPagerAdapter = new MyFragmentPagerAdapter(fm);
        viewPager.setAdapter(myFragmentPagerAdapter);

        // The indicator must be bound after the adapter is set, since it reads page titles from
        // the adapter.
        indicator.setViewPager(viewPager);

    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside CONTENT if fragments outnumber titles; with two of
            // each it maps 0 and 1 directly.
            return CONTENT[position % CONTENT.length];
        }
    }
}
