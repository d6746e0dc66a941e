/*
 * Shows a full-screen popup listing company accounts to switch between. showDown loads the list
 * and the current company id into the adapter, scrolls to the last picked row and shows the popup
 * below an anchor. Tapping a row records its position, hands the company to the listener and
 * dismisses; tapping the backdrop only dismisses. The showAsDropDown overloads all pass through
 * the four-argument one, which on newer platforms fits the height to the space under the anchor.
 */
package com.fenvotor.march.insuranceclaims.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.CompanyInfo;
import com.fenvotor.march.insuranceclaims.util.ScreenUtils;
import com.fenvotor.march.insuranceclaims.view.CommItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PopSwitchAccount extends PopupWindow{
    private final RecyclerView mRvAccount;
    private final AccountAdapter mAdapter;
    private OnAccountSelectListener mListener;
    /**
     * Row index of the last pick, which showDown scrolls back to. It changes only when a listener
     * is set, and it refers to an index in whatever list is loaded next.
     */
    private int mCurrentPosition = 0;
    private final LinearLayoutManager mLinearManager;

    public PopSwitchAccount(Context context) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.pw_switch_account, null);

        mRvAccount = inflate.findViewById(R.id.rv_account);

        mLinearManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRvAccount.setLayoutManager(mLinearManager);
        mRvAccount.addItemDecoration(CommItemDecoration.createVertical(context, ContextCompat.getColor(context, R.color.color_ececec), 1));

        mAdapter = new AccountAdapter(new ArrayList<>());
        mRvAccount.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (null != mListener) {
                mCurrentPosition = position;

                CompanyInfo item = (CompanyInfo) adapter.getData().get(position);
                mListener.onAccountSelected(item);
            }
            // Dismisses whether or not a listener is set.
            dismiss();
        });

        inflate.findViewById(R.id.v_bg).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);//设置PopupWindow可触摸
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(inflate);
    }

    public void setListener(OnAccountSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff, Gravity.TOP | Gravity.START);
    }

    /**
     * 兼容7.0系统
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Below API 24, or when the height is WRAP_CONTENT, the popup is placed as usual.
        // Otherwise its height is fitted to the space between the anchor's bottom and the bottom
        // of the content area.
        if (Build.VERSION.SDK_INT < 24 || getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } else {
            Context context = getContentView().getContext();
            // When the content view's context is not an Activity, nothing is shown.
            if (context instanceof Activity) {
                final int screenHeight = ScreenUtils.getContentHeight((Activity)context);
                int[] itemLocation = new int[2];
                anchor.getLocationOnScreen(itemLocation);
                final int location = screenHeight - itemLocation[1] - anchor.getHeight();
                // MATCH_PARENT is negative, so the default height takes the else branch. With a
                // 1800px content height, an anchor top at 200 and an anchor height of 100,
                // location is 1500 and the popup height becomes 1500. That height is kept for
                // later shows while it still fits.
                if(getHeight() > 0 && getHeight() < location){
                    super.showAsDropDown(anchor, xoff, yoff, gravity);
                }else {
                    setHeight(location);
                    super.showAsDropDown(anchor, xoff, yoff, gravity);
                }
            }
        }
    }

    public void showDown(View anchor, ArrayList<CompanyInfo> list, int companyId) {
        mAdapter.upData(list, companyId);
        // Scrolls to the last picked position, not to the row matching companyId; the offset 0
        // puts that row at the top.
        mLinearManager.scrollToPositionWithOffset(mCurrentPosition, 0);
        showAsDropDown(anchor);
    }

    public static class AccountAdapter extends BaseQuickAdapter<CompanyInfo, BaseViewHolder> {
        private int mCurrentCompanyId = 0;

        AccountAdapter(List<CompanyInfo> data) {
            super(R.layout.item_account, data);
        }

        public void upData(List<CompanyInfo> data, int companyId) {
            mCurrentCompanyId = companyId;
            setNewData(data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CompanyInfo info) {
            TextView view = holder.getView(R.id.tv_company);

            // A row is marked selected when its company id matches the id passed to upData. Rows
            // are recycled, so both states are set explicitly.
            if (mCurrentCompanyId == info.getCompanyId()) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }

            // Row text is the company name and the parent company name joined by a hyphen.
            holder.setText(R.id.tv_company, info.getCompanyName()+"-"+info.getPCompanyName());
        }
    }

    public interface OnAccountSelectListener {
        void onAccountSelected(CompanyInfo info);
    }
}
