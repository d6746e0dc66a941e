/*
 * Feeds a ListView with one row per invoice-list record, formatting each money field to two
 * decimals. Each getView call inflates a new row in place of the passed-in convertView, finds its
 * TextViews into a ViewHolder stored as the row's tag, and then fills them from the record at that
 * position. The constructor's type argument decides what the first column shows. The adapter reads
 * the caller's LinkedList directly, so changes to that list appear once the ListView asks again.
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

import java.text.DecimalFormat;
import java.util.LinkedList;

public class CreaterClosedOneAdapter extends BaseAdapter {
    /**
     * Holds the holder for the row most recently bound. It is reassigned at the start of every
     * getView and carries nothing between calls.
     */
    private ViewHolder viewHolder;
    private Context mContext;
    private LinkedList<InvoiceListTableItem> invoiceListTableItems;
    private LayoutInflater inflater;
    /**
     * 1 puts the receipt number in the first column. Any other value puts the insurance type name
     * there instead.
     */
    private int type;
    /**
     * The "0.00" pattern always prints two decimals. For example, 3 becomes "3.00" and 12.5
     * becomes "12.50".
     */
    private DecimalFormat df;
    public CreaterClosedOneAdapter(Context mContext, LinkedList<InvoiceListTableItem> invoiceListTableItems, int type) {
        super();
        this.mContext = mContext;
        this.invoiceListTableItems = invoiceListTableItems;
        this.type = type;
        inflater = LayoutInflater.from(mContext);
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
        // The row id is simply the position, so ids are not stable if items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        viewHolder = new ViewHolder();
        // A new row is inflated on every call, so any recycled convertView from the ListView is
        // discarded here.
        convertView = inflater.inflate(R.layout.item_list_view_closed_one, null);
        if (convertView == null)
        {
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

        } else
        {
            // The tag is checked by type so that a view whose tag is not a ViewHolder gets its
            // TextViews looked up and a holder attached.
            if (convertView.getTag() instanceof ViewHolder) {
                viewHolder= (ViewHolder)convertView.getTag();

            } else {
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

            }

        }

        // The position must be in 0 to size-1. LinkedList.get walks the list, so each lookup costs
        // time proportional to the position.
        InvoiceListTableItem invoiceListTableItem = invoiceListTableItems.get(position);
        if (type == 1)
        {
            // Of the record's strings, only the memo is null-checked. Receipt number, insurance
            // type name and receipt time must be non-null before trim is called.
            viewHolder.tv_ReceiptNo.setText(invoiceListTableItem.getReceiptNo().trim());
        }
        else
        {
            viewHolder.tv_ReceiptNo.setText(invoiceListTableItem.getInsuranceTypeName().trim());
        }
        viewHolder.tv_ReceiptTime.setText(invoiceListTableItem.getReceiptTime().trim());
        viewHolder.tv_ApplyAmount.setText((String.valueOf(df.format(invoiceListTableItem.getApplyAmount()))).trim());
        viewHolder.tv_PlanForEntire.setText((String.valueOf(df.format(invoiceListTableItem.getPlanForEntire()))).trim());
        viewHolder.tv_PayBySelf.setText((String.valueOf(df.format(invoiceListTableItem.getPayBySelf()))).trim());
        viewHolder.tv_CatePayBySelf.setText((String.valueOf(df.format(invoiceListTableItem.getCatePayBySelf()))).trim());
        viewHolder.tv_ThirdPart.setText((String.valueOf(df.format(invoiceListTableItem.getThirdPart()))).trim());
        viewHolder.tv_Other.setText((String.valueOf(df.format(invoiceListTableItem.getOther()))).trim());
        viewHolder.tv_TimeFree.setText((String.valueOf(df.format(invoiceListTableItem.getTimeFree()))).trim());
        viewHolder.tv_ApprovedAmount.setText((String.valueOf(df.format(invoiceListTableItem.getApprovedAmount()))).trim());
        // A null memo leaves the text from the freshly inflated layout in place.
        if (invoiceListTableItem.getMemo() != null) {
            viewHolder.tv_Memo.setText(invoiceListTableItem.getMemo().trim());
        }
        return convertView;
    }

    /**
     * Caches the row's eleven TextViews so they are found once per row and read back through the
     * row's tag.
     */
    static class ViewHolder {

        private TextView tv_ReceiptNo, tv_ReceiptTime, tv_ApplyAmount, tv_PlanForEntire, tv_PayBySelf, tv_CatePayBySelf,
                tv_ThirdPart, tv_Other, tv_TimeFree, tv_ApprovedAmount, tv_Memo;

    }
}
