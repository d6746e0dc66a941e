/*
 * Lets the user pick a province, city and district from a three-level list whose levels are
 * fetched one at a time from the "QueryShopCity" service. Each response becomes Node objects added
 * to provinceList, cityList or districtList. CommonList is then rebuilt from those lists and shown
 * through a single tree adapter. Every node gets a fresh id from the temp counter and takes the
 * tapped node's id as its parent id, which links the levels. Tapping a province or city with no
 * children requests the next level; tapping a district returns the three names to the calling
 * activity and closes this screen.
 */
package com.fenvotor.march.insuranceclaims.ui.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.DrugStoreActivity;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemQueryShopCity;
import com.fenvotor.march.insuranceclaims.bean.resBean.QueryShopCityRes;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_filter_drugstore)
public class FilterDrugStoreActivity extends ICActivity {


    private ListView listview;

    /**
     * Stays null until the first response arrives; getPlace checks it to decide between building
     * the adapter and updating the existing one.
     */
    private TreeListViewAdapter mProvinceAdapter;

    /**
     * Passed to getPlace as posionFlay to choose which list a response fills and which name field
     * of each item is read.
     */
    private final int REQUEST_PROVICNE_CODE = 1;
    private final int REQUEST_CITY_CODE = 2;
    private final int REQUEST_DISTRICT_CODE = 3;

