/*
 * Hosts the shop's goods-category tabs: a TabPageIndicator over a MyViewPager with one
 * ShopCarViewPagerListViewItemFragment page per category, each given its TypeTag. Category data is
 * cached in app.dataHolder.TypeItemList. onResume and onHiddenChanged rebuild titleList and the
 * page fragments from that cache. When the cache is null they request level-1 types from
 * QueryGoodsType, and its callback fills the cache and rebuilds the same way. titleList and
 * vp_list must stay index-aligned with TypeItemList, because the adapter and createFragments read
 * them by position. HandleList separately groups cart items by pay type.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.viewpagerindicator.TabPageIndicator;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsCartItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsTypeItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsTypeRes;
import com.fenvotor.march.insuranceclaims.productshop.ProductSearchActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class MyShopCarFragment extends BaseFragment {
    ICActivity me;
    View contentView;
    ArrayList<String> titleList;
    ArrayList<Fragment> vp_list;
    MyViewPager viewPager;
    private TabPageIndicator tabPageIndicator;
    App app;
    private ArrayList<Integer> intList;
    private LinkedList<QueryGoodsCartItem> goodsCartList;
    private ShopCarCateAdapter shopCarCateAdapter;
    private ArrayList<LinkedList<QueryGoodsCartItem>> goodsCartParentList;
    /**
     * Becomes true at the end of onResume. Until then onHiddenChanged does nothing, since the
     * adapter it notifies is created in onResume.
     */
    private boolean hasCreate = false;
    String[] str_vp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //数据
        intList = new ArrayList<>();
        titleList = new ArrayList<>();
        goodsCartList = new LinkedList<>();
        goodsCartParentList = new ArrayList<>();

        contentView = inflater.inflate(R.layout.fragment_my_shop_car, container, false);

        tabPageIndicator = (TabPageIndicator) contentView.findViewById(R.id.indicator);
        viewPager = (MyViewPager) contentView.findViewById(R.id.vp_category);
        viewPager.setScanScroll(true);
        vp_list = new ArrayList<>();

        // Assigned here, so onResume and the hidden-change handler can use app once the view
        // exists.
        app = (App) getActivity().getApplication();


        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.coverBy(getActivity(), ProductSearchActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        contentView.findViewById(R.id.iv_search).setOnClickListener(listener1);
        return contentView;
    }

    /**
     * A null argument is left out of the request. For example, (null, 1) sends only Level 1,
     * asking for top-level types with no parent filter.
     */
    void fetchShopCarTypeData(Integer TypeParentID, Integer TypeLevel) {
        HashMap<String, Object> map = new HashMap<>();
        if (TypeParentID != null) {
            map.put("ParentID", TypeParentID);
        }
        if (TypeLevel != null) {
            map.put("Level", TypeLevel);
        }
        JSONObject paramet = new JSONObject(map);
        app.post("QueryGoodsType", paramet, new App.CallbackJson() {
            @Override
            public void json(JSONObject j) {
                //先封装，获取服务器数据
                QueryGoodsTypeRes res = com.alibaba.fastjson.JSON.parseObject(j.toString(), QueryGoodsTypeRes.class);
                //先放入公共数据
                app.dataHolder.TypeItemList = res.getResults();
                titleList.clear();
                //列表数据添加到titleList中
                if (app.dataHolder.TypeItemList != null) {
                    for (QueryGoodsTypeItem item : app.dataHolder.TypeItemList) {
                        titleList.add(item.getTypeTagName());
                    }
                }
                // The page fragments are rebuilt before the adapter and indicator are notified, so
                // the new page count and titles are in place when they redraw. The adapter used
                // here is the one onResume assigns right after starting this request.
                createFragments();
                shopCarCateAdapter.notifyDataSetChanged();
                tabPageIndicator.notifyDataSetChanged();

            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                app.pop(getActivity(), error);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again after its first resume.
        if (!hidden && hasCreate) {
            Log.i("====", "显示了。。。");
            titleList.clear();
            if (app.dataHolder.TypeItemList != null) {
                for (QueryGoodsTypeItem item : app.dataHolder.TypeItemList) {
                    titleList.add(item.getTypeTagName());
                }
                createFragments();
                shopCarCateAdapter.notifyDataSetChanged();
                tabPageIndicator.notifyDataSetChanged();
                // Re-attaching the adapter and re-binding the indicator makes both rebuild their
                // pages and tabs from the freshly created fragment list.
                viewPager.setAdapter(shopCarCateAdapter);
                tabPageIndicator.setViewPager(viewPager);
                shopCarCateAdapter.notifyDataSetChanged();
                tabPageIndicator.notifyDataSetChanged();
                Log.i("====", "刷新了。。。。");
            } else {
                fetchShopCarTypeData(null, 1);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so that repeated resumes don't append the same titles again.
        titleList.clear();

        //获取本地缓存：有：放置数据；无：从服务器获取到titleList，再createFragment
        if (app.dataHolder.TypeItemList != null) {
            for (QueryGoodsTypeItem item : app.dataHolder.TypeItemList) {
                titleList.add(item.getTypeTagName());
            }
            createFragments();
        } else {
            fetchShopCarTypeData(null, 1);
        }
        // A new adapter on the child fragment manager is created each resume, and the pager and
        // indicator are bound to it.
        shopCarCateAdapter = new ShopCarCateAdapter(getChildFragmentManager());
        viewPager.setAdapter(shopCarCateAdapter);
        tabPageIndicator.setViewPager(viewPager);

        hasCreate = true;
        shopCarCateAdapter.notifyDataSetChanged();
        tabPageIndicator.notifyDataSetChanged();

    }


    /**
     * Replaces vp_list with one page fragment per title, passing each the TypeTag of the category
     * at the same index.
     */
    void createFragments() {
        vp_list.clear();
        for (int i = 0; i < titleList.size(); i++) {
            ShopCarViewPagerListViewItemFragment f = new ShopCarViewPagerListViewItemFragment();
            Bundle bundle = new Bundle();
            // Index i is valid in TypeItemList because titleList is always built from that list in
            // the same order. Calling this with a titleList longer than the cache would throw.
            bundle.putSerializable("TypeTag", app.dataHolder.TypeItemList.get(i).getTypeTag());
            f.setArguments(bundle);
            vp_list.add(f);
        }
    }


    class ShopCarCateAdapter extends FragmentPagerAdapter {
        public ShopCarCateAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return vp_list.get(position);
        }

        @Override
        public int getCount() {
            return vp_list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {//title
            return titleList.get(position);
        }
    }

    /**
     * Collects distinct pay types into intList, seeded with 1 and 2 and then in first-seen order.
     * It then fills goodsCartParentList with one group of cart items per pay type, for the first
     * str_vp.length types.
     */
    void HandleList() {
        intList.clear();
        intList.add(1);
        intList.add(2);
        //首先判断goodsCartList当有的payType
        for (int i = 0; i < goodsCartList.size(); i++) {
            boolean hasBeen = true;
            for (int j = 0; j < intList.size(); j++) {
                // Example: cart pay types [2, 3, 2] give intList [1, 2, 3], because 2 is already
                // seeded and 3 is added once.
                if (intList.get(j) == goodsCartList.get(i).getPayType()) {
                    hasBeen = false;
                }
            }

            if (hasBeen) {
                intList.add(goodsCartList.get(i).getPayType());
            }
        }

        //判断完，按payType分组，排成多维数组
        goodsCartParentList.clear();

        // str_vp.length must not exceed intList.size(). Continuing the example with three tabs,
        // the groups are [] for 1, both type-2 items for 2, and the type-3 item for 3.
        for (int a = 0; a < str_vp.length; a++) {
            LinkedList<QueryGoodsCartItem> list = new LinkedList<>();
            for (int b = 0; b < goodsCartList.size(); b++) {
                if (goodsCartList.get(b).getPayType() == intList.get(a)) {
                    list.add(goodsCartList.get(b));
                }
            }
            goodsCartParentList.add(list);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be an ICActivity, or this cast throws when the fragment attaches.
        me = (ICActivity) getActivity();
    }

    /**
     * Opens the product search screen, the same action as the search icon listener set in
     * onCreateView.
     */
    public void iv_click(View view) {
        app.coverBy(getActivity(), ProductSearchActivity.class);
    }
}
