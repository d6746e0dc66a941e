/*
 * Supplies the round dots shown under the home banner to a MagicIndicator CommonNavigator. The
 * navigator asks getCount for the number of dots and getTitleView for each one. Each dot inflates
 * its own layout and swaps its background drawable when the navigator reports it selected or
 * deselected, so the dots alone show the current page.
 */
package com.fenvotor.march.insuranceclaims.view;

import android.content.Context;
import android.widget.ImageView;

import com.fenvotor.march.insuranceclaims.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 首页banner下方ciecle圆点指示器
 */
public class CommonBannerIndicator extends CommonNavigatorAdapter {
    private int mCount = 0;

    /**
     * The dot count is set once here and is never changed afterwards within this class.
     */
    public CommonBannerIndicator(int count) {
        mCount = count;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
        pagerTitleView.setContentView(R.layout.home_banner_indicator);
        final ImageView ivIndicator = (ImageView) pagerTitleView.findViewById(R.id.iv_indicator);

        pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int total) {
                ivIndicator.setBackgroundResource(R.drawable.banner_indicator_selected);
            }

            @Override
            public void onDeselected(int index, int total) {
                ivIndicator.setBackgroundResource(R.drawable.banner_indicator_unselected);
            }

            // Scroll progress is ignored, so a dot changes its look only on select or deselect,
            // with no gradual change during a swipe.
            @Override
            public void onEnter(int index, int total, float enterPercent, boolean leftToRight) {

            }

            @Override
            public void onLeave(int index, int total, float leavePercent, boolean leftToRight) {

            }
        });
        return pagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No sliding indicator is supplied; selection is shown only through the dots' backgrounds.
        return null;
    }

}
