/*
 * Lists small bills with one row per GetSmallBillList.ResultsBean, showing its claim form ID and a
 * state flag. When a row is created, its holder saves the flag view's background and text as they
 * come from the layout. A recycled row that showed the state-13 style can then be put back to that
 * saved look for states 11 and 12.
 */
package com.altetra.view.compensate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altetra.entity.GetSmallBillList;
import com.fenvotor.march.insuranceclaims.R;

import java.util.List;

/**
 * 小气单数据模块
 */
public class CompensateDatailsSmallListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Stays null until setDatas is called. getCount returns 0 in that case, so getView is not
     * asked for rows.
     */
    private List<GetSmallBillList.ResultsBean> datas;

    public void setDatas(List<GetSmallBillList.ResultsBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public CompensateDatailsSmallListAdapter(Context mContext) {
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
            convertView = layoutInflater.inflate(R.layout.smallbilllistview_item_layout, parent, false);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // A null or empty list leaves the row as inflated or recycled, with nothing bound.
        if (datas != null && datas.size() > 0) {
            GetSmallBillList.ResultsBean smallBillDatailsBean = datas.get(position);
            viewHodler.numberTv.setText(smallBillDatailsBean.getClaimFormID());
            // 13 显示退单标记，11、12 显示默认标记，其余隐藏
            int claimFormState = smallBillDatailsBean.getClaimFormState();
            if (claimFormState ==13) {
                viewHodler.smallTv.setVisibility(View.VISIBLE);
                viewHodler.smallTv.setBackgroundResource(R.mipmap.tuidan);
                viewHodler.smallTv.setText("退单");
            }else if (claimFormState ==11||claimFormState ==12){
                viewHodler.smallTv.setVisibility(View.VISIBLE);
                // The background and text come from the values saved in the holder, because a
                // recycled view may still carry the state-13 background and label.
                viewHodler.smallTv.setBackgroundDrawable(viewHodler.defaultBackground);
                viewHodler.smallTv.setText(viewHodler.defaultText);
            }else{
                // Each branch sets visibility, so a recycled row never keeps the flag of an
                // earlier bill.
                viewHodler.smallTv.setVisibility(View.GONE);
            }
        }
        return viewHodler.itemView;
    }

    class ViewHodler {
        private TextView numberTv, smallTv;
        private View itemView;
        private Drawable defaultBackground;
        private CharSequence defaultText;

        ViewHodler(View convertView) {
            this.itemView = convertView;
            numberTv = (TextView) itemView.findViewById(R.id.samml_billnumber);
            smallTv = (TextView) this.itemView.findViewById(R.id.samll_flag);
            // These are captured once, before any state styling, so they always hold the flag's
            // look from the layout.
            defaultBackground = smallTv.getBackground();
            defaultText = smallTv.getText();
        }
    }
}
