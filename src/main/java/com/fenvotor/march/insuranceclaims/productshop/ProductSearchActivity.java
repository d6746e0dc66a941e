/*
 * Shows a product list with a search box and two sort headers. Loading and clearing are handed to
 * a ProductListFragment, which is found by tag or added on first creation. Sort taps and keyword
 * searches write their parameters into the shared App.dataHolder.requestMap and then ask the
 * fragment to fetch. The isCateSearch flag in the same holder decides whether a sort tap refetches
 * by category or by keyword. Each header keeps its own tap counter, whose parity picks ascending
 * or descending order, and header colours and arrow icons show which sort is active.
 */
package com.fenvotor.march.insuranceclaims.productshop;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.fragment.ProductListFragment;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.HashMap;

@ContentView(R.layout.activity_product_search)
public class ProductSearchActivity extends ICActivity {
    /**
     * Assigned at the end of onCreate, after the listeners are registered. The listeners read this
     * field only when an event fires, so by then they see the assigned fragment.
     */
    private ProductListFragment productListFragment;
    /**
     * volley请求队列
     */
    public RequestQueue queue;

    @ViewInject(R.id.cb_search)
    private CheckBox cb_search;

    @ViewInject(R.id.iv_price)
    private ImageView iv_price;

    // 横线的风格
    @ViewInject(R.id.div)
    private View div;

    // 全部文字
    @ViewInject(R.id.tv_content)
    private TextView tv_content;

    // 价格文字
    @ViewInject(R.id.tv_price)
    private TextView tv_price;

    // 搜索框
    @ViewInject(R.id.et_search)
    private EditText iv_search;

    // 价格旁边的小图标
    @ViewInject(R.id.iv_icon)
    private ImageView iv_icon;

    private Animation animation01;
    private Animation animation02;

    /**
     * Same object as this; used as the Context when loading the rotation animations.
     */
    ICActivity me;

    /**
     * The two counters are independent and never reset. Switching headers resumes that header's
     * own parity: price taps at counts 0, 1 and 2 give ASC, DESC and ASC.
     */
    int priceCount = 0;//价格点击次数统计
    int contentCount = 0;//默认点击次数统计
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // queue是一个请求队列对象，它可以为我们缓存所有的HTTP请求，提高网络数据传输的效率
        queue = Volley.newRequestQueue(this);
        me = this;
        // 初始化
        tv_content.setTextColor(Color.parseColor("#ff0000"));
        animation01 = AnimationUtils.loadAnimation(me, R.anim.image_rotate_0to180);
        animation02 = AnimationUtils.loadAnimation(me, R.anim.image_rotate_180to360);

