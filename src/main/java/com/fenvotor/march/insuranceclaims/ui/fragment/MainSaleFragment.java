/*
 * Builds the sales adviser's home screen, a scroll view that holds an auto-turning banner of hot
 * articles, a row of article-category tabs and the article list area below them. onCreateView
 * finds the views, sets up the global ImageLoader and starts two app.post requests whose callbacks
 * fill the banner and the tabs. It then wires the listeners and measures the header to get two
 * scroll thresholds. fragmentList and titleList are shared with informationAdapter by reference,
 * so the category callback fills the adapter just by adding to them. The tab row moves between
 * search01 and search02 as the view scrolls and on tab or back-to-top clicks, and each move shows
 * the new parent and hides the other.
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

/**
 *
 *  销售顾问主页面信息
 */
public class MainSaleFragment extends BaseFragment {

    private View view;
    private TabLayout messageTab;//信息列表的标签
    /**
     * Public, and initviews also stores it in MainActivity's sv_scroll_view field, so the activity
     * and this fragment use the same instance.
     */
    public CustomScrollView sv_scroll_view;//主界面的自定义滑动控件
    private ConvenientBanner convenientBanner;
    /**
     * Banner items. The GetArticleCollection callback replaces this list with the results and then
     * hands it to the banner.
     */
    private List<ItemGetArticleCollection> netWorkData;//网络图片数据
    private List<GetArticleCategoryData> titleList;
    /**
     * Holds one InformationFragment per category, filled in the category callback.
     * informationAdapter holds this same list, so it has to be added to rather than reassigned.
     */
    private List<Fragment> fragmentList;
    /**
     * Category IDs in tab order. Every InformationFragment receives this whole list together with
     * its own index.
     */
    private List<Integer> intList = new ArrayList<>();
    private InformationViewPagerAdapter informationAdapter;
    public RelativeLayout messageLayout;//信息列表的布局
    private ImageView ivBackToTop;//返回顶部
    /**
     * Set to the selected tab position plus one, so the first tab gives 1 and the third gives 3.
     * It is not read from intList.
     */
    public int numID;//标签中点击的id  对应要查询的ID
    private int my = 0;
    /**
     * Measured height of rl_layout. Once scrollY reaches this value, the tab row is pinned into
     * search01.
     */
    private int searchLayoutTop; //2.获取布局距离顶部的高度
    private LinearLayout search01;//搜索框布局
    private LinearLayout search02;//搜索框布局
    private RelativeLayout rlayout;
    /**
     * searchLayoutTop plus the tab row's height. For example, 400 + 100 = 500, so the back-to-top
     * button shows only from scrollY 501.
     */
    private int backToTop;//下滑到一定高度返回顶部

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initviews has to run first, because every later step uses the fields it fills.
        view = inflater.inflate(R.layout.fragment_main_info, container, false);
        //初始步骤
        initviews();

        initImageLoader();

        initNetworkHeadImage();
        //填入标签
        getInfoTitleData();

