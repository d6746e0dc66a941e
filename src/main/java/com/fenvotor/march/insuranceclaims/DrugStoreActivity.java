/*
 * Shows a paged list of pharmacies for a province, city and district, with each shop's distance
 * from the device. In onCreate the location service starts. Its listener stores the region names
 * and coordinates, then calls requestFirstData. That leads to getDrugStore, which posts
 * SearchShops and merges each response page into listFinal, which the adapter displays. The region
 * can also be changed in two ways: through a cascading popup that loads one level at a time with
 * QueryShopCity, or through the result of FilterDrugStoreActivity. pageIndex and the three region
 * names are shared by the pull handlers, the listener, the popup callbacks and the response
 * handler, so each path resets pageIndex to 1 before it asks for a fresh first page.
 */
package com.fenvotor.march.insuranceclaims;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altetra.myview.ThreeListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemQueryShopCity;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemQueryShops;
import com.fenvotor.march.insuranceclaims.bean.resBean.QueryShopsRes;
import com.fenvotor.march.insuranceclaims.service.LocationService;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.ui.discovery.FilterDrugStoreActivity;
import com.fenvotor.march.insuranceclaims.ui.discovery.UpdateShopActivity;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.activity_drug_store)
public class DrugStoreActivity extends ICActivity {
    /**
     * Page size sent as PageSize with every SearchShops request; it is also used to compute tempM,
     * the item count covered after each page.
     */
    private static final int PAGER_NUMBER = 15;
    ItemQueryShopCity itemQueryShopCity;
    @ViewInject(R.id.lv_store)
    private PullToRefreshListView mListView;
    /**
     * Rows the adapter shows. A first-page response replaces it and later pages append to it, so
     * it is the only list the adapter reads.
     */
    private ArrayList<ItemQueryShops> listFinal;
    /**
     * Holds the raw Results of the latest SearchShops response, before they are merged into
     * listFinal.
     */
    private ArrayList<ItemQueryShops> listTemp = new ArrayList<>();
    private ArrayList<ItemQueryShops> listLoadMore;
    private DrugStoreAdapter drugStoreAdapter;
    @ViewInject(R.id.llayout_remind)
    private LinearLayout llayoutRemind;
    @ViewInject(R.id.llayout_drugstore_list)
    private LinearLayout drugstore_list;
    @ViewInject(R.id.llayout_location)
    private LinearLayout llayoutLocation;
    @ViewInject(R.id.tvProvince_city_distict)
    private TextView tvProContent;
    @ViewInject(R.id.shadeView)
    private RelativeLayout shadeView;
    @ViewInject(R.id.drugAbout)
    private LinearLayout drugAbout;
    @ViewInject(R.id.drugDistance)
    private LinearLayout drugDistance;
    int tempM;//记录加载更多前的数目
    /**
     * Start of the item range of the latest page. It is 1 after a first page and becomes the
     * previous tempM after each later page.
     */
    int tempN;
    /**
     * Total count reported by the server. It caps tempM so the last page's range does not exceed
     * it.
     */
    int totalNum;
    AlertDialog dialog;
    private View dialogView;
    private LocationService locationService;
    private StringBuffer sb;
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    /**
     * Device coordinates, left at zero until a location fix arrives; each shop distance is
     * measured from them.
     */
    private double myLongitud = 0.00D;
    private double myLatitude = 0.00D;
    private PopupWindow citySelectWindow;
    private ThreeListView threeListView;
    private TextView provinceTv;
    private TextView cityTv;
    private static final int REQUSET_SHOP_CODE = 1;
    @ViewInject(R.id.drugContentLayout)
    private RelativeLayout drugContentLayout;

