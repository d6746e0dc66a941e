/*
 * Lists the payment methods that the "QueryPayWay" endpoint returns for the TypeTag given in the
 * fragment arguments. onCreateView creates the list and adapter and then fetches the data, and the
 * response replaces the list contents and refreshes the adapter. Each row shows the method name
 * and loads its icon with getMorePicture; both that method and app come from BaseFragment.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryPayWay;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryPayWayItem;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 支付方式fragment
 */
public class LinePayWayFragment extends BaseFragment {


    View contentView;
    LinkedList<QueryPayWayItem> list;
    ListView lv_pay_way;
    PayWayAdapter payWayAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is created before the adapter, because getCount reads it as soon as the adapter
        // is attached.
        list=new LinkedList<>();
        contentView = inflater.inflate(R.layout.fragment_line_pay, null);
        lv_pay_way = (ListView)contentView.findViewById(R.id.lv_pay_way);
        payWayAdapter=new PayWayAdapter();
        lv_pay_way.setAdapter(payWayAdapter);
        // The arguments must be set and hold a TypeTag before the view is created; the value is
        // sent unchanged as the request's TypeTag.
        String TypeTag=getArguments().getString("TypeTag");
        fetchData(TypeTag);
        return contentView;
    }

    void fetchData(String TypeTag){
        HashMap<String,Object> params = new HashMap<>();
        params.put("TypeTag",TypeTag);
        JSONObject array = new JSONObject(params);
        app.post("QueryPayWay", array, new App.CallbackJson() {
            @Override
            public void json(final JSONObject res) {
                QueryPayWay queryPayWay = JSON.parseObject(res.toString(), QueryPayWay.class);
                LinkedList<QueryPayWayItem> array = queryPayWay.getResults();
                // Clears the list before adding the results, so a repeated fetch replaces the rows
                // instead of appending them.
                list.clear();
                list.addAll(array);
                payWayAdapter.notifyDataSetChanged();
            }
        }, new App.CallbackError() {
            @Override
            public void error(final String res) {
                // Shows the error text to the user; the list stays as it was.
                app.pop(getActivity(),res);
            }
        });
    }



    class PayWayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return  list.size();
        }

        @Override
        public Object getItem(final int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(final int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.item_pay_way, null);
                holder.iv_pay_way = (ImageView) view.findViewById(R.id.iv_pay_way);
                holder.tv_pay_way = (TextView) view.findViewById(R.id.tv_pay_way);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            QueryPayWayItem payWayItem =list.get(i);
            holder.tv_pay_way.setText(payWayItem.getPayWayName());
            // Loads the item's PayIcon into the row image through the inherited getMorePicture.
            getMorePicture(payWayItem.getPayIcon(),holder.iv_pay_way);
            return view;
        }
        class ViewHolder {
            ImageView iv_pay_way;
            TextView tv_pay_way;
        }
    }
}
