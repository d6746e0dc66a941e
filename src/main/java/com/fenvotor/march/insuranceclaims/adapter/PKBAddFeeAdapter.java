/*
 * Lists card account change records in list_item_add_fee rows, with the views cached in a
 * ViewHolder kept as the row's tag. Each row shows the batch title, the input time, and the total,
 * available and frozen amounts. A static helper turns a Unix timestamp in seconds into an
 * hour-and-minute string.
 */
package com.fenvotor.march.insuranceclaims.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.pkbBean.GetCardAccountChangeItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PKBAddFeeAdapter extends BaseAdapter {

    private static final String TAG = "PKBAddFeeAdapter";
    private List<GetCardAccountChangeItem> data;
    private Context context;
    private int clickPosition = -1;
    private LayoutInflater mInflater;

    /**
     * The list is kept by reference and must not be null, since getCount and getView read it
     * directly.
     */
    public PKBAddFeeAdapter(Context context, List<GetCardAccountChangeItem> data) {
        super();
        this.context = context;
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_add_fee, null);
            holder = new ViewHolder();
            holder.tv_BatchTitle = (TextView) convertView.findViewById(R.id.tv_BatchTitle);
            holder.tv_InputTime = (TextView) convertView.findViewById(R.id.tv_InputTime);
            holder.tv_TotalBalance = (TextView) convertView.findViewById(R.id.tv_TotalBalance);
            holder.tv_Balance = (TextView) convertView.findViewById(R.id.tv_Balance);
            holder.tv_Freeze = (TextView) convertView.findViewById(R.id.tv_Freeze);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The three amounts are shown in plain String.valueOf form, with no currency sign or
        // rounding applied.
        GetCardAccountChangeItem paybill = data.get(position);
        holder.tv_BatchTitle.setText(paybill.getBatchTitle());
        holder.tv_InputTime.setText(paybill.getInputTime());
        holder.tv_TotalBalance.setText(String.valueOf(paybill.getTotalBalance()));
        holder.tv_Balance.setText(String.valueOf(paybill.getBalance()));
        holder.tv_Freeze.setText(String.valueOf(paybill.getFreeze()));

        return convertView;
    }

    /** 把unix时间戳转换为时间
     */
    public static String longToDateString(long createtime){
        // 转化为毫秒
        long unixLong = createtime * 1000;
        // SimpleDateFormat reads the Long as milliseconds in the device's default time zone. For
        // example, createtime 3600 becomes 3,600,000 ms and formats as "01:00" in UTC, with the
        // date part dropped. A new formatter is made on each call, so concurrent calls never share
        // one.
        String date = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(unixLong);
        return date;
    }
    static class ViewHolder {
        public TextView tv_BatchTitle;
        public TextView tv_InputTime;
        public TextView tv_TotalBalance;
        public TextView tv_Balance;
        public TextView tv_Freeze;
    }

}
