/*
 * Drives an auto-advancing page carousel through Handler messages. MSG_UPDATE moves the indicator
 * one page forward and reposts itself after TIME milliseconds, MSG_PAUSE cancels the pending
 * update, and MSG_RESUME restarts it only if none is queued. The loop starts only once something
 * sends MSG_UPDATE or MSG_RESUME.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.os.Handler;
import android.os.Message;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

public class ViewPagerHander extends Handler {//继承Handler类可以让你发送及处理Message对象和Runnable对象到关联的MessageQueue中
    ViewPager viewPager = null;//这个是要设置的ViewPager
    CirclePageIndicator indicator;

    public static final int MSG_UPDATE = 1;
    public static final int MSG_PAUSE = 2;
    public static final int MSG_RESUME = 3;

    public static final int TIME = 3000;

    public ViewPagerHander(ViewPager v, CirclePageIndicator in) {//自己带参数的构造器
        viewPager = v;
        indicator = in;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_UPDATE:
                // Wraps past the last page: with 4 pages and current item 3, realIndex is 4, and 4
                // % 4 selects page 0. The adapter must already be set, because getAdapter() is
                // dereferenced directly.
                int index = viewPager.getCurrentItem();
                int realIndex = index + 1;
                int size = viewPager.getAdapter().getCount();
                if (size != 0) {
                    indicator.setCurrentItem(realIndex % size);//设置ViewPager显示的条目
                }
                sendEmptyMessageDelayed(MSG_UPDATE, TIME);//自我调用循环
                break;
            case MSG_PAUSE:
                //当上一个消息还没有处理的话，先将其移除
                if(hasMessages(MSG_UPDATE)){
                    removeMessages(MSG_UPDATE);
                }
                break;
            case MSG_RESUME:
                //如果之前没有消息的话，才重新发动更新消息
                if (!hasMessages(MSG_UPDATE)) {
                    sendEmptyMessageDelayed(MSG_UPDATE, TIME);
                }
                break;
            default:
                break;
        }
    }

}