    /**
     * Province nodes are kept for the whole screen, while cityList and districtList hold only the
     * children of the most recently expanded province and city.
     */
    private List<Node> provinceList = new ArrayList<>();
    /**
     * Flattened list handed to the adapter: provinces, then the loaded cities, then the loaded
     * districts, in that order.
     */
    private List<Node> CommonList = new ArrayList<>();
    private List<Node> cityList = new ArrayList<>();
    private List<Node> districtList = new ArrayList<>();
    /**
     * Next node id. It only grows, so ids stay unique across requests; for example, three
     * provinces take 10000 to 10002, then two cities of the second province get 10003 and 10004
     * with parent id 10001.
     */
    long temp = 10000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        listview = (ListView) findViewById(R.id.lv_query_shop);
        initDatas();
    }


    private void initDatas() {

        showDialog("正在加载中，请稍后...");

        // The first request sends no parameters; provinces get parent id 0, and the adapter starts
        // at position 0.
        getPlace(null, REQUEST_PROVICNE_CODE, 0L, 0);

    }

    /**
     * 请求省/市/区数据，生成Node并刷新列表
     */
    private void getPlace(JSONObject object, final int posionFlay, final long Id, final int position) {
        // Id is the tapped node's id and becomes the parent id of every node built from this
        // response; position is that node's row and is passed on to the adapter.
        app.post("QueryShopCity", object, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                Log.e("dev","省市区地址"+json.toJSONString());
                pd.dismiss();
                // Each ItemQueryShopCity in the results supplies one node, and which of its name
                // fields is used depends on the level being loaded.
                QueryShopCityRes queryShopResult = JSON.parseObject(json.toString(), QueryShopCityRes.class);
                ArrayList<ItemQueryShopCity> data = queryShopResult.getResults();

                switch (posionFlay) {
                    case REQUEST_PROVICNE_CODE:
                        for (int i = 0; i < data.size(); i++) {
                            Node node = new Node();
                            node.setName(data.get(i).getShopProvinceName());
                            node.setpId(Id);
                            node.setId(temp);
                            temp++;
                            provinceList.add(node);
                        }
                        // CommonList is not cleared here because the province request runs only
                        // once, from initDatas.
                        CommonList.addAll(provinceList);
                        break;

                    case REQUEST_CITY_CODE:
                        // Loading another province's cities discards the previous cities and any
                        // districts, so only one branch below the provinces is loaded at a time.
                        CommonList.clear();
                        cityList.clear();
                        districtList.clear();
                        for (int i = 0; i < data.size(); i++) {
                            Node node = new Node();
                            node.setName(data.get(i).getShopCityName());
                            node.setpId(Id);
                            node.setId(temp);
                            temp++;
                            cityList.add(node);
                        }
                        CommonList.addAll(provinceList);
                        CommonList.addAll(cityList);
                        break;
                    case REQUEST_DISTRICT_CODE:
                        // cityList is kept, so the new districts sit under the currently loaded
                        // cities; only the previous districts are dropped.
                        CommonList.clear();
                        districtList.clear();
                        for (int i = 0; i < data.size(); i++) {
                            Node node = new Node();
                            node.setName(data.get(i).getShopDistrictName());
                            node.setpId(Id);
                            node.setId(temp);
                            temp++;
                            districtList.add(node);
                        }
                        CommonList.addAll(provinceList);
                        CommonList.addAll(cityList);
                        CommonList.addAll(districtList);
                        break;
                }

                try {
                    // The first response builds the adapter over CommonList; later ones give it
                    // the rebuilt list and the tapped row, then refresh the view.
                    if (mProvinceAdapter == null) {

                        Log.d("未点击的数据源", CommonList.get(position).toString());

                        mProvinceAdapter = new ProvinceListAdatper<Node>(listview, FilterDrugStoreActivity.this, CommonList, 0, true, position);
                        listview.setAdapter(mProvinceAdapter);

                    } else {
                        mProvinceAdapter.list = CommonList;
                        mProvinceAdapter.getDatas(position);
                        mProvinceAdapter.notifyDataSetChanged();

                    }

                    // The click listener is set again after every response; it reads only the
                    // tapped node, so each setting behaves the same way.
                    mProvinceAdapter.setOnTreeNodeClickListener((node, position1) -> {

                        // Level 0 is a province, and its name alone is the request parameter.
                        if (node.getLevel() == 0) {

                            String level1 = node.getName();

                            JSONObject pa = new JSONObject();
                            pa.put("ProvinceName", level1);
                            // Only a node with no children triggers a request, so a province or
                            // city whose children are already loaded is not fetched again.
                            if (node.getChildren().size() <= 0) {

                                getPlace(pa, REQUEST_CITY_CODE, node.getId(), position1);

                            }

                        } else if (1 == node.getLevel()) {

                            // A city request also needs the province name, which comes from the
                            // parent node.
                            String level1 = node.getParent().getName();
                            String level2 = node.getName();


                            JSONObject pa = new JSONObject();
                            pa.put("ProvinceName", level1);
                            pa.put("CityName", level2);
                            if (node.getChildren().size() <= 0) {

                                getPlace(pa, REQUEST_DISTRICT_CODE, node.getId(), position1);

                            }

                        } else if (2 == node.getLevel()) {

                            String level3 = node.getName();

                            // For a district, the parent is the city and the grandparent is the
                            // province.
                            Node node2 = node.getParent();
                            Node node1 = node2.getParent();

                            // The selection goes back as an ItemQueryShopCity under "request_shop"
                            // with RESULT_OK; setResult hands the intent to the activity that
                            // started this one for a result.
                            ItemQueryShopCity shopCity = new ItemQueryShopCity();
                            shopCity.setShopProvinceName(node1.getName());
                            shopCity.setShopCityName(node2.getName());
                            shopCity.setShopDistrictName(level3);
                            Intent intent = new Intent(FilterDrugStoreActivity.this, DrugStoreActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("request_shop", shopCity);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();

                        }

                    });

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }, msg -> {
            // The failure callback shows the message it receives.
            app.pop(this, msg);
            pd.dismiss();
        });

    }

    class ProvinceListAdatper<T> extends TreeListViewAdapter<T> {
        public ProvinceListAdatper(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel, boolean isExpand, int position)
                throws IllegalArgumentException, IllegalAccessException {
            // Passes every argument straight to TreeListViewAdapter.
            super(mTree, context, datas, defaultExpandLevel,isExpand,position);
        }

        @Override
        public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated and given a ViewHolder only when convertView is
            // null; otherwise the holder stored in its tag is reused.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_node_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvName.setText(node.getName());
            // Text colour marks the level, with separate province, city and district colours for
            // levels 0, 1 and 2.
            if (node.getLevel() == 0) {
                viewHolder.tvName.setTextColor(getResources().getColor(R.color.province_text_color));

            } else if (1 == node.getLevel()) {
                viewHolder.tvName.setTextColor(getResources().getColor(R.color.city_text_color));

            } else if (2 == node.getLevel()) {
                viewHolder.tvName.setTextColor(getResources().getColor(R.color.district_text_color));
            }

            return convertView;

        }

        private final class ViewHolder {
            TextView tvName;
        }

    }


}
