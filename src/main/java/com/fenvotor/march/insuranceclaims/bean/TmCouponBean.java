package com.fenvotor.march.insuranceclaims.bean;

import java.util.ArrayList;

/**
 * Coupon activity response with public fields and no accessors. Fields are read and written
 * directly.
 */
public class TmCouponBean {


    /**
     * ActivityCanBuy : false
     * Status :
     * BannerIcon :
     * UseDirectionIcon :
     * UseDirection :
     * UserCouponLimit :
     * couponList : [{"Direction":"~","Id":"Basic","Amount":"优惠券面额","Name":"保险人会员优惠券","UseStartTime":"2017-11-10","UseEndTime":"2017-12-20","BuyCount":"100","IsBuy":false,"UseLimitPrice":"以内使用","CanBuy":true}]
     */

    public boolean ActivityCanBuy;
    public String Status;
    public String BannerIcon;
    public String UseDirectionIcon;
    public String UseDirection;
    public String UserCouponLimit;
    public ArrayList<CouponInfo> couponList;


    /**
     * One coupon. Counts, amounts and dates stay strings, so parse them before comparing or doing
     * arithmetic.
     */
    public static class CouponInfo {
        /**
         * Direction : ~
         * Id : Basic
         * Amount : 优惠券面额
         * Name : 保险人会员优惠券
         * UseStartTime : 2017-11-10
         * UseEndTime : 2017-12-20
         * BuyCount : 100
         * IsBuy : false
         * UseLimitPrice : 以内使用
         * CanBuy : true
         */

        public String Direction;
        public String Id;
        public String Amount;
        public String Name;
        public String UseStartTime;
        public String UseEndTime;
        /**
         * A string, as in the sample. Convert it before any numeric comparison.
         */
        public String BuyCount;
        public boolean IsBuy;
        public String UseLimitPrice;
        public boolean CanBuy;

    }
}
