/*
 * Hosts a two-page pager of blood pressure and blood sugar fragments that stays in step with a
 * group of two radio buttons. onCreateView reuses or inflates the root view, then rebuilds the
 * page list, the adapter and every listener on each call. Tapping a button moves the pager through
 * onClick, and swiping fires onPageSelected, which checks the matching button, so either control
 * keeps the other in sync. The back icon finishes the host activity. The remaining overrides pass
 * lifecycle events to the Sensors Data helper.
 */
package com.fenvotor.march.insuranceclaims.ui.discovery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SecondFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private WeakReference<View> mRootView;
    private LayoutInflater mInflater;
    private RadioGroup mRadioGroup;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;

    /**
     * A strong reference to the current root, which is also held weakly in mRootView;
     * onDestroyView reads this field to detach the view.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //手动缓存mRootView，不要每次都新建一个View。
        if(inflater!=null){
            mInflater=inflater;
        }
        else{
            mInflater = LayoutInflater.from(getActivity());
        }
        // A weakly held view that is still alive is reused after it leaves its old parent;
        // otherwise the layout is inflated without a parent.
        rootView = mRootView == null ? null : mRootView.get();
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                if(parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(rootView);
                }
            }
        } else {
            rootView = mInflater.inflate(R.layout.fragment_second, null, false);
            mRootView = new WeakReference<View>(rootView);
        }
        mRadioGroup=rootView.findViewById(R.id.radioGroup2);
        viewPager=rootView.findViewById(R.id.vPager);
        rootView.findViewById(R.id.rbtn_blood_pressure).setOnClickListener(this);
        rootView.findViewById(R.id.rbtn_blood_sugar).setOnClickListener(this);
        // New child fragments are created on every onCreateView. The list index is the page index:
        // 0 pairs with the pressure button and 1 with the sugar button in onPageSelected and
        // onClick.
        fragments=new ArrayList<>();
        fragments.add(new BloodPressureFragment());
        fragments.add(new BloodSugarFragment());
        // The child fragment manager nests the pages inside this fragment, and getItem reads from
        // the list built just above.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.setOnPageChangeListener(this);
        // The pager starts on page 0, so the pressure button is checked to match before any
        // selection event arrives.
        mRadioGroup.check(R.id.rbtn_blood_pressure);
        rootView.findViewById(R.id.iv_back).setOnClickListener(v -> {
            // Finishing the activity closes the whole screen, not only this fragment.
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return rootView;

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // 当前viewpager滑动的状态
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        //当前的viewpager页面、viewpager页面所占的百分比、viewpager页面滑出去的偏移量
    }

    @Override
    public void onPageSelected(int i) {
        // Any position other than 0 or 1 leaves the radio group as it is; the adapter holds only
        // two pages.
        switch(i){
            case 0:
                mRadioGroup.check(R.id.rbtn_blood_pressure);
                break;
            case 1:
                mRadioGroup.check(R.id.rbtn_blood_sugar);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root so a later onCreateView can add it to a new container. The
        // root may already have been detached from its parent here.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.rbtn_blood_sugar:
                // A smooth scroll still fires onPageSelected, which checks this same button.
                // Checking does not call onClick, so the two handlers do not loop.
                viewPager.setCurrentItem(1,true);
                break;
            case R.id.rbtn_blood_pressure:
                viewPager.setCurrentItem(0,true);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
