/*
 * Builds an information screen with a carousel of hot articles and a row of category tabs that
 * switch between article lists inside a scroll view. onCreateView wires the views, configures the
 * global image loader and sends two server requests. Their callbacks fill the carousel and the
 * category tabs. It then registers listeners and measures the header and tab heights used as
 * scroll thresholds. The tab strip is moved between two containers: search02 while the page is
 * above the header height, and search01 once scrolled past it. Selecting a tab or pressing
 * back-to-top moves it back to search02 and scrolls up. fragmentList, titleList and intList are
 * shared by reference with the pager adapter and the child fragments, so they are filled in place.
 */
package com.fenvotor.march.insuranceclaims.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.jalvadex.sensortracksdk.SensorEventUtils;
import com.jalvadex.sensortracksdk.SensorTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.MainActivity;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.adapter.InformationViewPagerAdapter;
import com.fenvotor.march.insuranceclaims.bean.resBean.GetArticleCategoryBean;
import com.fenvotor.march.insuranceclaims.bean.resBean.GetArticleCategoryData;
import com.fenvotor.march.insuranceclaims.bean.resBean.GetArticleCollectionRes;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemGetArticleCollection;
import com.fenvotor.march.insuranceclaims.fragment.BaseFragment;
import com.fenvotor.march.insuranceclaims.fragment.InformationFragment;
import com.fenvotor.march.insuranceclaims.util.NetworkImageHolderView;
import com.fenvotor.march.insuranceclaims.view.CustomScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be hosted by MainActivity, because initviews casts getActivity() to that type and hands it
 * the scroll view.
 */
public class MainInforFragment extends BaseFragment {

