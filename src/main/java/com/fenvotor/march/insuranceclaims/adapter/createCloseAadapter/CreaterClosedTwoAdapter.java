/*
 * Feeds a ListView with one row per statistics record, showing insurance type, immunity rate,
 * compensation and form number. Each getView call inflates a new row, gathers its four TextViews
 * into a ViewHolder stored as the tag, and fills them from the record at that position. Only
 * compensation is formatted as a number, to two decimals. The other three fields are passed
 * straight to setText.
 */
package com.fenvotor.march.insuranceclaims.adapter.createCloseAadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.createClosedbean.InvoiceStatisticsTableItem;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class CreaterClosedTwoAdapter extends BaseAdapter {

    private ViewHolder viewHolder;
    private Context mContext;
    private LinkedList<InvoiceStatisticsTableItem> invoiceStatisticsTableItems;
    private LayoutInflater inflater;
    public CreaterClosedTwoAdapter(Context mContext, LinkedList<InvoiceStatisticsTableItem> invoiceStatisticsTableItems) {
        super();
        this.mContext = mContext;
        this.invoiceStatisticsTableItems = invoiceStatisticsTableItems;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return invoiceStatisticsTableItems.size();
    }

    @Override
    public Object getItem(int position) {
        return invoiceStatisticsTableItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it is not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new formatter is built on each call. The "0.00" pattern turns a compensation of 7 into
        // "7.00".
        DecimalFormat df=new DecimalFormat("0.00");
        viewHolder = new ViewHolder();
        // A fresh row is inflated every time, discarding any convertView the ListView passes in.
        convertView = inflater.inflate(R.layout.item_list_view_closed_two, null);
        if (convertView == null)
        {
            viewHolder.tv_InsuranceType = (TextView) convertView.findViewById(R.id.tv_InsuranceType);
            viewHolder.tv_ImmunityRate = (TextView) convertView.findViewById(R.id.tv_ImmunityRate);
            viewHolder.tv_Compensate = (TextView) convertView.findViewById(R.id.tv_Compensate);
            viewHolder.tv_CFormNo = (TextView) convertView.findViewById(R.id.tv_CFormNo);

            convertView.setTag(viewHolder);

        } else
        {
            // The holder is taken from the tag only when the tag is a ViewHolder. Otherwise the
            // four views are looked up again and attached.
            if (convertView.getTag() instanceof ViewHolder) {
                viewHolder= (ViewHolder)convertView.getTag();

            } else {
                viewHolder.tv_InsuranceType = (TextView) convertView.findViewById(R.id.tv_InsuranceType);
                viewHolder.tv_ImmunityRate = (TextView) convertView.findViewById(R.id.tv_ImmunityRate);
                viewHolder.tv_Compensate = (TextView) convertView.findViewById(R.id.tv_Compensate);
                viewHolder.tv_CFormNo = (TextView) convertView.findViewById(R.id.tv_CFormNo);
                convertView.setTag(viewHolder);

            }

        }

        // The position must lie in 0 to size-1. Fetching from a LinkedList costs time proportional
        // to the index.
        InvoiceStatisticsTableItem invoiceStatisticsTable = invoiceStatisticsTableItems.get(position);

        viewHolder.tv_InsuranceType.setText(invoiceStatisticsTable.getInsuranceType());
        viewHolder.tv_ImmunityRate.setText(invoiceStatisticsTable.getImmunityRate());
        // The compensation is the only field run through the two-decimal formatter.
        viewHolder.tv_Compensate.setText((String.valueOf(df.format(invoiceStatisticsTable.getCompensate()))));
        viewHolder.tv_CFormNo.setText(invoiceStatisticsTable.getCFormNo());
        return convertView;
    }
    /**
     * Holds the four TextViews of a row and is kept as that row's tag.
     */
    static class ViewHolder {
        private TextView tv_InsuranceType,tv_ImmunityRate,tv_Compensate,tv_CFormNo;
    }

}
