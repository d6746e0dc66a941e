/*
 * Binds coupon records into list rows and can collapse the list to its first three entries.
 * setData stores the full list and a global availability flag, clears the selection, and reapplies
 * the current collapse state through setMoreStatus, which hands either the first three items or
 * all of them to the base adapter. convert styles each row from the global flag and the item's own
 * CanBuy flag, then marks the row whose layout position equals selectPosition. setData must be
 * called before setMoreStatus, because source is only assigned there.
 */
package com.fenvotor.march.insuranceclaims.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.TmCouponBean;
import com.fenvotor.march.insuranceclaims.util.MoneyUtils;

import java.util.List;

public class TaoBaoCouponAdapter extends BaseQuickAdapter<TmCouponBean.CouponInfo, BaseViewHolder> {
    /**
     * True means collapsed. It starts true, so the first setData shows at most three rows.
     */
    private boolean isMore = true;
    private List<TmCouponBean.CouponInfo> source;
    private boolean couponStatus = false;
    /**
     * -1 means no row is selected. convert compares this value with each row's layout position.
     */
    private int selectPosition = -1;

    public TaoBaoCouponAdapter(List<TmCouponBean.CouponInfo> data) {
        super(R.layout.item_tao_bao_coupon, data);
    }
    public boolean getCouponStatus() {
        return couponStatus;
    }
    /**
     * Refreshes every row, so the previously selected row is redrawn as unselected.
     */
    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setData(List<TmCouponBean.CouponInfo> source, boolean couponStatus) {
        this.source = source;
        this.couponStatus = couponStatus;
        // Positions in a new list do not match the old ones, so the selection is cleared rather
        // than carried over.
        selectPosition=-1;
        setMoreStatus(isMore);
    }

    public void setMoreStatus(boolean more) {
        isMore = more;
        // With five coupons and isMore true, items 0 to 2 are shown. With three or fewer, the
        // whole list is shown whatever isMore is. subList returns a view backed by source, not a
        // copy.
        if (isMore&&source.size()>3) {
            setNewData(source.subList(0, 3));
        }else {
            setNewData(source);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TmCouponBean.CouponInfo item) {
        helper.setText(R.id.tv_coupon_name,item.Name);
        helper.setText(R.id.tv_money, MoneyUtils.formatMoney(item.Amount));
        helper.setText(R.id.tv_used_limit,"满"+MoneyUtils.formatMoney(item.UseLimitPrice) +"元可用");
        if (couponStatus) {
            if (item.CanBuy) {
                // Backgrounds cycle every five rows by adapter position. Positions 0 and 5 take
                // the default tm_coupon_20_bg, position 1 takes tm_coupon_1000_bg, and position 4
                // takes tm_coupon_50_bg.
                switch (helper.getAdapterPosition() % 5) {
                    case 1:
                        helper.setBackgroundRes(R.id.cl_bg,R.drawable.tm_coupon_1000_bg);
                        break;
                    case 2:
                        helper.setBackgroundRes(R.id.cl_bg,R.drawable.tm_coupon_500_bg);
                        break;
                    case 3:
                        helper.setBackgroundRes(R.id.cl_bg,R.drawable.tm_coupon_100_bg);
                        break;
                    case 4:
                        helper.setBackgroundRes(R.id.cl_bg,R.drawable.tm_coupon_50_bg);
                        break;
                    default:
                        helper.setBackgroundRes(R.id.cl_bg,R.drawable.tm_coupon_20_bg);
                }
                helper.setTextColor(R.id.tv_coupon_name, ContextCompat.getColor(mContext, R.color.color_333));
                helper.setTextColor(R.id.tv_date_limit, ContextCompat.getColor(mContext, R.color.color_999))
                        .setText(R.id.tv_date_limit,item.UseStartTime+" 一 "+item.UseEndTime);
                helper.setBackgroundRes(R.id.iv_selected, R.drawable.tm_coupon_selector);
            } else {
                helper.setTextColor(R.id.tv_coupon_name, ContextCompat.getColor(mContext, R.color.color_fff));
                helper.setTextColor(R.id.tv_date_limit, ContextCompat.getColor(mContext, R.color.color_FF2B2B))
                        .setText(R.id.tv_date_limit,"该劵购买过多，请选择其他面额优惠劵");
                helper.setBackgroundRes(R.id.cl_bg,R.drawable.tm_coupon_unavailable_bg);
                helper.setBackgroundRes(R.id.iv_selected,R.drawable.tm_coupon_unavailable_ic);
            }
        } else {
            helper.setTextColor(R.id.tv_coupon_name, ContextCompat.getColor(mContext, R.color.color_fff));
            helper.setTextColor(R.id.tv_date_limit, ContextCompat.getColor(mContext, R.color.color_fff))
                    .setText(R.id.tv_date_limit,item.UseStartTime+" - "+item.UseEndTime);
            helper.setBackgroundRes(R.id.cl_bg,R.drawable.tm_coupon_unavailable_bg);
            helper.setBackgroundRes(R.id.iv_selected,R.drawable.tm_coupon_unavailable_ic);
        }
        // The selected state is set or cleared on every bind, so a recycled row never keeps a
        // stale check mark. This uses the layout position, while the background choice above uses
        // the adapter position.
        if (selectPosition==helper.getLayoutPosition()) {
            helper.getView(R.id.iv_selected).setSelected(true);
        }else {
            helper.getView(R.id.iv_selected).setSelected(false);
        }
    }
}
