/*
 * Binds home-screen menu entries into item_home_menu rows. Each row gets its category name, an
 * icon loaded by Glide with a default placeholder, and a corner badge. For category 29 the badge
 * shows the unread message count once setUserMessagesCount has supplied one. Every other row shows
 * its own marker text, or hides the badge when that text is empty.
 */
package com.fenvotor.march.insuranceclaims.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.MenuModel;

import java.util.List;

/**
 * 首页menu的adapter
 */

public class HomeMenuAdapter extends BaseQuickAdapter<MenuModel.IndexItem, BaseViewHolder> {

    /**
     * -1 means no count has been set yet, so category 29 falls back to its own marker.
     */
    private int mUserMessagesCount = -1;

    public HomeMenuAdapter(List<MenuModel.IndexItem> data) {
        super(R.layout.item_home_menu, data);
    }

    public void setUserMessagesCount(int userMessagesCount) {
        this.mUserMessagesCount = userMessagesCount;
        // Redraws every row, since any of them may be the category-29 entry.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuModel.IndexItem item) {
        helper.setText(R.id.tv_menu_name, item.getCategoryName());
        String mark = item.getMenuMarker();
        // A count of 0 still shows the badge with "0"; only -1 skips this branch.
        if (item.getMenuCategoryID() == 29 && mUserMessagesCount != -1) {
            // 我的消息
            helper.setVisible(R.id.tv_marker, true);
            helper.setText(R.id.tv_marker, String.valueOf(mUserMessagesCount));
        } else {
            // 角标
            if (TextUtils.isEmpty(mark)) {
                helper.setVisible(R.id.tv_marker, false);
            } else {
                helper.setVisible(R.id.tv_marker, true);
                helper.setText(R.id.tv_marker, mark);
            }
        }

        ImageView imageView = helper.getView(R.id.iv_menu_icon);
        Glide.with(mContext).load(item.getMenuIcon()).placeholder(R.drawable.icon_menu_def).into(imageView);
    }
}
