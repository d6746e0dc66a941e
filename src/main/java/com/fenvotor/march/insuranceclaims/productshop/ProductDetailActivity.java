/*
 * Shows the detail screen for one shop product. onCreate requests the details for
 * app.dataHolder.goodID, and the response fills the price, stock, unit, update time and name,
 * loads an HTML description into the WebView and builds a square picture pager. The response
 * callback fills viewPagerList and notifies viewPagerAdapter, and initView creates both of them,
 * so initView must have run before that callback does. Scrolling fades a solid title bar in over
 * two floating title buttons. The cart icon goes back to ProductShopActivity, add-to-cart posts an
 * EditGoodsCart request, and buy looks up the goods type tag and then hands a one-item list to
 * OrderConfirmActivity through app.dataHolder.
 */
package com.fenvotor.march.insuranceclaims.productshop;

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
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.DensityUtil;
import com.fenvotor.march.insuranceclaims.util.MyScrollView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@ContentView(R.layout.activity_yunai_product_details)
public class ProductDetailActivity extends ICActivity {

    private ViewPager viewPager;

    private ViewPagerAdapter viewPagerAdapter;
    @ViewInject(R.id.sv)
    private MyScrollView sv;
    @ViewInject(R.id.rel_title)
    private RelativeLayout rel_title;
    private CirclePageIndicator circlePageIndicator;
    @ViewInject(R.id.circle_title)
    private RelativeLayout circle_title;
    @ViewInject(R.id.circle_title_right)
    private RelativeLayout circle_title_right;

    @ViewInject(R.id.product_detal_lin)
    private LinearLayout product_detal_lin;

    @ViewInject(R.id.tv_SellPrice)
    private TextView tv_SellPrice;

    @ViewInject(R.id.product_name)
    private TextView product_name;

    @ViewInject(R.id.tv_GoodsIntroduce)
    private TextView tv_GoodsIntroduce;

    @ViewInject(R.id.tv_StockNum)
    private TextView tv_StockNum;

    @ViewInject(R.id.product_Unit)
    private TextView product_Unit;

    @ViewInject(R.id.tv_UpdateDate)
    private TextView tv_UpdateDate;

