/*
 * Maps a navigation button id to a new fragment and, when a text view is given, sets its title
 * text to match; each matching call creates a fresh instance.
 */
package com.fenvotor.march.insuranceclaims.ui.discovery.fragment;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvotor.march.insuranceclaims.R;

public class FragmentFactory {
    /**
     * Shared by all calls: an id that matches no case leaves this unchanged, so the previous
     * result is returned, or null before any match.
     */
    private static Fragment fragment;
    public static Fragment createFragment(int i, TextView tv){
        switch (i){
            case R.id.btn_discover:
                fragment=new DailyReportFragment();
                if (tv != null) {
                    tv.setText("发现");
                }
                break;
            case R.id.btn_home:
                fragment=new CheckReportFragment();
                if (tv != null) {
                    tv.setText("首页");
                }
                break;
            case R.id.btn_classify:
                fragment=new SecondFragment();
                if (tv != null) {
                    tv.setText("资讯");
                }
                break;
        }
        return fragment;
    }
}
