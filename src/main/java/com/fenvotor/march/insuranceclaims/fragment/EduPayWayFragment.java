/*
 * Shows the payment methods returned by the server for the type tag passed in the fragment's
 * arguments. onCreateView builds an empty list, binds it to the list view through PayWayAdapter
 * and starts fetchData. When the QueryPayWay reply arrives, its items replace the list and the
 * adapter redraws. Each row shows a name and an icon, and rows are reused through ViewHolder tags.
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

public class EduPayWayFragment extends BaseFragment {


    ListView lv_pay_way;
    View contentView;

    PayWayAdapter payWayAdapter;
    LinkedList<QueryPayWayItem> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is created before the adapter is attached, because getCount reads its size as
        // soon as the list view lays out.
        list = new LinkedList<>();
        contentView = inflater.inflate(R.layout.fragment_line_pay,null);
        lv_pay_way = contentView.findViewById(R.id.lv_pay_way);
        payWayAdapter = new PayWayAdapter();
        lv_pay_way.setAdapter(payWayAdapter);

        // The fragment must be created with an arguments bundle, or getArguments returns null and
        // this line throws. A bundle without the key passes null on as the tag.
        String TypeTag = getArguments().getString("TypeTag");

        fetchData(TypeTag);
        return contentView;
    }

    /**
     * The request body holds only the TypeTag field. A successful reply replaces the whole list
     * rather than appending to it, so calling this again never duplicates rows.
     */
    void fetchData(String typeTag){
        final HashMap<String,Object> param = new HashMap<>();
        param.put("TypeTag",typeTag);
        JSONObject jsonObject = new JSONObject(param);
        app.post("QueryPayWay", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                QueryPayWay queryPayWay = JSON.parseObject(json.toString(), QueryPayWay.class);
                LinkedList<QueryPayWayItem> results = queryPayWay.getResults();
                // Clearing before adding makes the rows match the latest reply exactly.
                list.clear();
                list.addAll(results);
                payWayAdapter.notifyDataSetChanged();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String errorMsg) {
                // On failure the message is shown through app.pop and the previously loaded rows
                // stay on screen.
                app.pop(getActivity(),errorMsg);
            }
        });
    }

    class PayWayAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and its views looked up only when no recycled view is offered. A
            // recycled row gets its cached holder back from the tag.
            if(convertView==null){
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_pay_way, null);
                holder.iv_pay_way = convertView.findViewById(R.id.iv_pay_way);
                holder.tv_pay_way = convertView.findViewById(R.id.tv_pay_way);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            QueryPayWayItem item = list.get(position);

            holder.tv_pay_way.setText(item.getPayWayName());
            // Both the text and the icon are set on every call, so a recycled row never keeps
            // another item's content.
            getMorePicture(item.getPayIcon(), holder.iv_pay_way);
            return convertView;
        }
    }

    class ViewHolder{
        ImageView iv_pay_way;
        TextView tv_pay_way;
    }

}