    /**
     * Page to request next. Pull-up increments it, and every path that reloads from scratch sets
     * it back to 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        listFinal = new ArrayList<>();
        listLoadMore = new ArrayList<>();
        drugStoreAdapter = new DrugStoreAdapter();
        mListView.setAdapter(drugStoreAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the constant equals 9, a tap opens the shop edit screen with the device
                // coordinates; otherwise a read-only detail dialog is shown.
                if (AppConstant.UPDATE_SHOP_INFO == 9) {
                    // The pull-to-refresh list reports positions one higher than the matching
                    // index in listFinal, so position - 1 selects the tapped shop.
                    UpdateShopActivity.switch2Update(DrugStoreActivity.this, listFinal.get(position - 1),
                            myLongitud, myLatitude);
                } else {
                    dialogView = getLayoutInflater().inflate(R.layout.dialog_drug_shop_detail, null);
                    TextView tv_ShopAddress = (TextView) dialogView.findViewById(R.id.tv_ShopAddress);
                    TextView tv_ShopName = (TextView) dialogView.findViewById(R.id.tv_ShopName);
                    TextView tv_ShopPhone = (TextView) dialogView.findViewById(R.id.tv_ShopPhone);
                    TextView tv_ShopMerchantName = (TextView) dialogView.findViewById(R.id.tv_ShopMerchantName);
                    tv_ShopName.setText("药店店名: " + listFinal.get(position - 1).getShopName());
                    // An empty phone number leaves only the label, so the dialog never shows a
                    // missing value as text.
                    if (TextUtils.isEmpty(listFinal.get(position - 1).getShopPhone())) {
                        tv_ShopPhone.setText("药店电话: ");
                    } else {
                        tv_ShopPhone.setText("药店电话: " + listFinal.get(position - 1).getShopPhone());
                    }
                    tv_ShopAddress.setText("药店地址: " + listFinal.get(position - 1).getShopAddress());
                    tv_ShopMerchantName.setText("所属商家: " + listFinal.get(position - 1).getShopMerchantName());
                    new AlertDialog.Builder(DrugStoreActivity.this).setView(dialogView).show();

                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down clears the rows and notifies the adapter at once, so the old list
                // vanishes before page 1 is fetched again.
                pageIndex = 1;
                listFinal.clear();
                drugStoreAdapter.notifyDataSetChanged();
                requestFirstData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page with the current region. The response handler
                // appends it because pageIndex is now above 1.
                pageIndex++;
                requestFirstData();
            }
        });
        // The location service belongs to the application object, so this screen registers its own
        // listener here and removes it in onDestroy.
        locationService = ((App) getApplicationContext()).locationService;
        locationService.registerListener(mListener);
        // The "from" extra picks the location options: 0 (also the default when the extra is
        // absent) uses the default client option, 1 uses getOption(), and any other value keeps
        // what the service already has.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();
        //加载蒙层
        CustomProgressDialog.show(this, "加载中...", false, null);

        //获取地址
        drugAbout.setOnClickListener(view -> {
            // The region button toggles the popup. When it opens, the shade is shown first and the
            // province level is requested with an empty body.
            if (citySelectWindow != null && citySelectWindow.isShowing()) {
                citySelectWindow.dismiss();
            } else {
                shadeView.setVisibility(View.VISIBLE);
                getCityData(0, "");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The distance button only records the click for analytics.
        drugDistance.setOnClickListener((view) -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    /**
     * Loads one level of the region picker. flag 0 asks for provinces, flag 1 asks for the cities
     * of strCode and stores it as provinceName, and flag 2 asks for the districts of provinceName
     * and strCode and stores it as cityName. searchStr names the field read from each result row,
     * so flag 1 reads ShopCityName.
     */
    private void getCityData(int flag, String strCode) {
        JSONObject json = new JSONObject();
        String searchStr = "";
        switch (flag) {
            case 0:
                searchStr = "ShopProvinceName";
                break;
            case 1:
                json.put("ProvinceName", strCode);
                provinceName = strCode;
                searchStr = "ShopCityName";
                break;
            case 2:
                cityName = strCode;
                json.put("ProvinceName", provinceName);
                json.put("CityName", strCode);
                searchStr = "ShopDistrictName";
                break;
        }
        // A copy is made because the callback below can only capture an effectively final local.
        String finalSearchStr = searchStr;
        app.post("QueryShopCity", json, new App.CallbackJson() {
            @Override
            public void json(JSONObject res) {
                Integer code = res.getInteger("Code");
                // A Code of 0 means the request succeeded. The names are then wrapped as picker
                // beans and shown in the column that matches flag.
                if (code == 0) {
                    JSONArray arrays = res.getJSONArray("Results");
                    List<ThreeListView.DataBean> stringArray = new ArrayList<>();
                    for (int i = 0; i < arrays.size(); i++) {
                        ThreeListView.DataBean bean = new ThreeListView.DataBean();
                        String str = arrays.getJSONObject(i).getString(finalSearchStr);
                        bean.setName(str);
                        stringArray.add(bean);
                    }
                    showSelectPopupwinow(stringArray, flag);
                } else {
                    // A failed request or an error code hides the shade, but only when no popup is
                    // open that still needs it.
                    hideShadeIfNoPopup();
                }
            }
        }, err -> {
            hideShadeIfNoPopup();
        });
    }

