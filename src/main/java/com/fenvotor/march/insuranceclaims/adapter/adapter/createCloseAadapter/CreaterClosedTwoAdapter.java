/*
 * Backs a list view with invoice statistics rows that show the InsuranceType, ImmunityRate,
 * Compensate and CFormNo values of each InvoiceStatisticsTableItem. getCount, getItem and getView
 * read the caller's LinkedList. getView inflates a row per call, fills a ViewHolder with the four
 * TextViews and copies the item's values in, formatting only Compensate to two decimals.
 */
package com.fenvotor.march.insuranceclaims.adapter.adapter.createCloseAadapter;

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

/**
 * Invoice Statistics 适配器
 */
public class CreaterClosedTwoAdapter extends BaseAdapter {
    private Context mContext;
    private LinkedList<InvoiceStatisticsTableItem> invoiceStatisticsTableItems;
    private ViewHolder viewHolder;
    private LayoutInflater inflater;

    /**
     * The list is stored without copying, so the rows follow later changes the caller makes to it.
     */
    public CreaterClosedTwoAdapter(Context context, LinkedList<InvoiceStatisticsTableItem> invoiceStatisticsTableItems) {
        super();
        this.mContext = context;
        this.invoiceStatisticsTableItems = invoiceStatisticsTableItems;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new formatter is built on each getView call. Pattern 0.00 turns 250 into 250.00 and
        // 12.5 into 12.50.
        DecimalFormat df = new DecimalFormat("0.00");
        viewHolder = new ViewHolder();
        // Every call inflates a fresh row instead of reusing convertView, and the null parent
        // leaves the root's layout params unresolved against the list.
        convertView = inflater.inflate(R.layout.item_list_view_closed_two, null);
        if (convertView == null) {
            viewHolder.tv_InsuranceType = (TextView) convertView.findViewById(R.id.tv_InsuranceType);
            viewHolder.tv_ImmunityRate = (TextView) convertView.findViewById(R.id.tv_ImmunityRate);
            viewHolder.tv_Compensate = (TextView) convertView.findViewById(R.id.tv_Compensate);
            viewHolder.tv_CFormNo = (TextView) convertView.findViewById(R.id.tv_CFormNo);

            convertView.setTag(viewHolder);
        } else if (!(convertView.getTag() instanceof ViewHolder)) {

            // A fresh view has no ViewHolder tag, so this branch finds the four TextViews by id
            // and stores the holder as the tag.
            viewHolder.tv_InsuranceType = (TextView) convertView.findViewById(R.id.tv_InsuranceType);
            viewHolder.tv_ImmunityRate = (TextView) convertView.findViewById(R.id.tv_ImmunityRate);
            viewHolder.tv_Compensate = (TextView) convertView.findViewById(R.id.tv_Compensate);
            viewHolder.tv_CFormNo = (TextView) convertView.findViewById(R.id.tv_CFormNo);

            convertView.setTag(viewHolder);
        } else {
            // Used only when the view is already tagged with a ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        InvoiceStatisticsTableItem listData = invoiceStatisticsTableItems.get(position);
        // InsuranceType, ImmunityRate and CFormNo are passed straight to setText without the trim
        // the other two adapters apply.
        viewHolder.tv_InsuranceType.setText(listData.getInsuranceType());
        viewHolder.tv_ImmunityRate.setText(listData.getImmunityRate());
        viewHolder.tv_Compensate.setText(String.valueOf(df.format(listData.getCompensate())));
        viewHolder.tv_CFormNo.setText(listData.getCFormNo());
        return convertView;
    }

    /**
     * Caches the four TextViews of one statistics row.
     */
    static class ViewHolder {
        TextView tv_InsuranceType;
        TextView tv_ImmunityRate;
        TextView tv_Compensate;
        TextView tv_CFormNo;
    }

}
