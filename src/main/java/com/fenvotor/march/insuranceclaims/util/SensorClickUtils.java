/*
 * Turns button identifiers into named click events for the sensor tracking SDK. Each method picks
 * a label string, builds an event from it with SensorEventUtils.Companion.getButtonEvent and
 * passes that event straight to SensorTrackHelper.Companion.trackButtonClick. otherEventClick
 * takes the label from the caller, while firstMenuEventClick and secondMenuEventClick look it up
 * from an integer menu id through a switch. The class holds no state, so the methods can be called
 * in any order, and each call produces at most one event.
 */
package com.fenvotor.march.insuranceclaims.util;

import com.jalvadex.sensortracksdk.SensorEventUtils;
import com.jalvadex.sensortracksdk.SensorTrackHelper;

public class SensorClickUtils {

    /**
     * Forwards the caller's label unchanged, so the caller decides the exact event name. Nothing
     * here checks it for null or empty text, so whatever getButtonEvent does with such a value
     * applies.
     */
    public static void otherEventClick(String name) {
        SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent(name));
    }

    /**
     * Maps a home-screen menu id to a label beginning with "首页-" and reports one click for it. The
     * ids are not contiguous: 1 to 8, 12 and 18 to 40 have labels. Any other id, including 0,
     * negatives, 9 to 11 and 13 to 17, falls through the switch and sends nothing. A new menu
     * entry therefore needs a new case here, or its clicks go unreported without any error.
     */
    public static void firstMenuEventClick(int id) {
        // Each case ends in break, so a recognised id sends exactly one label; dropping a break
        // would also send the next case's label.
        switch (id) {
            case 1:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-我的理赔"));
                break;
            case 2:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-瀚银通"));
                break;
            case 3:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-附近商户"));
                break;
            case 4:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-网上药店"));
                break;
            case 5:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-健康服务"));
                break;
            case 6:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-导医陪诊"));
                break;
            case 7:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-在线帮助"));
                break;
            case 8:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-更多"));
                break;
            // Ids 12 and 26 carry related labels: 12 sends "首页-导医导诊" while 26 sends the same text
            // with "-12" appended, so the two ids produce distinct event names.
            case 12:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-导医导诊"));
                break;
            case 18:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-健康档案"));
                break;
            case 19:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-保险门户"));
                break;
            case 20:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-保险产品"));
                break;
            case 21:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-服务手册"));
                break;
            case 22:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-保险资讯"));
                break;
            case 23:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-健康咨询"));
                break;
            case 24:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-免费问诊"));
                break;
            case 25:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-洗牙服务"));
                break;
            case 26:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-导医导诊-12"));
                break;
            case 27:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-体检套餐"));
                break;
            case 28:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-大树保"));
                break;
            case 29:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-消息提醒"));
                break;
            // Ids 30 to 35 and 40 use label suffixes that also appear under the "网上药店-" prefix in
            // secondMenuEventClick (ids 56, 17, 24, 50, 70, 71 and 49). The same entry reached
            // from the home screen and from that menu is therefore counted under different names.
            case 30:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-万芸药店"));
                break;
            case 31:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-九洲药店"));
                break;
            case 32:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-太极养生医馆"));
                break;
            case 33:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-洪福堂药店"));
                break;
            case 34:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-叮当快药"));
                break;
            case 35:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-天猫医药"));
                break;
            case 36:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-快速问诊"));
                break;
            case 37:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-特需问诊"));
                break;
            case 38:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-电话医生"));
                break;
            case 39:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-预约挂号"));
                break;
            case 40:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("首页-九源药店"));
                break;
        }
    }

    /**
     * Does the same lookup for second-level menus, where each label's prefix ("更多-", "健康服务-" or
     * "网上药店-") is chosen per case rather than per method. These ids are numbered separately from
     * firstMenuEventClick: id 4 sends "更多-保险产品" here but "首页-网上药店" there. Passing an id to the
     * wrong method therefore reports the wrong button. Unlisted ids, such as 1 to 3 or anything
     * above 75, send nothing.
     */
    public static void secondMenuEventClick(int id) {
        switch (id) {
            case 4:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("更多-保险产品"));
                break;
            case 7:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("更多-云爱简介"));
                break;
            case 8:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("更多-云爱商城"));
                break;
            case 9:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("更多-云爱保险"));
                break;
            // Id 10 sits among ids that send "更多-" labels yet reports under "健康服务-". The prefix
            // follows the label written in each case, not any id range.
            case 10:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("健康服务-基因检测"));
                break;
            case 12:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("更多-普康宝"));
                break;
            case 15:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("健康服务-免费问诊"));
                break;
            case 16:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("网上药店-药房网"));
                break;
            case 17:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("网上药店-九洲药店"));
                break;
            case 19:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("网上药店-一心堂药店"));
                break;
            case 20:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("健康服务-健康咨询"));
                break;
            case 21:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("更多-健康档案"));
                break;
            case 23:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("更多-圣爱中医馆"));
                break;
            case 24:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("网上药店-太极养生医馆"));
                break;
            // The numbering jumps from 24 to 33, from 50 to 56 and from 57 to 70, and ids in those
            // gaps are ignored.
            case 33:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("更多-我的档案"));
                break;
            case 34:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("更多-滇草六味"));
                break;
            case 35:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("健康服务-癌症早筛"));
                break;
            case 36:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("更多-片仔癀"));
                break;
            case 40:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("健康服务-体检预约"));
                break;
            case 49:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("网上药店-九源药店"));
                break;
            case 50:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("网上药店-洪福堂药店"));
                break;
            case 56:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("网上药店-万芸药店"));
                break;
            case 57:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("网上药店-康爱多药店"));
                break;
            case 70:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("网上药店-叮当快药"));
                break;
            case 71:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("网上药店-天猫医药"));
                break;
            // Ids 72 to 75 send "健康服务-" labels whose suffixes match home ids 36 to 39. The same
            // service is therefore counted under two event names, depending on which screen it was
            // opened from.
            case 72:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("健康服务-快速问诊"));
                break;
            case 73:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("健康服务-特需问诊"));
                break;
            case 74:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("健康服务-电话医生"));
                break;
            case 75:
                SensorTrackHelper.Companion.trackButtonClick(SensorEventUtils.Companion.getButtonEvent("健康服务-预约挂号"));
                break;
        }
    }
}