    /**
     * Keeps the shade as long as the picker is visible, so a failed load at a deeper level does
     * not uncover the screen under an open popup.
     */
    private void hideShadeIfNoPopup() {
        if (citySelectWindow == null || !citySelectWindow.isShowing()) {
            shadeView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the popup on first use and reuses it afterwards; flag picks which of the three
     * columns receives the names. Dismissing the popup by any means hides the shade through the
     * dismiss listener.
     */
    private void showSelectPopupwinow(List<ThreeListView.DataBean> stringArray, int flag) {
        if (citySelectWindow == null) {
            citySelectWindow = new PopupWindow(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.select_window_layout, drugContentLayout, false);
            citySelectWindow.setContentView(contentView);//设置主view
            citySelectWindow.setOutsideTouchable(false);
            threeListView = (ThreeListView) contentView.findViewById(R.id.threeListView);
            provinceTv = (TextView) contentView.findViewById(R.id.selectProvinceTv);
            cityTv = (TextView) contentView.findViewById(R.id.selectCityTv);
            citySelectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    shadeView.setVisibility(View.GONE);
                }
            });
            citySelectWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
            citySelectWindow.showAsDropDown(drugAbout);
        } else {
            if (!citySelectWindow.isShowing()) {
                citySelectWindow.showAsDropDown(drugAbout);
            }
        }
        // Flag 0 fills provinces, 1 cities and 2 districts, matching the level requested in
        // getCityData.
        switch (flag) {
            case 0:
                threeListView.setProvinceArray(stringArray);
                break;
            case 1:
                threeListView.setCityArray(stringArray);
                break;
            case 2:
                threeListView.setAreaArray(stringArray);
                break;
        }
        threeListView.setOnSelectChanage(new ThreeListView.OnSelectChanage() {
            @Override
            public void onChage(String str, int index) {
                // index is the level to load next. For example, picking a province arrives as
                // index 1: getCityData then stores that province and fetches its cities, and the
                // province label is updated.
                getCityData(index, str);

                if (index == 1) {
                    provinceTv.setText(str);
                } else {
                    cityTv.setText(str);
                }

            }
        });


        threeListView.setOnFinishSelect(new ThreeListView.OnFinishSelect() {
            @Override
            public void onFinish(String areaStr) {
                // Choosing a district closes the popup and requests page 1 for the selected
                // region. Clearing listFinal is left to the response handler, which does it only
                // when the page has results.
                citySelectWindow.dismiss();
                districtName = areaStr;
                pageIndex = 1;
                getDrugStore(provinceName, cityName, areaStr,
                        PAGER_NUMBER, pageIndex);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or a server-side location error ends the callback without changing state,
            // so the progress dialog stays up.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                sb = new StringBuffer(256);
                sb.append(location.getProvince() + ">>"); // 获取省份
                sb.append(location.getCity() + ">>"); // 获取城市
                sb.append(location.getDistrict()); // 获取区县
                myLongitud = location.getLongitude();
                myLatitude = location.getLatitude();
            } else {
                return;
            }
            if (sb != null) {
                String address = sb.toString();
                // Two ">>" separators are always appended and a limit of -1 keeps empty trailing
                // parts. The split therefore gives province, city and district in indexes 0 to 2
                // when no name itself contains the separator.
                String[] s = address.split(">>", -1);
                Log.e("sun", "定位信息" + s.toString());
                if (s.length > 0) {
                    provinceName = s[0];
                    cityName = s[1];
                    districtName = s[2];
                }
                // Shops are requested only when all three names are present; otherwise a reminder
                // panel replaces the list and the loading dialog is closed.
                if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(districtName)) {
                    pageIndex = 1;
                    requestFirstData();
                    tvProContent.setText(provinceName + " " + cityName + " " + districtName);
                } else {
                    CustomProgressDialog.dismissDialog();
                    DrugStoreActivity.this.llayoutRemind.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            } else {
                CustomProgressDialog.dismissDialog();
            }
        }
    };