    private View view;
    private TabLayout messageTab;
    public RelativeLayout messageLayout;
    private int my = 0;
    private ConvenientBanner convenientBanner;
    private List<ItemGetArticleCollection> netWorkData;
    private InformationViewPagerAdapter informationAdapter;
    private List<GetArticleCategoryData> titleList;
    private List<Fragment> fragmentList;
    /**
     * Category IDs in tab order, appended to on each successful category response; every
     * InformationFragment receives this same list plus its own index.
     */
    private List<Integer> intList = new ArrayList<>();
    /**
     * One-based index of the selected tab, set in onTabSelected as position + 1, so the first tab
     * gives 1.
     */
    public int numID;
    /**
     * Public and also stored on MainActivity, so the activity can reach the same scroll view.
     */
    public CustomScrollView sv_scroll_view;
    private ImageView ivBackToTop;
    private LinearLayout search01;
    private LinearLayout search02;
    /**
     * Scroll offset in pixels at which the tab strip moves into search01; equal to the measured
     * height of rlayout.
     */
    private int searchLayoutTop;
    /**
     * Scroll offset in pixels beyond which the back-to-top button shows; header height plus tab
     * height.
     */
    private int backToTop;
    private RelativeLayout rlayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_info, container,false);
        initviews();
        //初始化Imageloader
        initImageLoader();
        //获取网络请求的图片数据
        initNetworkHeadImage();
        //获取文章分类标题
        getInfoTitleData();
        initListener();
        // A size of 0 with UNSPECIFIED lets each view report its natural height before any layout
        // pass has run. The views must already be found by initviews.
        int w = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);
        //搜索框布局测量
        rlayout.measure(w, h);
        //tab布局测量
        messageTab.measure(w, h);

        // For example, a 120 px header and a 48 px tab strip give searchLayoutTop 120 and
        // backToTop 168.
        searchLayoutTop = rlayout.getMeasuredHeight();
        backToTop = searchLayoutTop+messageTab.getMeasuredHeight();

        return view;
    }


    private void initviews() {
        messageTab = (TabLayout) view.findViewById(R.id.message_tab);
        messageLayout = (RelativeLayout) view.findViewById(R.id.message_layout);
        sv_scroll_view = view.findViewById(R.id.sv_scroll_view);
        ((MainActivity) getActivity()).sv_scroll_view = sv_scroll_view;
        convenientBanner = view.findViewById(R.id.convenientBanner);
        ivBackToTop = view.findViewById(R.id.iv_back_to_top);
        search01 = view.findViewById(R.id.search01);
        search02 = view.findViewById(R.id.search02);
        rlayout = view.findViewById(R.id.rl_layout);

        netWorkData = new ArrayList<>();
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();

        // The adapter keeps these list objects, so later addAll and add calls on them are what
        // give it pages and titles.
        informationAdapter = new InformationViewPagerAdapter(getFragmentManager(), fragmentList, titleList);

        // Auto-turns every 2500 ms; started before any pages exist, which arrive later in
        // initNetWorkImages.
        convenientBanner.startTurning(2500);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Page-view tracking is sent only when the fragment becomes visible, not when it is
        // hidden.
        if(isVisibleToUser){
            //埋点页面浏览
            SensorTrackHelper.Companion.trackPageIn(SensorEventUtils.Companion.getPageEvent("资讯"));
        }
    }

    /**
     * 初始化ImageLoder
     */
    private void initImageLoader() {
        //使用DisplayImageOptions.Builder()创建DisplayImageOptions
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.empty_picture)  //设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .build();  // 创建配置过得DisplayImageOption对象
        //使用ImageLoaderConfiguration.Builder()创建配置ImageLoader
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
                .Builder(getActivity().getApplicationContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        //初始化ImageLoder
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * 获取网络请求的图片数据
     */
    private void initNetworkHeadImage() {
        // Request body keys are sent as written; CompanyID comes from the current user held by
        // app.
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("PageIndex", 1);
        jsonMap.put("PageSize", 15);
        jsonMap.put("OrderBy", "");
        jsonMap.put("ArticleID", null);
        jsonMap.put("IsHot", 1);
        // Putting the same key again replaces the 15 above, so the request is sent with PageSize
        // 5.
        jsonMap.put("PageSize", 5);
        jsonMap.put("KeyWords", "");
        jsonMap.put("CompanyID", app.me.CompanyID);
        JSONObject jsonObject = new JSONObject(jsonMap);
        app.post("GetArticleCollection", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                GetArticleCollectionRes itemList = JSON.parseObject(json.toString(), GetArticleCollectionRes.class);
                // Replaces the list object outright, which is why the carousel must be rebuilt
                // from it on the next line.
                netWorkData = itemList.getResults();
                initNetWorkImages();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                // Any request failure only shows the message; the carousel stays without pages.
                app.pop(getActivity(), msg);
            }
        });
    }

    /**
     * 初始化轮播图
     */
    private void initNetWorkImages() {
        // Each page is drawn by a new NetworkImageHolderView from one netWorkData item. The
        // indicator array holds the normal image first and the focused image second.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, netWorkData)
                //设置指示器是否可见
                .setPointViewVisible(true)
                //设置指示器图片
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }


    /**
     * 获取信息标题
     * GetArticleCategory
     */
    private void getInfoTitleData()
    {
        // This request sends no body.
        app.post("GetArticleCategory", null, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                GetArticleCategoryBean getArticleCategoryBean = JSON.parseObject(json.toString(), GetArticleCategoryBean.class);
                List<GetArticleCategoryData> results = getArticleCategoryBean.getResults();
                Log.e("123","标题===》》》》"+results);
                // A null result list leaves titles, tabs and child fragments empty with no message
                // shown.
                if (results != null)
                { //网络获取资讯标题成功回调
                    // Appends rather than assigns, so the adapter keeps seeing the same titleList.
                    titleList.addAll(results);

                    TabLayout.Tab tab = messageTab.newTab();
                    for (int i = 0; i < titleList.size(); i++){
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout_item,
                                null);
                        TextView textView = view.findViewById(R.id.text_view);
                        textView.setText(titleList.get(i).getCategoryName());
                        tab.setCustomView(view);
                        // intList gets IDs in the same order as titleList, so index i in both
                        // refers to one category.
                        intList.add(titleList.get(i).getArticleCategoryID());
                    }

                    for (int i = 0; i < titleList.size(); i++){
                        // One child fragment per title, each given the full ID list and its index
                        // into it, for example index 2 reads intList.get(2).
                        fragmentList.add(InformationFragment.newInstance(intList, i));
                    }
                    // Rebuilds the tab strip from the adapter's page count and titles, replacing
                    // any tabs already there.
                    messageTab.setTabsFromPagerAdapter(informationAdapter);
                    // The count check avoids calling select on the null that getTabAt(0) returns
                    // when there are no tabs.
                    if (messageTab.getTabCount() > 0) {
                        messageTab.getTabAt(0).select();
                    }
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                app.pop(getActivity(), msg);
            }
        });
    }

    private void initListener() {

        // Tab selection replaces a ViewPager: it picks the child fragment by position and shows it
        // in messageLayout.
        messageTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // If the strip sits in search01 because the page is scrolled down, it is moved
                // back to search02 and the page scrolls to the top. This makes the newly chosen
                // list start from its beginning.
                if(messageTab.getParent()!=search02)
                {
                    search01.removeView(messageTab);
                    search02.addView(messageTab);
                    search01.setVisibility(View.GONE);
                    search02.setVisibility(View.VISIBLE);
                    sv_scroll_view.smoothScrollTo(0,0);
                    ivBackToTop.setVisibility(View.GONE);
                }
                //获取点击标签的position
                int position = tab.getPosition();
                Log.d("MainInfo", "position:" + position);
                // For example, position 0 gives numID 1. The following adapter calls drive the
                // page lifecycle by hand with messageLayout as the container: create or fetch the
                // fragment, mark it primary, then finishUpdate to commit the change.
                numID=position+1;
                //根据点击得到当前标签的position，进而取到响应的fragment
                Fragment fragment = (Fragment) informationAdapter.instantiateItem(messageLayout, position);
                //设置页面被选中
                informationAdapter.setPrimaryItem(messageLayout,position,fragment);
                //刷新
                informationAdapter.finishUpdate(messageLayout);

                // Reports the tab selection to analytics after the page switch.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Called with the current scroll offset; it only moves the tab strip when its parent must
        // change and toggles the back-to-top button.
        sv_scroll_view.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollTop) {
                // At exactly searchLayoutTop, for example 120 with a 120 px header, the strip
                // already moves to search01.
                if(scrollTop >= searchLayoutTop){
                    if(messageTab.getParent()!=search01)
                    {
                        // removeView must come before addView, because adding a view that still
                        // has a parent throws IllegalStateException. The parent checks also keep
                        // repeated scroll events from re-adding it.
                        search02.removeView(messageTab);
                        search01.addView(messageTab);
                        search01.setVisibility(View.VISIBLE);
                        search02.setVisibility(View.GONE);
                    }

                }else{
                    if(messageTab.getParent()!=search02){
                        search01.removeView(messageTab);
                        search02.addView(messageTab);
                        search01.setVisibility(View.GONE);
                        search02.setVisibility(View.VISIBLE);
                    }
                }
                // Strictly greater, so at exactly 168 in the earlier example the button stays
                // hidden and shows from 169.
                if(scrollTop > backToTop){
                    ivBackToTop.setVisibility(View.VISIBLE);
                }else{
                    ivBackToTop.setVisibility(View.GONE);
                }
            }
        });

        ivBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Acts only while the strip is in search01; when it is already in search02 the
                // click only records analytics and does not scroll.
                if(messageTab.getParent()!=search02)
                {
                    search01.removeView(messageTab);
                    search02.addView(messageTab);
                    search01.setVisibility(View.GONE);
                    search02.setVisibility(View.VISIBLE);
                    sv_scroll_view.smoothScrollTo(0,0);
                    ivBackToTop.setVisibility(View.GONE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Computes scroll values on each move event without storing them anywhere.
        sv_scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_MOVE){
                    int scrollY= v.getScrollY();//当前滚动的顶部Y坐标，值越大说明越往下滚
                    int height=v.getHeight();
                    //子视图内容的测量高度
                    sv_scroll_view.getChildAt(0).getMeasuredHeight();

                    int lastScrollPositon = scrollY + height;
                }
                // Returning false leaves the touch unconsumed, so the scroll view still handles
                // scrolling.
                return false;
            }
        });


    }
}
