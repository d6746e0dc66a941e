/*
 * Hosts three child pages, medicine, eating and sport records, in a ViewPager, with a radio group
 * of three buttons kept in step with the current page. A button click moves the pager to its page
 * with a scroll animation, and a page change, from a swipe or a click, checks the matching button.
 * The root view is kept through a weak reference and in a field, and onDestroyView detaches it
 * from its container so it can be reused. A back button finishes the host activity, and clicks and
 * lifecycle events are forwarded to the Sensors Data tracking helper.
 */
package com.fenvotor.march.insuranceclaims.ui.discovery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 日常报告
 */
public class DailyReportFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private LayoutInflater mInflater;
    private WeakReference<View> mRootView;
    private RadioGroup mRadioGroup;
    /**
     * Also stored here so onDestroyView can reach the view after onCreateView returns.
     */
    private View rootView;
    private ViewPager viewPager;
    /**
     * Page fragments in page order; position 0 is medicine, 1 eating, 2 sport, matching the switch
     * cases below.
     */
    private ArrayList<Fragment> fragments;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater != null) {
            this.mInflater = inflater;
        } else {
            this.mInflater = LayoutInflater.from(getActivity());
        }
        // Reuses the earlier view if it is still reachable, removing it from its old parent so it
        // can be added to a new container.
        rootView = mRootView == null ? null : mRootView.get();
        if (rootView != null) {
            ViewParent vp = rootView.getParent();
            if (vp != null && vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(rootView);
            }
        } else {
            rootView = mInflater.inflate(R.layout.fragment_daily_report, null, false);
            mRootView = new WeakReference<View>(rootView);
        }

        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup2);
        viewPager = (ViewPager) rootView.findViewById(R.id.vPager);
        // This fragment is the click handler for all three buttons; onClick maps each button id to
        // a page index.
        rootView.findViewById(R.id.rbtn_drink_medicine).setOnClickListener(this);
        rootView.findViewById(R.id.rbtn_eat_record).setOnClickListener(this);
        rootView.findViewById(R.id.rbtn_sport_record).setOnClickListener(this);

        // 滑动自动切换状态
        fragments = new ArrayList<>();
        // New child instances are made on each call. FragmentPagerAdapter calls getItem only for a
        // page the child fragment manager does not already hold.
        fragments.add(new DrinkMdeicineFragment());
        fragments.add(new EatRecordFragment());
        fragments.add(new SportRecordFragment());
        // The child fragment manager scopes the pages to this fragment, not to the host activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // Drives onPageSelected, which keeps the radio group matching the shown page.
        viewPager.setOnPageChangeListener(this);
        // 默认选中第一页
        mRadioGroup.check(R.id.rbtn_drink_medicine);
        // Finishes the whole host activity.
        rootView.findViewById(R.id.iv_back).setOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        return rootView;
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                mRadioGroup.check(R.id.rbtn_drink_medicine);
                break;
            case 1:
                mRadioGroup.check(R.id.rbtn_eat_record);
                break;
            case 2:
                mRadioGroup.check(R.id.rbtn_sport_record);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbtn_drink_medicine:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.rbtn_eat_record:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.rbtn_sport_record:
                viewPager.setCurrentItem(2, true);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept root view so a later onCreateView can add it to a new container. The
        // container may already have detached the view, in which case there is no parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