        initListener();
        // 1.获取要测量view的宽度和高度的参数
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // A size of 0 with UNSPECIFIED lets each view report its natural height before layout has
        // run, so the thresholds are known at creation time. For example, an rl_layout of 400px
        // and a 100px tab row give searchLayoutTop 400 and backToTop 500.
        rlayout.measure(width, height);
        messageTab.measure(width,height);
        searchLayoutTop = rlayout.getMeasuredHeight();
        //返回顶部
        backToTop = searchLayoutTop + messageTab.getMeasuredHeight();
        return view;
    }

    private void initviews() {
        messageTab = view.findViewById(R.id.message_tab);
        messageLayout = view.findViewById(R.id.message_layout);
        // The cast on the next line requires the host activity to be MainActivity. Any other host
        // throws ClassCastException.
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
        // Built over the still-empty fragmentList and titleList, which the category callback fills
        // later.
        informationAdapter = new InformationViewPagerAdapter(getFragmentManager(), fragmentList, titleList);

        //页面自动翻转时间:2500ms
        convenientBanner.startTurning(2500);
    }

    /**
     * Initialises the process-wide ImageLoader singleton. Empty URIs show empty_picture, and
     * images are cached in memory and on disk under MD5-derived file names. Only one size of each
     * image is kept in memory. Loading threads run two below normal priority, and queued tasks run
     * last-in-first-out, so the newest requests load first.
     */
    private void initImageLoader() {
        //初始化图片加载
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.empty_picture)//空uri的时候显示的图片
                .cacheInMemory(true)//内存缓存
                .cacheOnDisk(true)//硬盘缓存
                .build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    //初始化获取头部网络图片
    private void initNetworkHeadImage() {
        // The second PageSize put replaces the first, so the request asks for 5 hot articles
        // (IsHot 1) from page 1 for the current user's company.
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", 1);
        params.put("PageSize", 15);
        params.put("OrderBy", "");
        params.put("ArticleID", null);
        params.put("IsHot", 1);
        params.put("PageSize", 5);
        params.put("KeyWords", "");
        params.put("CompanyID", app.me.CompanyID);
        JSONObject all = new JSONObject(params);
        app.post("GetArticleCollection", all, new App.CallbackJson() {
            @Override
            public void json(JSONObject p) {
                // The response is reparsed into GetArticleCollectionRes. Its results replace
                // netWorkData, and the banner's pages are then set from them.
                GetArticleCollectionRes result = JSON.parseObject(p.toString(), GetArticleCollectionRes.class);
                netWorkData = result.getResults();
                initNetWorkImages();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String p) {
                // On failure the error text is only handed to app.pop, and the banner gets no
                // pages.
                app.pop(getActivity(), p);
            }
        });

    }

    //初始化头部网络图片数据
    private void initNetWorkImages() {
        //有多少参数就返回多少
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            // The banner calls this to make page holders. It shows one page per netWorkData item.
            @Override
            public NetworkImageHolderView createHolder() {
                //返回自己定义的ImageHolderView
                return new NetworkImageHolderView();
            }

        }, netWorkData)
                .setPointViewVisible(true)
                //设置两个点图片作为切换
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                //设置指示器的方向横向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    //初始化并添加标题啊
    private void getInfoTitleData() {

        //获取Tab标签
        app.post("GetArticleCategory", null,
                new App.CallbackJson() {
                    @Override
                    public void json(JSONObject p) {
                        GetArticleCategoryBean result = JSON.parseObject(p.toString(), GetArticleCategoryBean.class);
                        List<GetArticleCategoryData> resultData = result.getResults();
                        Log.e("123","标题===》》》》"+resultData);
                        // If the result list is null, no tabs or fragments are added.
                        if (resultData != null) {
                            titleList.addAll(resultData);
                            // The first pass collects every category ID, so the full intList
                            // exists before any fragment is built from it.
                            for (int i = 0; i < titleList.size(); i++) {
                                intList.add(titleList.get(i).getArticleCategoryID());
                            }
                            for (int i = 0; i < titleList.size(); i++) {
                                // Fragment i gets the whole ID list and index i. For example, the
                                // third category gets index 2.
                                fragmentList.add(InformationFragment.newInstance(intList, i));
                            }
                            // Creates the tabs from the adapter's pages. The loop below then gives
                            // tab i a tab_layout_item view that shows category i's name.
                            messageTab.setTabsFromPagerAdapter(informationAdapter);
                            for (int i = 0; i < titleList.size(); i++) {
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout_item, null);
                                TextView textView = view.findViewById(R.id.text_view);
                                textView.setText(titleList.get(i).getCategoryName());
                                TabLayout.Tab tab = messageTab.getTabAt(i);
                                tab.setCustomView(view);
                            }
                        }
                    }
                }, new App.CallbackError() {
            @Override
            public void error(String p) {
                app.pop(getActivity(), p);
            }
        });
    }


    /**
     * Wires tab selection, scroll tracking, the back-to-top button and a touch listener on the
     * scroll view.
     */
    private void initListener() {
        messageTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // If a tab is clicked while the row is pinned in search01, the row moves back
                // under the header in search02, the view scrolls to the top and the back-to-top
                // button is hidden. If the row is already in search02, only the page changes.
                if(messageTab.getParent() != search02){
                    search01.removeView(messageTab);
                    search02.addView(messageTab);
                    search01.setVisibility(View.GONE);
                    search02.setVisibility(View.VISIBLE);
                    sv_scroll_view.smoothScrollTo(0, 0);
                    ivBackToTop.setVisibility(View.GONE);
                }
                //高亮标签对应的id表明正在获取哪个的信息
                int position = tab.getPosition();

                numID = position + 1;
                //关联viewpager
                Fragment item = (Fragment) informationAdapter.instantiateItem(messageLayout, position);
                informationAdapter.setPrimaryItem(messageLayout, position, item);
                informationAdapter.finishUpdate(messageLayout);
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        sv_scroll_view.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {

                // Example with searchLayoutTop 400: at scrollY 400 or more the row moves into
                // search01 and that layout is shown, and below 400 it returns to search02. The
                // parent checks stop the row from being removed and re-added on every scroll
                // event.
                if (scrollY >= searchLayoutTop) {
                    if (messageTab.getParent() != search01) {
                        search02.removeView(messageTab);
                        search01.addView(messageTab);
                        search01.setVisibility(View.VISIBLE);
                        search02.setVisibility(View.GONE);
                    }
                } else if (messageTab.getParent() != search02) {
                    search01.removeView(messageTab);
                    search02.addView(messageTab);
                    search01.setVisibility(View.GONE);
                    search02.setVisibility(View.VISIBLE);
                }
                if (scrollY > backToTop) {
                    ivBackToTop.setVisibility(View.VISIBLE);
                } else {
                    ivBackToTop.setVisibility(View.GONE);
                }

            }
        });

        //返回顶部
        ivBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same move as on tab selection: the row returns to search02, the view scrolls
                // to the top and this button is hidden.
                if(messageTab.getParent() != search02){
                    search01.removeView(messageTab);
                    search02.addView(messageTab);
                    search01.setVisibility(View.GONE);
                    search02.setVisibility(View.VISIBLE);
                    sv_scroll_view.smoothScrollTo(0, 0);
                    ivBackToTop.setVisibility(View.GONE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sv_scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    int scrollY = v.getScrollY();//控件已滑动距离
                    //控件可见高度
                    int height = v.getHeight();
                    sv_scroll_view.getChildAt(0).getMeasuredHeight();
                    int bottom = scrollY + height;
                }
                // Returning false leaves the touch event to the scroll view, so scrolling still
                // works normally.
                return false;
            }
        });

    }

}
