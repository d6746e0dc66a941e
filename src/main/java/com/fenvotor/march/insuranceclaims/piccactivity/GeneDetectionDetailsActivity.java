/*
 * Shows one product's detail page, identified by the "isGoodsId" string extra, which onCreate
 * parses and sends in a QueryGoodsDetail request. The response callback fills the price, stock,
 * name, update time, description web page and picture pager, then reveals the detail block. That
 * visibility is the signal onBuy checks before it builds a one-item order. The callback uses
 * viewPagerList and the adapter that initView creates, so it relies on initView having run before
 * the response is delivered. A scroll listener cross-fades between a floating circle title and a
 * solid title bar over the first 56dp of scrolling.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.viewpagerindicator.CirclePageIndicator;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.EditGoodsCartRes;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.GoodsPictureItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsCartItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsDetailItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsDetailRes;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsTypeItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsTypeRes;
import com.fenvotor.march.insuranceclaims.productshop.OrderConfirmActivity;
import com.fenvotor.march.insuranceclaims.productshop.ProductShopActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.DensityUtil;
import com.fenvotor.march.insuranceclaims.util.MyScrollView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 产品详情.
 */
@ContentView(R.layout.activity_yunai_product_details)
public class GeneDetectionDetailsActivity extends ICActivity {


    /**
     * Adapter and page list are created in initView, not at declaration; the detail callback
     * rebuilds the page list and notifies this adapter.
     */
    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager viewPager;
    private ArrayList<View> viewPagerList;
    /**
     * Holds the parsed detail results; only the first element is used to fill the page.
     */
    private ArrayList<QueryGoodsDetailItem> list;
    private CirclePageIndicator circlePageIndicator;
    /**
     * Picture entries of the loaded product, one pager page each; onBuy also takes the first one's
     * URL for the order item.
     */
    private ArrayList<GoodsPictureItem> icList;
    /**
     * Goods ID parsed from the intent, reused by the add-to-cart request.
     */
    private int isGoodsId;

