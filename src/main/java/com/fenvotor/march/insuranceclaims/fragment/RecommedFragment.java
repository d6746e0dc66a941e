/*
 * Builds a product shop screen: a pull-to-refresh list whose header is an auto-paging carousel of
 * recommended goods and whose rows are grids of hot goods, one row per parent goods type.
 * onCreateView takes the host activity's queue and app object, measures the screen width, builds
 * the views in initView, and only then starts two independent QueryGoods posts, one filtered by
 * IsHot and one by IsRecommend. HandleList groups the hot results into goodParentList, which
 * HotProductAdapter turns into rows that each own a GridViewAdapter. The recommended results
 * become pre-inflated pages in viewPagerList, shown by ViewPagerAdapter. Tapping a carousel image
 * or a grid cell stores the item in app.dataHolder before opening ProductDetailActivity, and
 * pulling down repeats both posts.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joooonho.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.viewpagerindicator.CirclePageIndicator;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsRes;
import com.fenvotor.march.insuranceclaims.productshop.ProductDetailActivity;
import com.fenvotor.march.insuranceclaims.productshop.ProductSearchActivity;
import com.fenvotor.march.insuranceclaims.productshop.ProductShopActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.DensityUtil;
import com.fenvotor.march.insuranceclaims.util.MyGridView;
import com.fenvotor.march.insuranceclaims.util.ViewPagerHander;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class RecommedFragment extends BaseFragment {
    View contentView;

    View headView;
    /**
     * Drives the carousel through integer message codes; what each code does is decided inside
     * ViewPagerHander.
     */
    private ViewPagerHander viewPagerHander;
    ViewPager viewPager;
    CirclePageIndicator circlePageIndicator;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * One pre-inflated page per recommended item, rebuilt on every recommend response and read
     * directly by ViewPagerAdapter.
     */
    ArrayList<View> viewPagerList;

    PullToRefreshListView pullToRefreshListView;
    HotProductAdapter adapter;
    public RequestQueue queue;

    /**
     * Raw hot-item results, replaced on each hot response and regrouped by HandleList.
     */
    LinkedList<QueryGoodsItem> isHotList;
    LinkedList<QueryGoodsItem> isRecommendList;
    /**
     * One inner list per distinct parent type, in order of first appearance; each inner list is
     * non-empty, which the row title lookup depends on.
     */
    ArrayList<ArrayList<QueryGoodsItem>> goodParentList;
    /**
     * Distinct parent type ids collected by HandleList, parallel by index to goodParentList.
     */
    ArrayList<Long> intList;

    /**
     * Screen width in pixels, used for the header height and the grid image size.
     */
    int screenWidth;
    App app;
    ICActivity me;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a ProductShopActivity and also an ICActivity, or these casts throw
        // ClassCastException.
        queue = ((ProductShopActivity) getActivity()).queue;
        isHotList = new LinkedList<>();
        isRecommendList = new LinkedList<>();
        contentView = inflater.inflate(R.layout.fragment_recommend, container, false);
        intList = new ArrayList<>();
        goodParentList = new ArrayList<>();

        me = (ICActivity) getActivity();
        app = (App) me.getApplication();

        Display display = me.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // initView must run before the fetches, because both callbacks use adapter, viewPagerList
        // and pullToRefreshListView, which it creates.
        initView(contentView);


        fetchHotProduct();
        fetchRecommendProduct();


        return contentView;
    }

    void fetchHotProduct() {
        HashMap map = new HashMap();
        // The map becomes the request body, so the server filters goods by the IsHot flag.
        map.put("IsHot", 1);

        JSONObject jsonObject = new JSONObject(map);

        app.post("QueryGoods", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject response) {
                // goodParentList is cleared here as well, so an empty result leaves the list with
                // no rows instead of showing stale groups.
                isHotList.clear();
                goodParentList.clear();

                QueryGoodsRes res = JSON.parseObject(response.toString(), QueryGoodsRes.class);
                isHotList.addAll(res.getResults());
                Log.i("123", "isHotList--->>>" + res.getResults().toString());
                // HandleList reads the first element without a size check, so it is only called
                // when at least one hot item arrived.
                if(isHotList.size()>0){
                    HandleList();
                }
                adapter.notifyDataSetChanged();
                // Both posts end the refresh indicator, so whichever response arrives first stops
                // it.
                pullToRefreshListView.onRefreshComplete();
            }
        }, new App.CallbackError() {
            // On failure the old lists stay as they were; the error text is shown and the pull
            // gesture is released.
            @Override
            public void error(String error) {
                app.pop(me, error);
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }

    // Groups the hot products by their parent goods type
    void HandleList() {
        // The first item's type seeds intList, so the scan below skips it as already present; e.g.
        // types 5,7,5,9 give intList [5,7,9].
        intList.clear();
        intList.add(isHotList.get(0).getPGoodsTypeID());


        goodParentList.clear();
        // Quadratic duplicate check: each item's type is compared against every id collected so
        // far and appended only when none matched.
        for (int a = 0; a < isHotList.size(); a++) {
            boolean flag = true;
            for (int b = 0; b < intList.size(); b++) {
                if (intList.get(b) == isHotList.get(a).getPGoodsTypeID()) {
                    flag = false;
                }
            }

            if (flag) {
                intList.add(isHotList.get(a).getPGoodsTypeID());
            }
        }


        // Second pass: for each distinct type, gather all hot items of that type in their original
        // order; with types 5,7,5,9 on items a,b,c,d this yields [[a,c],[b],[d]].
        for (int j = 0; j < intList.size(); j++) {
            ArrayList<QueryGoodsItem> goodsList = new ArrayList<>();

            for (int k = 0; k < isHotList.size(); k++) {

                if (isHotList.get(k).getPGoodsTypeID() == intList.get(j)) {

                    goodsList.add(isHotList.get(k));
                }

            }
            Log.i("123", "goodsList--->>>" + goodsList.toString());
            Log.i("====", "goodsList.size" + goodsList.size());

            // Appending in intList order keeps goodParentList index j aligned with intList index
            // j.
            goodParentList.add(goodsList);
            Log.i("123", "goodParentList--->>>" + goodParentList.toString());
        }
        Log.i("====", "goodParentList.size" + goodParentList.size());
    }


    /**
     * Same endpoint as the hot query, filtered by IsRecommend; the results feed the carousel
     * rather than the list.
     */
    void fetchRecommendProduct() {
        HashMap map = new HashMap();
        map.put("IsRecommend", 1);

        JSONObject jsonObject = new JSONObject(map);

        app.post("QueryGoods", jsonObject, new App.CallbackJson() {

            @Override
            public void json(JSONObject response) {
                // The response can arrive after the fragment has left its activity, and the
                // inflation below needs getActivity().
                if (getActivity() == null) {
                    return;
                }
                QueryGoodsRes res = JSON.parseObject(response.toString(), QueryGoodsRes.class);
                isRecommendList.clear();
                isRecommendList.addAll(res.getResults());

                // All pages are rebuilt from scratch on each response, so refreshes replace rather
                // than append pages.
                viewPagerList.clear();

                for (int i = 0; i < isRecommendList.size(); i++) {

                    View view = getActivity().getLayoutInflater().inflate(R.layout.item_view_pager_recommed, null);
                    ImageView iv_product = (ImageView) view.findViewById(R.id.iv_product);
                    // The item is kept on the image's tag so the shared-shape click listener can
                    // recover which product was tapped.
                    iv_product.setTag(isRecommendList.get(i));
                    iv_product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Product details are passed by writing into the app-wide dataHolder,
                            // which must be set before coverBy opens the detail screen.
                            app.dataHolder.queryGoodsItem = (QueryGoodsItem) v.getTag();
                            app.dataHolder.goodID = app.dataHolder.queryGoodsItem.getGoodsID();
                            app.coverBy(getActivity(), ProductDetailActivity.class);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    TextView tv_product = (TextView) view.findViewById(R.id.tv_product);

                    // The carousel uses each item's CarouselImage, while grid cells use MainImage.
                    getMorePicture(isRecommendList.get(i).getCarouselImage(), iv_product);

                    tv_product.setText(isRecommendList.get(i).getGoodsName());

                    viewPagerList.add(view);
                }
                viewPagerAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                app.pop(me, error);
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }

    /**
     * me is also set in onCreateView; assigning it here makes the cast available from attachment
     * onward.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        me = (ICActivity) getActivity();
    }

    void initView(View parentView) {
        headView = getActivity().getLayoutInflater().inflate(R.layout.item_head_view, null);
        // The header is half as tall as it is wide, e.g. 1080 px width gives a 1080 by 540 header.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(screenWidth, screenWidth / 2);
        headView.setLayoutParams(layoutParams);

        viewPager = (ViewPager) headView.findViewById(R.id.view_pager);

        circlePageIndicator = (CirclePageIndicator) headView.findViewById(R.id.indicator);


        // Radius and stroke are scaled by density so the indicator keeps the same physical size
        // across screens: 3 dp radius, 1 dp stroke.
        float density = getResources().getDisplayMetrics().density;
        //Set circle indicator radius
        circlePageIndicator.setRadius(3 * density);

        circlePageIndicator.setPageColor(Color.WHITE);
        circlePageIndicator.setFillColor(0xFFBB94C5);
        circlePageIndicator.setStrokeColor(0xFFBB94C5);
        circlePageIndicator.setStrokeWidth(1 * density);


        viewPagerList = new ArrayList<>();
        viewPagerHander = new ViewPagerHander(viewPager, circlePageIndicator);

        // User scrolling is reported to the handler: code 2 when dragging starts and code 3 once
        // the pager settles back to idle.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                circlePageIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:

                        viewPagerHander.sendEmptyMessage(3);
                        break;

                    case ViewPager.SCROLL_STATE_SETTLING:

                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        viewPagerHander.sendEmptyMessage(2);
                        break;

                    default:
                        break;
                }
            }
        });
        // Code 1 is first posted 3000 ms after setup, before any pages exist.
        viewPagerHander.sendEmptyMessageDelayed(1, 3000);


        viewPagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);


        // The indicator must be attached after setAdapter so it can read the page count from the
        // adapter.
        circlePageIndicator.setViewPager(viewPager);


        pullToRefreshListView = (PullToRefreshListView) parentView.findViewById(R.id.lv_pull);
        ListView lv = pullToRefreshListView.getRefreshableView();

        // The header is added before setAdapter is called on the pull-to-refresh view.
        lv.addHeaderView(headView);

        adapter = new HotProductAdapter();
        pullToRefreshListView.setAdapter(adapter);
        // Only pull-down does work; pull-up is accepted but does nothing.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Both requests run again in parallel; neither waits for the other.
                fetchHotProduct();
                fetchRecommendProduct();


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        parentView.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the category flag so the search screen starts as a plain search.
                app.dataHolder.isCateSearch = false;
                app.coverBy(getActivity(), ProductSearchActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Each row is one parent-type group from goodParentList, shown as a titled grid.
     */
    class HotProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodParentList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodParentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_hot_gv_product, parent, false);
                holder.gridView = (MyGridView) convertView.findViewById(R.id.gv);
                holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
                holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);



            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Text and colours are set on every bind, including recycled rows.
            holder.tv_more.setText("查看更多");
            holder.tv_more.setTextColor(Color.parseColor("#0026ff"));
            holder.tv_title.setTextColor(Color.parseColor("#ffffff"));
            final ArrayList<QueryGoodsItem> goodsItemLinkedList = goodParentList.get(position);
            // A fresh GridViewAdapter is built on each bind, so a recycled row always shows the
            // grid for its current position.
            GridViewAdapter gridViewAdapter = new GridViewAdapter(goodsItemLinkedList);
            // The title comes from the group's first item; HandleList never creates an empty
            // group, so index 0 exists.
            holder.tv_title.setText(goodsItemLinkedList.get(0).getPGoodsTypeName());

            holder.gridView.setAdapter(gridViewAdapter);

            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The inner position here is the cell within this group's grid, not the outer
                    // row position, which the inner parameter shadows.
                    app.dataHolder.goodID = goodsItemLinkedList.get(position).getGoodsID();
                    app.dataHolder.queryGoodsItem=goodsItemLinkedList.get(position);
                    Log.i("123","goodsItemLinkedList--->>>"+goodsItemLinkedList.get(position).toString());

                    app.coverBy(getActivity(), ProductDetailActivity.class);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        MyGridView gridView;
        LinearLayout linearLayout;
        TextView tv_more;
        TextView tv_title;
    }


    class GridViewHolder {
        SelectableRoundedImageView iv_product;
        TextView tv_name;
        TextView tv_price;
        TextView tv_Isdiscount;
        CardView cardView;
    }

    /**
     * Binds one group's items into grid cells showing image, name and price.
     */
    class GridViewAdapter extends BaseAdapter {

        ArrayList<QueryGoodsItem> goodList;


        public GridViewAdapter(ArrayList<QueryGoodsItem> goodList) {
            this.goodList = goodList;
        }

        @Override
        public int getCount() {
            return goodList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;
            if (convertView == null) {
                // Sizing is done only when a cell is first inflated, because a recycled cell keeps
                // its layout params.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_gv_product, null);
                holder = new GridViewHolder();
                holder.iv_product = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_product);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_Isdiscount = (TextView) convertView.findViewById(R.id.tv_Isdiscount);
                holder.cardView = (CardView) convertView.findViewById(R.id.card_view);

                final ViewGroup.LayoutParams layoutParams = holder.iv_product.getLayoutParams();
                // Half the usable width minus 4 dp gives a square image; if dip2px(10f) were 30
                // and dip2px(4) were 12 on a 1080 px screen, fixWidth gives 990 and the side is
                // 495 - 12 = 483 px.
                layoutParams.width = (fixWidth(screenWidth)) / 2 - DensityUtil.dip2px(getActivity(), 4);
                layoutParams.height = layoutParams.width;

                convertView.setTag(holder);


            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(goodList.get(position).getGoodsName());
            // A discount flag of 1 shows the discount price and reveals the discount badge's
            // parent; any other value shows the sell price and hides it.
            if (goodList.get(position).getIsDiscount() == 1) {
                holder.tv_price.setText("¥" + formatFloat(goodList.get(position).getDiscountPrice()));
                // Visibility is set in both branches because recycled cells keep whatever state
                // the previous item left.
                View relativeLayout = (View) holder.tv_Isdiscount.getParent();
                relativeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.tv_price.setText("¥" + formatFloat(goodList.get(position).getSellPrice()));
                View relativeLayout = (View) holder.tv_Isdiscount.getParent();
                relativeLayout.setVisibility(View.GONE);
            }
            getMorePicture(goodList.get(position).getMainImage(), holder.iv_product);
            return convertView;
        }
    }

    /**
     * Subtracts 10 dp once and 20 dp more, so 30 dp in total, from the screen width before the
     * grid halves it.
     */
    int fixWidth(int screenWidth) {
        return screenWidth - DensityUtil.dip2px(getActivity(), 10f) - DensityUtil.dip2px(getActivity(), 10f) * 2;
    }

    @Override
    public String formatFloat(float price) {
        // Always two decimals, at least one integer digit and no grouping, e.g. 0.5 gives 0.50 and
        // 1234.5 gives 1234.50.
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(price);
    }

    /**
     * Pages are the views already built in viewPagerList; the adapter only adds them to and
     * removes them from the pager.
     */
    class ViewPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return viewPagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 来做数据显示的
            container.addView(viewPagerList.get(position));
            // Returning the view makes it the key object that isViewFromObject and destroyItem
            // receive.
            return viewPagerList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view, so it can be cast and removed directly.
            container.removeView((View) object);
        }
    }
}