    @ViewInject(R.id.product_old_price)
    private TextView product_old_price;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.webview)
    private WebView webView;

    @ViewInject(R.id.tv_buy)
    private TextView tv_buy;

    @ViewInject(R.id.tv_addtoCar)
    private TextView tv_addtoCar;

    @ViewInject(R.id.iv_shop_cart)
    private ImageView iv_shop_cart;

    /**
     * Holds the results of QueryGoodsDetail. Only the first entry is ever displayed, and
     * fetchShopCarTypeData clears this list once a goods type matches.
     */
    private ArrayList<QueryGoodsDetailItem> list;

    /**
     * Holds the picture entries of the displayed item, and one pager page is built for each entry,
     * in order.
     */
    private ArrayList<GoodsPictureItem> icList;

    /**
     * Holds the pager pages in picture order. The adapter reads its count and positions straight
     * from this list, so after the list is refilled the adapter has to be notified.
     */
    private ArrayList<View> viewPagerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any injected view is used; the very next line already touches
        // product_detal_lin.
        ViewUtils.inject(this);
        // INVISIBLE keeps the detail block's layout space while its text is still empty, until the
        // response has filled it.
        product_detal_lin.setVisibility(View.INVISIBLE);
        list = new ArrayList<>();
        icList = new ArrayList<>();

        // The translucent status flag is only applied from KitKat on; on older versions just the
        // tint manager below runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // 使用颜色资源
        tintManager.setStatusBarTintResource(R.color.shop_title_bg);

        fetchData(app.dataHolder.goodID);
        initView();
    }

    void fetchData(long goodID) {
        HashMap<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("GoodsID", goodID);
        JSONObject bodyJsonObject = new JSONObject(parameterMap);
        app.post("QueryGoodsDetail", bodyJsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                QueryGoodsDetailRes res = JSON.parseObject(result.toString(), QueryGoodsDetailRes.class);
                list.clear();
                list.addAll(res.getResults());
                // The result list must not be empty: an empty list makes get(0) throw
                // IndexOutOfBoundsException before any view is filled.
                QueryGoodsDetailItem item = list.get(0);
                // An IsDiscount value of 1 shows the discount price as the main price and the sell
                // price in the old-price row. Any other value shows the sell price alone and hides
                // the old-price row's parent, so that row takes no space.
                if (item.getIsDiscount() == 1) {
                    ((View)product_old_price.getParent()).setVisibility(View.VISIBLE);
                    tv_SellPrice.setText("¥" + formatFloat(item.getDiscountPrice()));
                    product_old_price.setText("¥"+formatFloat(item.getSellPrice()));
                } else {
                    tv_SellPrice.setText("¥" + formatFloat(item.getSellPrice()));
                    ((View)product_old_price.getParent()).setVisibility(View.GONE);
                }
                tv_GoodsIntroduce.setText(item.getGoodsIntroduce());
                tv_StockNum.setText(item.getStockNum() + "");
                product_Unit.setText(item.getUnit());
                // Locale.CHINA only fixes the locale used for formatting symbols; the time zone
                // stays the device default.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // UpdateDate is treated as seconds since the epoch. Multiplying by 1000L moves the
                // math to long milliseconds before formatting, e.g. 1 becomes 1000 ms.
                tv_UpdateDate.setText("" + sdf.format(item.getUpdateDate() * 1000L));
                product_name.setText(item.getGoodsName());

                webView.loadUrl(item.getGoodsDescriptUrl());
                product_detal_lin.setVisibility(View.VISIBLE);

                icList.clear();
                icList.addAll(item.getPictures());
                // The old pages are dropped before rebuilding, so a repeated response does not
                // append pictures twice.
                viewPagerList.clear();
                for (int i = 0; i < icList.size(); i++) {
                    View view = getLayoutInflater().inflate(R.layout.item_view_pager_recommed, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_product);
                    TextView tv_product = (TextView) view.findViewById(R.id.tv_product);
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.lin);
                    // The pager item layout also has a caption and a linear block; both are hidden
                    // here so that only the picture shows.
                    tv_product.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    app.bitmapUtils.display(imageView,icList.get(i).getPictureUrl());

                    viewPagerList.add(view);
                }

                // Without this call the pager keeps the count it had before, which is zero on the
                // first load.
                viewPagerAdapter.notifyDataSetChanged();

            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                app.pop(ProductDetailActivity.this,error);
            }
        });
    }

    /**
     * The flag is set with OR or cleared with AND NOT, leaving all other window flags alone. It
     * only takes effect once the attributes are written back with setAttributes.
     */
    private void setTranslucentStatus(boolean on) {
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

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        rel_title = (RelativeLayout) findViewById(R.id.rel_title);

        // The pager is made square at screen width, e.g. a screen 1080 px wide gets a 1080 by 1080
        // px picture area.
        int width = DensityUtil.getScreenWidth(this);
        viewPager.getLayoutParams().width = width;
        viewPager.getLayoutParams().height = width;
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        float density = getResources().getDisplayMetrics().density;

        // The indicator takes radius and stroke width in pixels, so dp values are multiplied by
        // density: 3 dp at density 2.0 gives a 6 px radius.
        circlePageIndicator.setRadius(3.0f * density);// 设置半径  单位dp

        circlePageIndicator.setPageColor(0xffffffff);// 设置img的填充颜色(设置本色会覆盖img)

        circlePageIndicator.setFillColor(0xffbb94c5);// 设置小圆点的填充色

        circlePageIndicator.setStrokeColor(0xffbb94c5);// 设置小圆点的外边框颜色

        circlePageIndicator.setStrokeWidth(1.0f * density);// 设置小圆点边框的宽 单位dp

        viewPagerList = new ArrayList<>();
        viewPagerAdapter = new ViewPagerAdapter();

        viewPager.setAdapter(viewPagerAdapter);
        circlePageIndicator.setViewPager(viewPager);

        // This starting state matches a scroll offset of 0: the solid bar is transparent and the
        // floating buttons are opaque.
        rel_title.setAlpha(0);
        circle_title.setAlpha(1);
        circle_title_right.setAlpha(1);

        sv = (MyScrollView) findViewById(R.id.sv);
        sv.setScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollTo(int l, int t, int oldl, int oldt) {
                // The fade range is the height of a 56 dp title bar, recomputed on every scroll
                // event.
                int titleHeight = DensityUtil.dip2px(ProductDetailActivity.this, 56);
                // At the very top, only the floating buttons show.
                if (t == 0) {
                    circle_title.setVisibility(View.VISIBLE);
                    circle_title_right.setVisibility(View.VISIBLE);
                    circle_title.setAlpha(1);
                    circle_title_right.setAlpha(1);
                    rel_title.setVisibility(View.INVISIBLE);
                } else if (t <= titleHeight && t != 0) {
                    rel_title.setVisibility(View.VISIBLE);
                    circle_title.setVisibility(View.VISIBLE);
                    circle_title_right.setVisibility(View.VISIBLE);
                    // Within the title height the two layers cross-fade. For example, if
                    // titleHeight is 168 px and t is 42, the solid bar gets alpha 0.25 and each
                    // floating button gets (168 - 42) / 168 = 0.75.
                    float alpha = (float) t / (float) titleHeight;
                    Log.i("====", "alpha" + alpha);
                    rel_title.setAlpha(alpha);
                    circle_title.setAlpha((float) (titleHeight - t) / (float) titleHeight);
                    circle_title_right.setAlpha((float) (titleHeight - t) / (float) titleHeight);
                } else {
                    // Past the title height, the solid bar is fully opaque and the floating
                    // buttons are hidden.
                    rel_title.setVisibility(View.VISIBLE);
                    rel_title.setAlpha(1);
                    circle_title.setVisibility(View.INVISIBLE);
                    circle_title_right.setVisibility(View.INVISIBLE);
                    circle_title.setAlpha(0);
                    circle_title_right.setAlpha(0);
                }
            }
        });
        iv_shop_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag is set for ProductShopActivity to read. finish() closes this screen,
                // so pressing back from the shop does not return to it.
                app.dataHolder.shouldJumptoShopCar = true;
                Intent intent = new Intent(ProductDetailActivity.this, ProductShopActivity.class);
                startActivity(intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initWebSettings();

        // canNotShowBottomButtom is read once and reset to false on both branches, so a request to
        // hide the buy and add bar applies only to this one opening of the screen.
        if (!app.dataHolder.canNotShowBottomButtom) {
            ((View) tv_addtoCar.getParent()).setVisibility(View.VISIBLE);
            app.dataHolder.canNotShowBottomButtom = false;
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
        } else {
            ((View) tv_addtoCar.getParent()).setVisibility(View.GONE);
            app.dataHolder.canNotShowBottomButtom = false;
        }
        sv.smoothScrollBy(0, 0);
    }


    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewPagerList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the same prebuilt view that it adds as the page key, which is why
            // isViewFromObject can match pages by identity.
            container.addView(viewPagerList.get(position));
            return viewPagerList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the page by its position; the view itself stays in viewPagerList and is
            // added again when the page comes back into range.
            container.removeView(viewPagerList.get(position));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("====", "ProductDetailActivity onDestroy");
    }

    @SuppressWarnings("deprecation")
    private void initWebSettings() {
        // Setting the default text encoding to gbk affects how the description page is decoded
        // when the page itself does not declare a charset.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 开启JavaScript
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置支持缩放
        webSettings.setUseWideViewPort(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSavePassword(true); // 保存密码
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR); // 默认缩放
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 设置支持中文编码
        webSettings.setDefaultTextEncodingName("gbk"); // 设置编码
    }

    public void onAddToCar(View view) {

        HashMap<String, Object> parameterMap = new HashMap<>();
        ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // Builds the body {"GoodsCarts":[{"Amount":"1","GoodsID":id}],"EditType":"Add"}, so each
        // tap adds one unit of app.dataHolder.goodID.
        map.put("Amount", "1");
        map.put("GoodsID", app.dataHolder.goodID);
        arrayList.add(map);
        parameterMap.put("GoodsCarts", arrayList);
        parameterMap.put("EditType", "Add");
        JSONObject bodyJsonObject = new JSONObject(parameterMap);
        app.post("EditGoodsCart", bodyJsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                EditGoodsCartRes res = JSON.parseObject(result.toString(), EditGoodsCartRes.class);
                // A code of 0 shows a success message; any other code shows the message returned
                // by the server.
                if (res.getCode() == 0) {
                    app.pop(ProductDetailActivity.this, "添加成功");
                } else {
                    app.pop(ProductDetailActivity.this, res.getMessage());
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                app.pop(ProductDetailActivity.this,error);
            }
        });

    }


    public void onBuy(View view) {
        Log.i("====", "onBuy");
        QueryGoodsCartItem queryGoodsCartItem = new QueryGoodsCartItem();
        // The cart line is built from app.dataHolder.queryGoodsItem rather than from the detail
        // response, with the amount fixed at 1.
        final QueryGoodsItem queryGoodsItem = app.dataHolder.queryGoodsItem;
        queryGoodsCartItem.setAmount(1);
        queryGoodsCartItem.setGoodsID(queryGoodsItem.getGoodsID());
        queryGoodsCartItem.setDiscountPrice(queryGoodsItem.getDiscountPrice());
        queryGoodsCartItem.setGoodsIntroduce(queryGoodsItem.getGoodsIntroduce());
        queryGoodsCartItem.setSellPrice(queryGoodsItem.getSellPrice());
        queryGoodsCartItem.setGoodsName(queryGoodsItem.getGoodsName());
        queryGoodsCartItem.setGoodsPictureUrl(queryGoodsItem.getMainImage());
        queryGoodsCartItem.setIsDiscount(queryGoodsItem.getIsDiscount());
        // A null parentID leaves ParentID out of the request, so only Level 1 is sent.
        fetchShopCarTypeData(null, 1, queryGoodsItem, queryGoodsCartItem);
    }


    void fetchShopCarTypeData(Integer parentID, Integer level, final QueryGoodsItem queryGoodsItem, final QueryGoodsCartItem queryGoodsCartItem) {

        HashMap<String, Object> parameterMap = new HashMap<>();
        if (parentID != null)
            parameterMap.put("ParentID", parentID);
        if (level != null)
            parameterMap.put("Level", level);
        JSONObject bodyJsonObject = new JSONObject(parameterMap);
        app.post("QueryGoodsType", bodyJsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                QueryGoodsTypeRes res = JSON.parseObject(result.toString(), QueryGoodsTypeRes.class);
                // The returned type list is stored in app.dataHolder, replacing any earlier list,
                // even when no type matches.
                app.dataHolder.TypeItemList = res.getResults();
                if (app.dataHolder.TypeItemList != null) {
                    for (QueryGoodsTypeItem item : app.dataHolder.TypeItemList) {
                        Log.i("123", "getGoodsTypeID--->>>" + item.getGoodsTypeID() + "goodsID--->>>" + queryGoodsItem.getGoodsID());
                        // Every type whose ID equals the goods' PGoodsTypeID sets the tag and
                        // starts checkout. With no match nothing happens and no message is shown.
                        if (item.getGoodsTypeID() == queryGoodsItem.getPGoodsTypeID()) {
                            queryGoodsCartItem.setTypeTag(item.getTypeTag());

                            list.clear();
                            ArrayList<QueryGoodsCartItem> cartItems = new ArrayList<>();
                            cartItems.add(queryGoodsCartItem);

                            // OrderConfirmActivity receives its items through
                            // app.dataHolder.goodPayList, which is set here to a single-item list
                            // just before the screen switch.
                            app.dataHolder.goodPayList = cartItems;
                            app.coverBy(ProductDetailActivity.this,OrderConfirmActivity.class);
                        }
                    }
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                app.pop(ProductDetailActivity.this,error);
            }
        });

    }


    @Override
    public String formatFloat(float f) {
        // The pattern always gives two decimals, at least one integer digit and no grouping: 5
        // becomes "5.00", 0.5 becomes "0.50" and 1234.567 becomes "1234.57".
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(f);
    }


}
