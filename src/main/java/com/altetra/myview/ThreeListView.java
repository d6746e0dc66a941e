/*
 * A three-column cascading picker with ListViews for province, city and area, each backed by a
 * ThisAdapter over a list of DataBean rows. Tapping a province marks that row, clears the city and
 * area lists, and passes the province name and CITY to the listener. The caller then supplies rows
 * through setCityArray. Tapping a city does the same for the area level, and tapping an area hands
 * its name to the finish listener. A selection is kept both as an index in provinceId or cityId
 * and as the isSelected flag on the row.
 */
package com.altetra.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

import java.util.ArrayList;
import java.util.List;

public class ThreeListView extends LinearLayout {

    // -1 表示未选中
    private int provinceId = -1;
    /**
     * cityId indexes the current cityArray. It is reset to -1 whenever a province tap clears that
     * list.
     */
    private int cityId = -1;
    private int areaId = -1;

    /**
     * Level codes passed to OnSelectChanage to say which list the caller should fill next.
     */
    public static final int PROVINCE = 0;
    public static final int CITY = 1;
    public static final int AREA = 2;

    private List<DataBean> provinceArray;
    private ListView provinceListView;
    private ThisAdapter provinceAdapter;

    private List<DataBean> cityArray;
    private ListView cityListView;
    private ThisAdapter cityListAdapter;

    private List<DataBean> areaArray;
    private ListView areaListView;
    private ThisAdapter areaListAdapter;

    private OnSelectChanage onSelectChanage;
    private OnFinishSelect onFinishSelect;

    public ThreeListView(Context context) {
        super(context);
    }

    public ThreeListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The inflated layout must contain the three list ids looked up below. The lists start
        // empty, so nothing shows until setProvinceArray is called.
        LayoutInflater.from(context).inflate(R.layout.three_view_layout, this, true);

        provinceArray = new ArrayList<>();
        cityArray = new ArrayList<>();
        areaArray = new ArrayList<>();

        provinceListView = (ListView) findViewById(R.id.threeOneListView);
        cityListView = (ListView) findViewById(R.id.threeTowListView);
        areaListView = (ListView) findViewById(R.id.threeThreeListView);

        provinceAdapter = new ThisAdapter(provinceArray, context);
        cityListAdapter = new ThisAdapter(cityArray, context);
        areaListAdapter = new ThisAdapter(areaArray, context);

        provinceListView.setAdapter(provinceAdapter);
        cityListView.setAdapter(cityListAdapter);
        areaListView.setAdapter(areaListAdapter);

        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Unmark the previous row by its stored index, then mark the tapped one.
                if (provinceId != -1) {
                    provinceArray.get(provinceId).setSelected(false);
                }
                provinceArray.get(i).setSelected(true);
                provinceAdapter.notifyDataSetChanged();

                // clear() empties the list object the caller passed to setCityArray, because the
                // field and the adapter share that reference.
                if (cityArray.size() > 0) {
                    cityArray.clear();
                    cityListAdapter.notifyDataSetChanged();
                }
                // Reset so that the next city tap does not unmark a row in the new list through a
                // stale index.
                cityId = -1;
                if (areaArray.size() > 0) {
                    areaArray.clear();
                    areaListAdapter.notifyDataSetChanged();
                }

                // The listener receives the tapped province's name and CITY, the level it should
                // fill next.
                if (onSelectChanage != null)
                    onSelectChanage.onChage(provinceArray.get(i).getName(), CITY);
                provinceId = i;
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (cityId != -1) {
                    cityArray.get(cityId).setSelected(false);
                }
                cityArray.get(i).setSelected(true);
                cityListAdapter.notifyDataSetChanged();
                if (areaArray.size() > 0) {
                    areaArray.clear();
                    areaListAdapter.notifyDataSetChanged();
                }
                // Passes AREA so the listener knows the area column is the one to fill.
                if (onSelectChanage!=null)onSelectChanage.onChage(cityArray.get(i).getName(), AREA);

                cityId = i;
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });

        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Area taps keep no index and mark no row; they only report the name.
                if (onFinishSelect != null) onFinishSelect.onFinish(areaArray.get(i).getName());
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });

    }

    public ThreeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSelectChanage(OnSelectChanage onSelectChanage) {
        this.onSelectChanage = onSelectChanage;
    }

    public void setOnFinishSelect(OnFinishSelect onFinishSelect) {
        this.onFinishSelect = onFinishSelect;
    }

    /**
     * @param array 省份列表
     */
    public void setProvinceArray(List<DataBean> array) {
        // The field and the adapter now share the caller's list, so later taps mark and clear that
        // list directly.
        provinceArray = array;
        provinceAdapter.setContentArray(array);
    }

    /**
     * @param cityArray 设置城市列表
     */
    public void setCityArray(List<DataBean> cityArray) {
        this.cityArray = cityArray;
        // Shows the city column if it is hidden, then refreshes it with the new rows.
        if (!(cityListView.getVisibility() == VISIBLE)) cityListView.setVisibility(VISIBLE);
        cityListAdapter.setContentArray(cityArray);

    }

    /**
     * @param areaArray 设置县城列表
     */
    public void setAreaArray(List<DataBean> areaArray) {
        this.areaArray = areaArray;
        if (!(areaListView.getVisibility() == VISIBLE)) areaListView.setVisibility(VISIBLE);
        areaListAdapter.setContentArray(areaArray);
    }

    /**
     * Adapter over a list shared with the enclosing view. It inflates a fresh row on each call and
     * gives selected rows a white background.
     */
    private final class ThisAdapter extends BaseAdapter {
        private List<DataBean> contentArray;
        private LayoutInflater layoutInflater;

        public void setContentArray(List<DataBean> contentArray) {
            this.contentArray = contentArray;
            notifyDataSetChanged();
        }
        public ThisAdapter(List<DataBean> contentArray, Context context) {
            this.contentArray = contentArray;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Equals contentArray.size() in every case, because a size is never negative.
            return (contentArray.size() > 0) ? contentArray.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns null; the click handlers read rows from the lists by position instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            DataBean bean = contentArray.get(i);
            String str = bean.getName();
            // A new row is inflated on every call and the recycled view is ignored. As a result,
            // no earlier white background carries over, and unselected rows keep the background
            // from select_text_layout.
            view = layoutInflater.inflate(R.layout.select_text_layout, null, false);
            TextView textView = view.findViewById(R.id.text);
            textView.setText(str);
            if (bean.isSelected) textView.setBackgroundColor(Color.WHITE);
            return view;
        }
    }

    public interface OnSelectChanage {
        /**
         * 选择值变化的时候的回调
         *
         * @param text  被选中项的名字
         * @param level 下一级列表的级别
         */
        void onChage(String text, int level);
    }

    public interface OnFinishSelect {
        /**
         * 完成选择的回调
         *
         * @param areaText 被选中的县城名字
         */
        void onFinish(String areaText);
    }

    /**
     * Row model with a name and a selection flag that starts false. getView reads the flag
     * directly, and the click handlers set it.
     */
    public static class DataBean {
        private String name;
        private boolean isSelected = false;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

}
