package com.fenvotor.march.insuranceclaims.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.altetra.GetUserInfoEvent;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.AppConstant;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.adapter.HomeMenuAdapter;
import com.fenvotor.march.insuranceclaims.bean.MenuModel;
import com.fenvotor.march.insuranceclaims.fragment.BaseFragment;
import com.fenvotor.march.insuranceclaims.util.MenuUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Home tab: the server menu (APPMenuRequestV2) as a grid of categories, with the claims category
 * (lpMenuInfo) in its own slot above. A tap opens the category through MenuUtil.menuClick. Showing the tab also asks MainActivity to load the user profile.
 */
public class HomeFragment extends BaseFragment {

    private HomeMenuAdapter menuAdapter;
    private TextView tvClaims;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        RecyclerView rvMenu = view.findViewById(R.id.rv_home_menu);
        rvMenu.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The adapter shows AppConstant.indexItems itself, which saveAllMenuInfo refills in place.
        menuAdapter = new HomeMenuAdapter(AppConstant.indexItems);
        menuAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            MenuModel.IndexItem item = AppConstant.indexItems.get(position);
            MenuUtil.menuClick(getActivity(), item.getMenuCategoryID(), item.getAPPMenuList(), item.getBannerUrl());
        });
        rvMenu.setAdapter(menuAdapter);
        // Category 1 (claims) is kept out of indexItems as lpMenuInfo, the reserved slot 1 above the grid.
        tvClaims = view.findViewById(R.id.tv_home_claims);
        tvClaims.setOnClickListener(v -> {
            MenuModel.IndexItem lp = AppConstant.lpMenuInfo;
            MenuUtil.menuClick(getActivity(), lp.getMenuCategoryID(), lp.getAPPMenuList(), lp.getBannerUrl());
        });

        // MainActivity's subscriber loads the profile (app.me) on this event.
        EventBus.getDefault().post(new GetUserInfoEvent());
        getMenu();
        return view;
    }

    //获取菜单数据信息
    private void getMenu() {
        JSONObject params = new JSONObject();
        params.put("UserId", app.InsuredID);
        params.put("UserType", app.UserType);
        app.post("/json/reply/APPMenuRequestV2", params, (App.CallbackJson) response -> {
            if (response != null) {
                MenuModel menuModel = JSONObject.parseObject(response.toString(), MenuModel.class);
                MenuUtil.saveAllMenuInfo(menuModel.getResults());
                menuAdapter.notifyDataSetChanged();
                tvClaims.setVisibility(AppConstant.lpMenuInfo == null ? View.GONE : View.VISIBLE);
                if (AppConstant.lpMenuInfo != null) {
                    tvClaims.setText(AppConstant.lpMenuInfo.getCategoryName());
                }
            }
        }, msg -> {
            if (getActivity() != null) {
                app.pop(getActivity(), msg);
            }
        });
    }
}
