/*
 * Backs a list view with invoice rows that show the insurance type name, receipt number, receipt
 * time and several amount columns. The framework reads the caller's LinkedList through getCount,
 * getItem and getView. getView inflates a row layout each time, fills a ViewHolder with the row's
 * TextViews and writes the item's fields into them, with amounts rendered through String.valueOf.
 */
package com.fenvotor.march.insuranceclaims.adapter.adapter.createCloseAadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.createClosedbean.InvoiceListTableItem;

import java.util.LinkedList;

/**
 * Invoice List 适配器
 */
public class CreaterClosedOneTwoAdapter extends BaseAdapter {
    private Context mContext;
    private LinkedList<InvoiceListTableItem> invoiceListTableItems;
    /**
     * Overwritten on every getView call; it reflects only the last row built.
     */
    private ViewHolder viewHolder;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so the adapter shows whatever the caller's list holds when
     * the view next asks.
     */
    public CreaterClosedOneTwoAdapter(Context context, LinkedList<InvoiceListTableItem> invoiceListTableItems) {
        super();
        this.mContext = context;
        this.invoiceListTableItems = invoiceListTableItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return invoiceListTableItems.size();
    }

    @Override
    public Object getItem(int position) {
        return invoiceListTableItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it is not stable across insertions or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        viewHolder = new ViewHolder();
        // Inflating a new row on each call discards the recycled convertView. With a null parent,
        // the root's layout params are not generated for the list.
        convertView = inflater.inflate(R.layout.item_list_view_closed_one_two, null);
        if (convertView == null) {
            viewHolder.tv_InsuranceTypeName = (TextView) convertView.findViewById(R.id.tv_InsuranceTypeName);
            viewHolder.tv_ReceiptNo = (TextView) convertView.findViewById(R.id.tv_ReceiptNo);
            viewHolder.tv_ReceiptTime = (TextView) convertView.findViewById(R.id.tv_ReceiptTime);
            viewHolder.tv_ApplyAmount = (TextView) convertView.findViewById(R.id.tv_ApplyAmount);
            viewHolder.tv_PayBySelf = (TextView) convertView.findViewById(R.id.tv_PayBySelf);
            viewHolder.tv_CatePayBySelf = (TextView) convertView.findViewById(R.id.tv_CatePayBySelf);
            viewHolder.tv_ThirdPart = (TextView) convertView.findViewById(R.id.tv_ThirdPart);
            viewHolder.tv_TimeFree = (TextView) convertView.findViewById(R.id.tv_TimeFree);
            viewHolder.tv_ApprovedAmount = (TextView) convertView.findViewById(R.id.tv_ApprovedAmount);

            convertView.setTag(viewHolder);
        } else if (!(convertView.getTag() instanceof ViewHolder)) {
            // A newly inflated view has no ViewHolder tag, so this branch is the one that looks up
            // the nine TextViews and tags the view with the holder.
            viewHolder.tv_InsuranceTypeName = (TextView) convertView.findViewById(R.id.tv_InsuranceTypeName);
            viewHolder.tv_ReceiptNo = (TextView) convertView.findViewById(R.id.tv_ReceiptNo);
            viewHolder.tv_ReceiptTime = (TextView) convertView.findViewById(R.id.tv_ReceiptTime);
            viewHolder.tv_ApplyAmount = (TextView) convertView.findViewById(R.id.tv_ApplyAmount);
            viewHolder.tv_PayBySelf = (TextView) convertView.findViewById(R.id.tv_PayBySelf);
            viewHolder.tv_CatePayBySelf = (TextView) convertView.findViewById(R.id.tv_CatePayBySelf);
            viewHolder.tv_ThirdPart = (TextView) convertView.findViewById(R.id.tv_ThirdPart);
            viewHolder.tv_TimeFree = (TextView) convertView.findViewById(R.id.tv_TimeFree);
            viewHolder.tv_ApprovedAmount = (TextView) convertView.findViewById(R.id.tv_ApprovedAmount);

            convertView.setTag(viewHolder);
        } else {
            // Taken only when the view is already tagged with a ViewHolder, and then the cached
            // references are reused.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        InvoiceListTableItem listData = invoiceListTableItems.get(position);
        // The insurance type name, receipt number and receipt time are trimmed, so their getters
        // must return non-null strings.
        viewHolder.tv_InsuranceTypeName.setText(listData.getInsuranceTypeName().trim());
        viewHolder.tv_ReceiptNo.setText(listData.getReceiptNo().trim());
        viewHolder.tv_ReceiptTime.setText(listData.getReceiptTime().trim());
        // Amounts are converted with String.valueOf and get no fixed decimal pattern. They
        // therefore appear in Java's default number text rather than the two-decimal form used by
        // CreaterClosedOneAdapter.
        viewHolder.tv_ApplyAmount.setText(String.valueOf(listData.getApplyAmount()).trim());
        viewHolder.tv_PayBySelf.setText(String.valueOf(listData.getPayBySelf()).trim());
        viewHolder.tv_CatePayBySelf.setText(String.valueOf(listData.getCatePayBySelf()).trim());
        viewHolder.tv_ThirdPart.setText(String.valueOf(listData.getThirdPart()).trim());
        viewHolder.tv_TimeFree.setText(String.valueOf(listData.getTimeFree()).trim());
        viewHolder.tv_ApprovedAmount.setText(String.valueOf(listData.getApprovedAmount()).trim());
        return convertView;
    }

    /**
     * Holds the nine TextViews of one row for reuse once the holder is attached as the view's tag.
     */
    static class ViewHolder {
        TextView tv_InsuranceTypeName;
        TextView tv_ReceiptNo;
        TextView tv_ReceiptTime;
        TextView tv_ApplyAmount;
        TextView tv_PayBySelf;
        TextView tv_CatePayBySelf;
        TextView tv_ThirdPart;
        TextView tv_TimeFree;
        TextView tv_ApprovedAmount;
    }

}
