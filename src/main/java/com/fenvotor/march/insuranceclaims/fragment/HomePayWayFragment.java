package com.fenvotor.march.insuranceclaims.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvotor.march.insuranceclaims.R;

/**
 * Pay way of a cash order paid at home (DataHolder.FkWay 2, PAY_IN_HOME): payment on delivery, so
 * there is no pay way to fetch or choose.
 */
public class HomePayWayFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_pay_way, container, false);
    }
}