    /**
     * Requests page pageIndex for the stored region. If any of the three names is empty, it only
     * dismisses the progress dialog and sends nothing.
     */
    private void requestFirstData() {
        if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(districtName)) {
            getDrugStore(provinceName, cityName, districtName,
                    PAGER_NUMBER, pageIndex);
        } else {
            CustomProgressDialog.dismissDialog();
        }
    }

    /**
     * Opens the region filter screen; its result arrives in onActivityResult under
     * REQUSET_SHOP_CODE.
     */
    public void addressFilter(View view) {
        Intent requsetAddress = new Intent(this, FilterDrugStoreActivity.class);
        startActivityForResult(requsetAddress, REQUSET_SHOP_CODE);
    }

    /**
     * Builds the SearchShops body: card code, the non-null region names, the insurance flag, the
     * page index and the page size. The response callback merges results into listFinal, fills in
     * distances and ends any pull-to-refresh animation.
     */
    private void getDrugStore(String province, String cityName, String districtName, int pagerSize, int pagerIndex) {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("CardCode", app.PKBExternalUserCode);
        if (province != null) {
            hm.put("ProvinceName", province);
        }
        if (cityName != null) {
            hm.put("CityName", cityName);
        }
        if (districtName != null) {
            hm.put("DistrictName", districtName);
        }
        hm.put("ShopIfyb", app.IsHealthInsuranceUser);
        hm.put("PageIndex", pagerIndex);
        hm.put("PageSize", pagerSize);
        Log.e("sun", "省市区" + province + cityName + districtName);
        JSONObject json = new JSONObject(hm);
        app.post("SearchShops", json, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                CustomProgressDialog.dismissDialog();
                try {
                    totalNum = json.getIntValue("Total");
                    QueryShopsRes queryShopsRes = JSON.parseObject(json.toString(), QueryShopsRes.class);
                    listTemp = queryShopsRes.getResults();
                    // The field pageIndex, not the pagerIndex argument, decides whether the new
                    // rows are also kept as a load-more batch.
                    if (pageIndex > 1){
                        listLoadMore = listTemp;
                    }
                    // An empty page shows a notice and leaves listFinal as it was. Earlier pages
                    // therefore stay visible when paging runs past the end.
                    if (listTemp.size() == 0) {
                        app.pop(DrugStoreActivity.this, "暂无药店，请稍后再试");
                        drugStoreAdapter.notifyDataSetChanged();
                        refreshComplete();
                    } else {
                        // Page 1 replaces the list and later pages append. With 40 total shops,
                        // loading page 3 sets tempN to 30 and tempM to 45, which is then capped to
                        // 40.
                        if (pagerIndex == 1) {
                            tempN = 1;
                            tempM = PAGER_NUMBER;
                            listFinal.clear();
                            listFinal.addAll(listTemp);
                        } else {
                            tempN = tempM;
                            tempM = PAGER_NUMBER * pageIndex;
                            if (tempM > totalNum) tempM = totalNum;
                            listFinal.addAll(listLoadMore);
                        }
                    }
                    // Distances are recomputed for every shop in listFinal, not just the new page.
                    // A shop coordinate that does not parse throws into the catch block below.
                    if (listFinal.size() > 0) {
                        for (ItemQueryShops shop : listFinal) {
                            LatLng sourceLatLng = new LatLng(myLatitude, myLongitud);
                            LatLng endLatLng = new LatLng(Double.parseDouble(shop.getShopLatitude()), Double.parseDouble(shop.getShopLongitude()));
                            double distance = DistanceUtil.getDistance(sourceLatLng, endLatLng);
                            // DistanceUtil returns metres; dividing by 1000 and rounding up to two
                            // decimals turns 1234.1 m into 1.24 km.
                            BigDecimal bigDecimal = new BigDecimal(distance / 1000).setScale(2, RoundingMode.UP);
                            shop.setDistance(bigDecimal.toPlainString() + " km");
                        }
                        drugStoreAdapter.notifyDataSetChanged();
                    }
                    refreshComplete();
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    drugStoreAdapter.notifyDataSetChanged();
                    refreshComplete();
                }

            }
        }, msg -> {
            // On a failed request the loading dialog is closed and the error message is shown to
            // the user.
            CustomProgressDialog.dismissDialog();
            app.pop(DrugStoreActivity.this, msg);
        });
    }

    /**
     * Only a list that is currently refreshing is told to finish, so this can be called after any
     * response.
     */
    private void refreshComplete() {

        if (null != mListView && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and a missing shop extra leave the current region and list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUSET_SHOP_CODE:
                itemQueryShopCity = (ItemQueryShopCity) data.getSerializableExtra("request_shop");
                if (itemQueryShopCity == null) {
                    return;
                }
                provinceName = itemQueryShopCity.getShopProvinceName();
                cityName = itemQueryShopCity.getShopCityName();
                districtName = itemQueryShopCity.getShopDistrictName();

                // A loading dialog is shown and the rows are cleared before page 1 of the chosen
                // region is requested; requestFirstData closes the dialog if a name is empty.
                CustomProgressDialog.show(this, "加载中...", false, null);
                listFinal.clear();
                pageIndex = 1;
                requestFirstData();
                // The region label changes only when all three names are present, matching the
                // condition under which the request is sent.
                if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(districtName)) {
                    tvProContent.setText(provinceName + " " + cityName + " " + districtName);
                }

        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the shared service stops, so no later fix reaches this
        // destroyed screen.
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onDestroy();
    }

    /**
     * Reads straight from listFinal, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    class DrugStoreAdapter extends BaseAdapter {

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return listFinal.size();
        }

        @Override
        public Object getItem(int position) {
            return listFinal.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView tv_store;
            TextView tv_add;
            TextView tv_tel;
            TextView tv_distance;
            ImageView btn_here;
            View itemView;
            TextView tv_ShopMerchantName;
            /**
             * Background the row had when inflated, kept so a recycled row can return to it after
             * showing the rounded style.
             */
            Drawable defaultBackground;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflation and view lookups happen only for new rows; recycled rows reuse the holder
            // stored in the tag.
            if (view == null) {
                view = li.inflate(R.layout.item_drug_store, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_add = (TextView) view.findViewById(R.id.tv_add);
                viewHolder.tv_store = (TextView) view.findViewById(R.id.tv_store);
                viewHolder.tv_tel = (TextView) view.findViewById(R.id.tv_tel);
                viewHolder.tv_distance = (TextView) view.findViewById(R.id.itemDistance);
                viewHolder.btn_here = (ImageView) view.findViewById(R.id.btn_here);
                viewHolder.tv_ShopMerchantName = (TextView) view.findViewById(R.id.tv_ShopMerchantName);
                viewHolder.itemView = view.findViewById(R.id.tmp);
                viewHolder.defaultBackground = viewHolder.itemView.getBackground();
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            ItemQueryShops itemQueryShops = listFinal.get(position);
           itemQueryShops.getShopMerchantName();
           // The background is set in both branches, so a recycled row never keeps the style of
           // the shop it showed before.
           if(itemQueryShops.isShowRound()){
               viewHolder.itemView.setBackground(getResources().getDrawable(R.drawable.white_backgroud_2));
           } else {
               viewHolder.itemView.setBackground(viewHolder.defaultBackground);
           }

            viewHolder.tv_store.setText("药店名称 ：" + itemQueryShops.getShopName());
            viewHolder.tv_tel.setText(itemQueryShops.getShopPhone());
            viewHolder.tv_add.setText(itemQueryShops.getShopAddress());
            viewHolder.tv_ShopMerchantName.setText(itemQueryShops.getShopMerchantName());
            viewHolder.tv_distance.setText(itemQueryShops.getDistance());
            // The click listener is reset on every bind so it captures this row's shop. The map
            // screen receives the shop as a serializable extra.
            viewHolder.btn_here.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DrugStoreActivity.this, DrugStorePlaceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("itemQueryShops", itemQueryShops);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            return view;
        }
    }
}
