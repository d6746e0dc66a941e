/*
 * Feeds a ListView with one row per invoice-list record, showing insurance type name and receipt
 * number in separate columns without a mode switch or memo field. Each getView call inflates a new
 * row instead of reusing convertView, collects its nine TextViews into a ViewHolder set as the
 * row's tag, and fills them from the record at that position. Amounts are turned into text with
 * String.valueOf rather than a fixed decimal pattern. The adapter reads the caller's LinkedList
 * directly, so getCount and getItem reflect its current contents.
 */
package com.fenvotor.march.insuranceclaims.adapter.createCloseAadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.createClosedbean.InvoiceListTableItem;

import java.util.LinkedList;

public class CreaterClosedOneTwoAdapter extends BaseAdapter {

    /**
     * Reassigned on every getView call and only used within that call.
     */
    private ViewHolder viewHolder;
    private Context mContext;
    private LinkedList<InvoiceListTableItem> invoiceListTableItems;
    private LayoutInflater inflater;
    public CreaterClosedOneTwoAdapter(Context mContext, LinkedList<InvoiceListTableItem> invoiceListTableItems) {
        super();
        this.mContext = mContext;
        this.invoiceListTableItems = invoiceListTableItems;
        inflater = LayoutInflater.from(mContext);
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        viewHolder = new ViewHolder();
        // The inflated row replaces the convertView passed in, so rows are built fresh for every
        // position.
        convertView = inflater.inflate(R.layout.item_list_view_closed_one_two, null);
        if (convertView == null)
        {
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

        } else
        {
            // A ViewHolder tag is reused as-is. Any other tag leads to a fresh lookup and a new
            // holder attached to the row.
            if (convertView.getTag() instanceof ViewHolder) {
                viewHolder= (ViewHolder)convertView.getTag();

            } else {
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

            }

        }

        // The position must be within the list. LinkedList.get walks the nodes, so later rows cost
        // more to fetch.
        InvoiceListTableItem invoiceListTableItem = invoiceListTableItems.get(position);

        // The insurance type name, receipt number and receipt time are trimmed without a null
        // check, so each must be non-null.
        viewHolder.tv_InsuranceTypeName.setText(invoiceListTableItem.getInsuranceTypeName().trim());
        viewHolder.tv_ReceiptNo.setText(invoiceListTableItem.getReceiptNo().trim());
        viewHolder.tv_ReceiptTime.setText(invoiceListTableItem.getReceiptTime().trim());
        // String.valueOf prints Java's default text for the value, so there is no fixed two
        // decimals here. If the getter returns a double, 12.5 shows as "12.5" and 3 shows as
        // "3.0".
        viewHolder.tv_ApplyAmount.setText((String.valueOf(invoiceListTableItem.getApplyAmount())).trim());
        viewHolder.tv_PayBySelf.setText((String.valueOf(invoiceListTableItem.getPayBySelf())).trim());
        viewHolder.tv_CatePayBySelf.setText((String.valueOf(invoiceListTableItem.getCatePayBySelf())).trim());
        viewHolder.tv_ThirdPart.setText((String.valueOf(invoiceListTableItem.getThirdPart())).trim());
        viewHolder.tv_TimeFree.setText((String.valueOf(invoiceListTableItem.getTimeFree())).trim());
        viewHolder.tv_ApprovedAmount.setText((String.valueOf(invoiceListTableItem.getApprovedAmount())).trim());
        return convertView;
    }
    /**
     * Caches the nine TextViews of one row, and is stored as that row's tag.
     */
    static class ViewHolder {

        private TextView tv_InsuranceTypeName,tv_ReceiptNo, tv_ReceiptTime, tv_ApplyAmount, tv_PayBySelf, tv_CatePayBySelf,
                tv_ThirdPart, tv_TimeFree, tv_ApprovedAmount;

    }

}