    HashMap<String, Object> requestMap;
    LinkedList<QueryGoodsItem> goodList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // INVISIBLE rather than GONE keeps the block's layout space while the detail request is
        // pending; onBuy treats anything but VISIBLE as "not loaded yet".
        product_detal_lin.setVisibility(View.INVISIBLE);
        list = new ArrayList<>();
        icList = new ArrayList<>();
        requestMap = new HashMap<>();
        goodList = new LinkedList<>();
        // 设置透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏色彩模式
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.shop_title_bg);
        // The extra must be a decimal integer string; a missing or non-numeric extra makes
        // parseInt throw NumberFormatException and onCreate fails.
        isGoodsId = Integer.parseInt(getIntent().getStringExtra("isGoodsId"));
        fetchData(isGoodsId);
        initView();
    }


    /**
     * Posts {"GoodsID": id} to QueryGoodsDetail; the success callback expects at least one result,
     * because list.get(0) throws IndexOutOfBoundsException on an empty result list.
     */
    void fetchData(int GoodsID) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("GoodsID", GoodsID);
        JSONObject json = new JSONObject(map);
        App.CallbackJson callbackJson = new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                QueryGoodsDetailRes res = JSON.parseObject(json.toString(), QueryGoodsDetailRes.class);
                list.clear();
                list.addAll(res.getResults());
                QueryGoodsDetailItem queryGoodsDetailItem = list.get(0);
                // Stored in the shared data holder so onBuy can read the loaded item later without
                // keeping its own copy.
                app.dataHolder.queryGoodsDetailItem = queryGoodsDetailItem;
                // Only the value 1 counts as discounted. For example, discount price 99.5 and sell
                // price 128 show "¥99.50" as the main price and "¥128.00" in the old-price row;
                // otherwise the sell price is main and that row is removed with GONE.
                if (queryGoodsDetailItem.getIsDiscount() == 1) {
                    ((View) product_old_price.getParent()).setVisibility(View.VISIBLE);
                    tv_SellPrice.setText("¥" + formatFloat(queryGoodsDetailItem.getDiscountPrice()));
                    product_old_price.setText("¥" + formatFloat(queryGoodsDetailItem.getSellPrice()));
                } else {
                    tv_SellPrice.setText("¥" + formatFloat(queryGoodsDetailItem.getSellPrice()));
                    ((View) product_old_price.getParent()).setVisibility(View.GONE);
                }
                tv_GoodsIntroduce.setText(queryGoodsDetailItem.getGoodsIntroduce());
                tv_StockNum.setText(queryGoodsDetailItem.getStockNum() + "");
                product_Unit.setText(queryGoodsDetailItem.getUnit());
                SimpleDateFormat datFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // The update date is treated as seconds and converted to milliseconds; the long
                // literal keeps the multiplication in 64-bit arithmetic, and the device's default
                // time zone is used for formatting.
                String sendTime = datFormat.format(Long.valueOf(queryGoodsDetailItem.getUpdateDate() * 1000L));
                tv_UpdateDate.setText(sendTime);
                product_name.setText(queryGoodsDetailItem.getGoodsName());
                webView.loadUrl(queryGoodsDetailItem.getGoodsDescriptUrl());

                // Revealing the block here marks the detail as loaded; onBuy returns early until
                // this has happened.
                product_detal_lin.setVisibility(View.VISIBLE);

                icList.clear();
                icList.addAll(queryGoodsDetailItem.getPictures());
                // Clearing first means a repeated response rebuilds the pages instead of appending
                // duplicates.
                viewPagerList.clear();

                for (int i = 0; i < icList.size(); i++) {
                    // Inflated without a parent; the pager adapter attaches each view when its
                    // page is instantiated.
                    View view = getLayoutInflater().inflate(R.layout.item_view_pager_recommed, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_product);
                    TextView productName = (TextView) view.findViewById(R.id.tv_product);
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.lin);
                    // The shared item layout also has a name and a bottom strip, hidden here so
                    // each page shows only the picture.
                    productName.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    // 加载轮播头的图片
                    app.bitmapUtils.display(imageView, icList.get(i).getPictureUrl());
                    viewPagerList.add(view);
                }
                // Makes the pager re-query getCount, so the new pages and indicator dots appear.
                viewPagerAdapter.notifyDataSetChanged();
            }
        };
        App.CallbackError callbackError = new App.CallbackError() {
            @Override
            public void error(String result) {
                app.pop(GeneDetectionDetailsActivity.this, result);
            }
        };
        // Errors from the request are shown to the user through app.pop with the returned message.
        app.post("QueryGoodsDetail", json, callbackJson, callbackError);
    }

    @ViewInject(R.id.rel_title)
    private RelativeLayout rel_title;

    @ViewInject(R.id.webview)
    private WebView webView;

    @ViewInject(R.id.product_name)
    private TextView product_name;

    @ViewInject(R.id.tv_GoodsIntroduce)
    private TextView tv_GoodsIntroduce;

    @ViewInject(R.id.product_Unit)
    private TextView product_Unit;

    @ViewInject(R.id.tv_SellPrice)
    private TextView tv_SellPrice;

    @ViewInject(R.id.tv_StockNum)
    private TextView tv_StockNum;

    @ViewInject(R.id.tv_UpdateDate)
    private TextView tv_UpdateDate;

    @ViewInject(R.id.product_old_price)
    private TextView product_old_price;

    @ViewInject(R.id.product_detal_lin)
    private LinearLayout product_detal_lin;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.circle_title)
    private RelativeLayout circle_title;

    @ViewInject(R.id.circle_title_right)
    private RelativeLayout circle_title_right;

    /**
     * 设置状态栏背景状态
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves other window flags untouched,
        // then applies the changed attributes back to the window.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @ViewInject(R.id.sv)
    private MyScrollView sv;

    @ViewInject(R.id.iv_shop_cart)
    private ImageView iv_shop_cart;

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Reassigns the view already injected by ViewUtils with the same view ID.
        rel_title = (RelativeLayout) findViewById(R.id.rel_title);
        // The screen width from DensityUtil is used for both width and height, giving a square
        // picture pager as wide as the screen.
        int densityDpi = DensityUtil.getScreenWidth(this);
        viewPager.getLayoutParams().width = densityDpi;
        viewPager.getLayoutParams().height = densityDpi;
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by density; on a density of 2.0 the dot radius is 6px and the
        // stroke 2px.
        circlePageIndicator.setRadius(3 * density);
        circlePageIndicator.setPageColor(0xFFFFFFFF);
        circlePageIndicator.setFillColor(0xFFBB94C5);
        circlePageIndicator.setStrokeColor(0xFFBB94C5);
        circlePageIndicator.setStrokeWidth(1 * density);
        viewPagerList = new ArrayList<>();
        viewPagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);
        circlePageIndicator.setViewPager(viewPager);
        // Initial state at scroll 0: the solid title bar is fully transparent and the circle title
        // buttons are fully opaque.
        rel_title.setAlpha(0f);
        circle_title.setAlpha(1f);
        circle_title_right.setAlpha(1f);
        sv = (MyScrollView) findViewById(R.id.sv);
        sv.setScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollTo(int l, int t, int oldl, int oldt) {
                // Fade distance of 56dp in pixels; at density 3.0 this is 168px.
                int p = DensityUtil.dip2px(GeneDetectionDetailsActivity.this,56);
                // Back at the top: only the circle title is shown, at full opacity, and the solid
                // bar is hidden.
                if (t == 0) {
                    circle_title.setVisibility(View.VISIBLE);
                    circle_title_right.setVisibility(View.VISIBLE);
                    circle_title.setAlpha(1f);
                    circle_title_right.setAlpha(1f);
                    rel_title.setVisibility(View.INVISIBLE);
                } else if (t > p || t == 0) {
                    rel_title.setVisibility(View.VISIBLE);
                    rel_title.setAlpha(1);
                    circle_title.setVisibility(View.INVISIBLE);
                    circle_title_right.setVisibility(View.INVISIBLE);
                    circle_title.setAlpha(0);
                    circle_title_right.setAlpha(0);
                } else {
                    // 有scrollY，动画效果就根据scrolly动态改变就行
                    rel_title.setVisibility(View.VISIBLE);
                    circle_title.setVisibility(View.VISIBLE);
                    circle_title_right.setVisibility(View.VISIBLE);
                    // Linear cross-fade. With p = 168 and t = 84, the solid bar gets alpha 0.5 and
                    // the circle title 84/168 = 0.5; at t = 42 they are 0.25 and 0.75.
                    float alpha = (float) t / p;
                    Log.i("====", "alpha" + alpha);
                    rel_title.setAlpha((float) t / p);
                    circle_title.setAlpha((float) (p - t) / (float) p);
                    circle_title_right.setAlpha((float) (p - t) / (float) p);
                }
            }
        });
        iv_shop_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is left in the shared data holder for ProductShopActivity to read. This
                // screen finishes, so back navigation does not return here.
                app.dataHolder.shouldJumptoShopCar = true;
                Intent intent = new Intent(GeneDetectionDetailsActivity.this, ProductShopActivity.class);
                GeneDetectionDetailsActivity.this.startActivity(intent);
                GeneDetectionDetailsActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initWebSettings();

        //不允许显示底部按钮时就隐藏
        if (app.dataHolder.canNotShowBottomButtom) {
            ((View) tv_addtoCar.getParent()).setVisibility(View.GONE);
            app.dataHolder.canNotShowBottomButtom = false;
        } else {
            ((View) tv_addtoCar.getParent()).setVisibility(View.VISIBLE);
            app.dataHolder.canNotShowBottomButtom = false;
            // Click listeners are attached only when the bottom bar is shown.
            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBuy(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tv_addtoCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddToCar(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        sv.smoothScrollBy(0, 0);
    }

    @ViewInject(R.id.tv_buy)
    private TextView tv_buy;

    @ViewInject(R.id.tv_addtoCar)
    private TextView tv_addtoCar;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("====", "ProductDetailActivity onDestroy");
    }

    /**
     * 设置WebView参数
     */
    private void initWebSettings() {
        // Configures the web view that loads the product's description URL from the detail
        // response.
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        // 设置可以支持屏幕缩放
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(false);
        //页面自适应
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setSavePassword(true);
        //设置WebView放大倍数
        webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSetting.setAllowFileAccess(true);
        // GBK is used only for pages that do not declare their own character encoding.
        webSetting.setDefaultTextEncodingName("gbk");
    }


    /**
     * 添加到购物车
     */
    public void onAddToCar(View v) {
        HashMap<String, Object> hashMap = new HashMap<>();
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> hashMap1 = new HashMap<>();
        hashMap1.put("Amount", "1");
        hashMap1.put("GoodsID", isGoodsId);
        list.add(hashMap1);
        hashMap.put("GoodsCarts", list);
        hashMap.put("EditType", "Add");
        JSONObject json = new JSONObject(hashMap);
        App.CallbackJson callbackJson = new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                EditGoodsCartRes res = JSON.parseObject(json.toString(), EditGoodsCartRes.class);
                if (res.getCode() == 0) {
                    app.pop(GeneDetectionDetailsActivity.this, "添加成功");
                } else {
                    app.pop(GeneDetectionDetailsActivity.this, res.getMessage());
                }
            }
        };
        App.CallbackError callbackError = new App.CallbackError() {
            @Override
            public void error(String result) {
                app.pop(GeneDetectionDetailsActivity.this, result);
            }
        };
        app.post("EditGoodsCart", json, callbackJson, callbackError);
    }

    /**
     * 购买
     */
    public void onBuy(View v) {
        Log.i("====", "onBuy");
        QueryGoodsCartItem queryGoodsDetailItem1 = new QueryGoodsCartItem();
        // The detail block becomes visible only once this page's detail response has arrived.
        if (product_detal_lin.getVisibility() != View.VISIBLE) {
            return;
        }
        // Read from the shared data holder, which the detail callback fills before it makes the
        // detail block visible, so the check above ensures it belongs to this page's response.
        QueryGoodsDetailItem queryGoodsDetailItem = app.dataHolder.queryGoodsDetailItem;
        queryGoodsDetailItem1.setAmount(1);
        queryGoodsDetailItem1.setGoodsID(queryGoodsDetailItem.getGoodsID());
        queryGoodsDetailItem1.setDiscountPrice(queryGoodsDetailItem.getDiscountPrice());
        queryGoodsDetailItem1.setGoodsIntroduce(queryGoodsDetailItem.getGoodsIntroduce());
        queryGoodsDetailItem1.setSellPrice(queryGoodsDetailItem.getSellPrice());
        queryGoodsDetailItem1.setGoodsName(queryGoodsDetailItem.getGoodsName());
        // The detail response fills the picture list; a product without pictures gets an empty URL.
        queryGoodsDetailItem1.setGoodsPictureUrl(icList.isEmpty() ? "" : String.valueOf(icList.get(0).getPictureUrl()));
        queryGoodsDetailItem1.setIsDiscount(queryGoodsDetailItem.getIsDiscount());

        // A null ID leaves ParentID out of the request, so only Level 1 is sent.
        fetchShopCarTypeData(null, 1, queryGoodsDetailItem, queryGoodsDetailItem1);
    }

    /**
     * Posts QueryGoodsType with optional ParentID and Level, keeping each key out of the request
     * when its argument is null. On success, it stores the type list in the shared data holder and
     * continues to order confirmation only when a type with ID 68 is present; otherwise nothing
     * further happens.
     */
    void fetchShopCarTypeData(final Integer id, final Integer level, final QueryGoodsDetailItem item, final QueryGoodsCartItem queryGoodsCartItem) {

        // Local map shadowing the field of the same name; each call builds a fresh request.
        HashMap<String, Object> requestMap = new HashMap<>();
        if (id != null) {
            requestMap.put("ParentID", id);
        }
        if (level != null) {
            requestMap.put("Level", level);
        }
        JSONObject json = new JSONObject(requestMap);
        App.CallbackJson callbackJson = new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                QueryGoodsTypeRes res = JSON.parseObject(json.toString(), QueryGoodsTypeRes.class);
                app.dataHolder.TypeItemList = res.getResults();
                if (app.dataHolder.TypeItemList != null) {
                    // 取商品类型 68 的类型标签后进入订单确认
                    for (QueryGoodsTypeItem item2 : app.dataHolder.TypeItemList) {
                        if (item2.getGoodsTypeID() == 68) {
                            queryGoodsCartItem.setTypeTag(item2.getTypeTag());
                            // This clears the activity's detail list field, because the local list
                            // is only declared on the next line.
                            list.clear();
                            ArrayList<QueryGoodsCartItem> list = new ArrayList<>();
                            list.add(queryGoodsCartItem);
                            // The order confirmation screen receives the item through the shared
                            // data holder, as a one-element pay list, not through the intent.
                            app.dataHolder.goodPayList = list;
                            app.coverBy(GeneDetectionDetailsActivity.this, OrderConfirmActivity.class);
                        }
                    }
                }
            }
        };
        App.CallbackError callbackError = new App.CallbackError() {
            @Override
            public void error(String result) {
                app.pop(GeneDetectionDetailsActivity.this, result);
            }
        };
        app.post("QueryGoodsType", json, callbackJson, callbackError);
    }

    /**
     * Serves the prebuilt views in viewPagerList as pages. Each page's view is its own key object,
     * which is why isViewFromObject compares by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewPagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewPagerList.get(position));
            return viewPagerList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view stored at that position, so the list must not be changed without
            // notifyDataSetChanged, or the pager may remove the wrong view.
            container.removeView(viewPagerList.get(position));
        }
    }

    @Override
    public String formatFloat(float num) {
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(num);
    }
}