        cb_search.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                productListFragment.frameChange(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        tv_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Highlights this header, resets the price arrow and empties the list before any
                // refetch, so old rows do not mix with newly sorted ones.
                tv_price.setTextColor(Color.parseColor("#000000"));
                tv_content.setTextColor(Color.parseColor("#ff0000"));
                iv_price.setImageResource(R.mipmap.jiantou01);
                productListFragment.clearProductList();
                // With no request map there are no parameters to sort. The tap only changes
                // colours and clears the list, and contentCount is left unchanged.
                if(App.dataHolder.requestMap == null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
                }
                // An even count sorts ascending and an odd count descending: the first tap (count
                // 0) sends ASC and the second (count 1) sends DESC. OrderBy is written each time
                // because the price header may have left it as Price.
                if (contentCount % 2 == 0) {
                    App.dataHolder.requestMap.put("OrderByRules", "ASC");
                    App.dataHolder.requestMap.put("OrderBy", "Default");
                    // Category browsing and keyword search use different fetch calls on the
                    // fragment. The flag set by the search box decides which one reruns with the
                    // new order.
                    if(App.dataHolder.isCateSearch){
                        productListFragment.fetchUpData();
                    }else{
                        productListFragment.fetchUpDataWithKeyWord();
                    }
                    iv_icon.setImageResource(R.mipmap.jiantou03);
                } else {
                    App.dataHolder.requestMap.put("OrderByRules", "DESC");
                    App.dataHolder.requestMap.put("OrderBy", "Default");
                    if(App.dataHolder.isCateSearch){
                        productListFragment.fetchUpData();
                    }else{
                        productListFragment.fetchUpDataWithKeyWord();
                    }
                    iv_icon.setImageResource(R.mipmap.jaintou02);
                }
                contentCount++;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the default header: it highlights price, resets the default arrow and
                // clears the list.
                tv_price.setTextColor(Color.parseColor("#ff0000"));
                tv_content.setTextColor(Color.parseColor("#000000"));
                iv_icon.setImageResource(R.mipmap.jiantou01);
                productListFragment.clearProductList();
                // Same guard as the default header: with no request map there is no fetch, and
                // priceCount stays as it is.
                if(App.dataHolder.requestMap == null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Parity picks the order just as for the default header, with OrderBy set to
                // Price. For example, a third price tap (count 2) sorts ascending again.
                if (priceCount % 2 == 0) {
                    App.dataHolder.requestMap.put("OrderByRules", "ASC");
                    App.dataHolder.requestMap.put("OrderBy", "Price");
                    if(App.dataHolder.isCateSearch){
                        productListFragment.fetchUpData();
                    }else{
                        productListFragment.fetchUpDataWithKeyWord();
                    }
                    iv_price.setImageResource(R.mipmap.jiantou03);
                } else {
                    App.dataHolder.requestMap.put("OrderByRules", "DESC");
                    App.dataHolder.requestMap.put("OrderBy", "Price");
                    if(App.dataHolder.isCateSearch){
                        productListFragment.fetchUpData();
                    }else{
                        productListFragment.fetchUpDataWithKeyWord();
                    }
                    iv_price.setImageResource(R.mipmap.jaintou02);
                }
                priceCount++;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        iv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; any other editor action goes
                // straight to return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Makes later sort taps use the keyword fetch path instead of the category
                    // one.
                    App.dataHolder.isCateSearch = false;
                    InputMethodManager imm = (InputMethodManager) iv_search.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    //清理产品列表
                    productListFragment.clearProductList();
                    // 请求头部信息准备
                    HashMap<String, Object> obj = new HashMap<>();
                    // A new map replaces the shared one, so earlier OrderBy and OrderByRules
                    // entries are dropped and the search is sent without sort keys. The same map
                    // object goes to the holder and to the fragment, so later header taps that put
                    // sort keys into App.dataHolder.requestMap also change the fragment's map.
                    obj.put("FuzzyQueryContent", iv_search.getText().toString());
                    // 动态变量更新
                    App.dataHolder.requestMap = obj;
                    // 传入列表功能部分
                    productListFragment.setRequestMap(obj);
                    // 获得数据
                    productListFragment.fetchUpDataWithKeyWord();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        // 透明化状态栏
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
            setTranslucentStatus(true);
        }
        // 设置系统栏的颜色
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏着色
        tintManager.setStatusBarTintEnabled(true);
        // 使用特定资源来着色状态栏
        tintManager.setStatusBarTintResource(R.color.shop_title_bg);
        //列表
        productListFragment = (ProductListFragment) getSupportFragmentManager().findFragmentByTag("product_list");
        // The list fragment is added under the tag "product_list" into frame01 unless it was restored.
        if (productListFragment == null) {
            productListFragment = new ProductListFragment();
            // commit is asynchronous, so the fragment may not be attached yet when onCreate
            // returns; the click listeners only use it later.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame01, productListFragment, "product_list")
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 透明化状态栏和导航栏
    private void setTranslucentStatus(boolean on) {
        // Read-modify-write of the window attributes: OR sets the translucent status bit, AND with
        // its complement clears it, and all other flags are kept.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads so they do not outlive the activity.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
}
