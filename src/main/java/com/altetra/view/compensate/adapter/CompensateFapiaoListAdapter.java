/*
 * Lists consumption invoices with one row per SmallBillFapiaoBean.ResultsBean, showing its receipt
 * number. When the number is the marker "DEFAULT", the row shows the 等待人工录入 text instead.
 */
package com.altetra.view.compensate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altetra.entity.SmallBillFapiaoBean;
import com.fenvotor.march.insuranceclaims.R;

import java.util.List;

/**
 * 消费发票列表适配器
 */
public class CompensateFapiaoListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<SmallBillFapiaoBean.ResultsBean> datas;

    public void setDatas(List<SmallBillFapiaoBean.ResultsBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public CompensateFapiaoListAdapter(Context mContext) {
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        if (datas != null)
            return datas.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.small_fapiao_item_layout, parent, false);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        if (datas != null && datas.size() > 0) {
            SmallBillFapiaoBean.ResultsBean fapiaoBean = datas.get(position);
            // Comparing in this order means a null receipt number does not throw; it falls to the
            // else branch.
            if ("DEFAULT".equals(fapiaoBean.getReceiptNo())) {
                viewHodler.numberTv.setText("等待人工录入");
            } else {
                viewHodler.numberTv.setText(fapiaoBean.getReceiptNo());
            }
        }
        return viewHodler.itemView;
    }

    class ViewHodler {
        private TextView numberTv;
        private View itemView;

        ViewHodler(View convertView) {
            this.itemView = convertView;
            // The number view is looked up by the samml_billnumber id inside
            // small_fapiao_item_layout.
            numberTv = (TextView) itemView.findViewById(R.id.samml_billnumber);
        }
    }
}
