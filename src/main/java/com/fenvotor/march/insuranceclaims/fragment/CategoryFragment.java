/*
 * Top screen of the category browser: a ViewPager of CateChildFragment pages, one per first-level
 * goods type, with a TabPageIndicator showing their names. The pager starts empty. fetchData posts
 * QueryGoodsType with only Level 1, and its callback refills cateList, stores the results in
 * app.dataHolder.TypeItemList, rebuilds vp_list and refreshes both the pager adapter and the
 * indicator. The search icon opens ProductSearchActivity with isCateSearch set to false, unlike a
 * category tap in CategoryButtonListFragment.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.viewpagerindicator.TabPageIndicator;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsTypeItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsTypeRes;
import com.fenvotor.march.insuranceclaims.productshop.ProductSearchActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryFragment extends BaseFragment{
    View contentView;
    ICActivity me;
    CateFragmentAdapter cateFragmentAdapter;
    private TabPageIndicator tabPageIndicator;
    ViewPager viewPager;
    ArrayList<Fragment> vp_list;
    ArrayList<QueryGoodsTypeItem> cateList;
    App app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (App) getActivity().getApplication();
        contentView = inflater.inflate(R.layout.fragment_category, container, false);
        tabPageIndicator = (TabPageIndicator) contentView.findViewById(R.id.indicator);
        viewPager = (ViewPager) contentView.findViewById(R.id.vp_category);
        cateList = new ArrayList<>();
        vp_list = new ArrayList<>();
        // cateList is still empty here, so this yields no pages until the response arrives.
        createCateChildFragmentList();
        // The child fragment manager nests the pages inside this fragment.
        cateFragmentAdapter = new CateFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(cateFragmentAdapter);
        tabPageIndicator.setViewPager(viewPager);
        fetchData(null, 1);
        contentView.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.dataHolder.isCateSearch = false;
                app.coverBy(getActivity(), ProductSearchActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return contentView;
    }

    void createCateChildFragmentList() {
        vp_list.clear();
        // Builds one page per category, index for index with cateList, so getPageTitle can read
        // names from cateList by page position.
        for (int i = 0; i < cateList.size(); i++) {
            CateChildFragment cateChildFragment = new CateChildFragment();
            Bundle args = new Bundle();
            args.putString("title", cateList.get(i).getGoodsTypeName());
            args.putSerializable("cateParent", cateList.get(i));
            cateChildFragment.setArguments(args);
            vp_list.add(cateChildFragment);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    /**
     * onCreateView passes a null ParentID, so the request body holds only Level.
     */
    void fetchData(Integer ParentID, Integer Level) {
        HashMap<String, Object> arg = new HashMap<>();
        if (ParentID != null) {
            arg.put("ParentID", ParentID);
        }
        if (Level != null) {
            arg.put("Level", Level);
        }
        JSONObject jo = new JSONObject(arg);
        app.post("QueryGoodsType", jo, new App.CallbackJson() {
            @Override
            public void json(JSONObject jo) {
                QueryGoodsTypeRes res = JSON.parseObject(jo.toString(), QueryGoodsTypeRes.class);
                cateList.clear();
                for (QueryGoodsTypeItem item : res.getResults()) {
                    cateList.add(item);
                }
                // Also stores the first-level list on the application's data holder.
                app.dataHolder.TypeItemList = res.getResults();
                createCateChildFragmentList();
                cateFragmentAdapter.notifyDataSetChanged();
                // The indicator keeps its own tabs, so it is refreshed separately after the
                // adapter.
                tabPageIndicator.notifyDataSetChanged();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                // On failure the message goes to app.pop and the pager keeps its current pages.
                app.pop(getActivity(), msg);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        me = (ICActivity) getActivity();
    }

    class CateFragmentAdapter extends FragmentPagerAdapter {

        public CateFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return vp_list.get(position);
        }

        @Override
        public int getCount() {
            // Page count comes from vp_list and titles from cateList; the response callback
            // rebuilds both together.
            return vp_list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return cateList.get(position).getGoodsTypeName();
        }
    }
}
