/*
 * Feeds a list view with invoice rows. The caller passes a LinkedList of InvoiceListTableItem and
 * a type flag, and the framework reads that list through getCount, getItem and getView. getView
 * inflates a row layout on each call, fills a ViewHolder with the row's TextViews and copies the
 * item's fields into them. Money columns are formatted to two decimals with the shared
 * DecimalFormat, while the type flag picks what the first column shows.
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

import java.text.DecimalFormat;
import java.util.LinkedList;

/**
 * Invoice List 适配器
 */
public class CreaterClosedOneAdapter extends BaseAdapter {
    private Context mContext;
    private LinkedList<InvoiceListTableItem> invoiceListTableItems;
    /**
     * Reassigned on every getView call, so it holds only the holder of the most recently built row
     * and is not per-row state.
     */
    private ViewHolder viewHolder;
    private LayoutInflater inflater;
    private DecimalFormat df;
    /**
     * Chooses the first column's text: 1 shows the receipt number, and any other value shows the
     * insurance type name.
     */
    private int type;

    /**
     * The list is stored as given, not copied, so later changes to it are what getCount and
     * getView read on the next pass.
     */
    public CreaterClosedOneAdapter(Context context, LinkedList<InvoiceListTableItem> invoiceListTableItems, int type) {
        super();
        this.mContext = context;
        this.invoiceListTableItems = invoiceListTableItems;
        this.type = type;
        inflater = LayoutInflater.from(context);
        // Pattern 0.00 keeps exactly two decimal places and has no grouping, so 1234.5 prints as
        // 1234.50 and 3 prints as 3.00.
        df = new DecimalFormat("0.00");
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
        // The row id is just the position, so ids shift when items are inserted or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        viewHolder = new ViewHolder();
        // A new row is inflated on every call and replaces the recycled convertView the list
        // passed in, so rows are never reused. Passing null as parent means the layout params of
        // the inflated root are not resolved against the list.
        convertView = inflater.inflate(R.layout.item_list_view_closed_one, null);
        if (convertView == null) {
            viewHolder.tv_ReceiptNo = (TextView) convertView.findViewById(R.id.tv_ReceiptNo);
            viewHolder.tv_ReceiptTime = (TextView) convertView.findViewById(R.id.tv_ReceiptTime);
            viewHolder.tv_ApplyAmount = (TextView) convertView.findViewById(R.id.tv_ApplyAmount);
            viewHolder.tv_PlanForEntire = (TextView) convertView.findViewById(R.id.tv_PlanForEntire);
            viewHolder.tv_PayBySelf = (TextView) convertView.findViewById(R.id.tv_PayBySelf);
            viewHolder.tv_CatePayBySelf = (TextView) convertView.findViewById(R.id.tv_CatePayBySelf);
            viewHolder.tv_ThirdPart = (TextView) convertView.findViewById(R.id.tv_ThirdPart);
            viewHolder.tv_Other = (TextView) convertView.findViewById(R.id.tv_Other);
            viewHolder.tv_TimeFree = (TextView) convertView.findViewById(R.id.tv_TimeFree);
            viewHolder.tv_ApprovedAmount = (TextView) convertView.findViewById(R.id.tv_ApprovedAmount);
            viewHolder.tv_Memo = (TextView) convertView.findViewById(R.id.tv_Memo);

            convertView.setTag(viewHolder);
        } else if (!(convertView.getTag() instanceof ViewHolder)) {

            // A freshly inflated view carries no ViewHolder tag, so this branch runs. It looks up
            // each TextView by id and attaches the holder as the view's tag.
            viewHolder.tv_ReceiptNo = (TextView) convertView.findViewById(R.id.tv_ReceiptNo);
            viewHolder.tv_ReceiptTime = (TextView) convertView.findViewById(R.id.tv_ReceiptTime);
            viewHolder.tv_ApplyAmount = (TextView) convertView.findViewById(R.id.tv_ApplyAmount);
            viewHolder.tv_PlanForEntire = (TextView) convertView.findViewById(R.id.tv_PlanForEntire);
            viewHolder.tv_PayBySelf = (TextView) convertView.findViewById(R.id.tv_PayBySelf);
            viewHolder.tv_CatePayBySelf = (TextView) convertView.findViewById(R.id.tv_CatePayBySelf);
            viewHolder.tv_ThirdPart = (TextView) convertView.findViewById(R.id.tv_ThirdPart);
            viewHolder.tv_Other = (TextView) convertView.findViewById(R.id.tv_Other);
            viewHolder.tv_TimeFree = (TextView) convertView.findViewById(R.id.tv_TimeFree);
            viewHolder.tv_ApprovedAmount = (TextView) convertView.findViewById(R.id.tv_ApprovedAmount);
            viewHolder.tv_Memo = (TextView) convertView.findViewById(R.id.tv_Memo);

            convertView.setTag(viewHolder);
        } else {
            // Reached only when the view already carries a ViewHolder tag; the cached TextViews
            // are then refilled without any findViewById calls.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        InvoiceListTableItem listData = invoiceListTableItems.get(position);
        // With type 1 the receipt number goes in the first column, otherwise the insurance type
        // name. Whichever getter is used must return non-null text, because trim is called on it.
        if (type == 1) {
            viewHolder.tv_ReceiptNo.setText(listData.getReceiptNo().trim());
        } else {
            viewHolder.tv_ReceiptNo.setText(listData.getInsuranceTypeName().trim());
        }
        viewHolder.tv_ReceiptTime.setText(listData.getReceiptTime().trim());
        // Each amount passes through df first, so 7 becomes 7.00; String.valueOf and trim then
        // only wrap the already formatted string.
        viewHolder.tv_ApplyAmount.setText(String.valueOf(df.format(listData.getApplyAmount())).trim());
        viewHolder.tv_PlanForEntire.setText(String.valueOf(df.format(listData.getPlanForEntire())).trim());
        viewHolder.tv_PayBySelf.setText(String.valueOf(df.format(listData.getPayBySelf())).trim());
        viewHolder.tv_CatePayBySelf.setText(String.valueOf(df.format(listData.getCatePayBySelf())).trim());
        viewHolder.tv_ThirdPart.setText(String.valueOf(df.format(listData.getThirdPart())).trim());
        viewHolder.tv_Other.setText(String.valueOf(df.format(listData.getOther())).trim());
        viewHolder.tv_TimeFree.setText(String.valueOf(df.format(listData.getTimeFree())).trim());
        viewHolder.tv_ApprovedAmount.setText(String.valueOf(df.format(listData.getApprovedAmount())).trim());
        // Memo, like receipt time, is trimmed, so its getter must not return null.
        viewHolder.tv_Memo.setText(listData.getMemo().trim());
        return convertView;
    }

    /**
     * Caches the eleven TextViews of one row so that a tagged view can be refilled without
     * repeated lookups.
     */
    static class ViewHolder {
        TextView tv_ReceiptNo;
        TextView tv_ReceiptTime;
        TextView tv_ApplyAmount;
        TextView tv_PlanForEntire;
        TextView tv_PayBySelf;
        TextView tv_CatePayBySelf;
        TextView tv_ThirdPart;
        TextView tv_Other;
        TextView tv_TimeFree;
        TextView tv_ApprovedAmount;
        TextView tv_Memo;
    }

}
