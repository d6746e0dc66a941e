/*
 * Holds a coupon query reply: total, code, service time and a list of ResultsEntity coupons. Each
 * coupon carries merchant, batch, rule, validity times, ids, state and amount. Both the outer
 * class and ResultsEntity implement Serializable, so a whole reply, list included, can go through
 * Java object serialization. Every member is a plain field behind a direct getter and setter, with
 * no derived values.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠卷实体类
 */
public class CouponsBean implements Serializable {

    private int Total;
    private int Code;
    /**
     * An int here, so values above 2,147,483,647 do not fit; other replies in this package keep
     * ServiceTime as a long or Long.
     */
    private int ServiceTime;
    /**
     * Serializing this object also serializes the list and each element, which is why
     * ResultsEntity implements Serializable; an element that is not serializable makes writeObject
     * throw NotSerializableException.
     */
    private List<ResultsEntity> Results;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public int getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(int serviceTime) {
        ServiceTime = serviceTime;
    }

    public List<ResultsEntity> getResults() {
        return Results;
    }

    public void setResults(List<ResultsEntity> results) {
        Results = results;
    }

    /**
     * Static nested, so a coupon can be created as new CouponsBean.ResultsEntity() without an
     * outer CouponsBean.
     */
    public static class ResultsEntity implements Serializable
    {

        private int UseState;       //优惠卷使用状态
        private String MerchantName;
        private String BatchNo;
        private String UseRule;
        /**
         * BeginTime and EndTime are ints while UseTime is a long, so only UseTime can hold values
         * above 2,147,483,647.
         */
        private int BeginTime;
        private int EndTime;
        private int CouponDetailID;
        private String CouponCode;
        /**
         * A separate string next to the int UseState; nothing here keeps the two in step, so each
         * must be set on its own.
         */
        private String UseStateName;
        private int InsuredID;
        private int PharmacyID;
        private long UseTime;
        /**
         * A double, unlike the float amounts in the balance classes, so an amount like 12345678.9
         * keeps its last digit.
         */
        private double Amount;
        private String ImagePath;
        /**
         * The only field whose name starts in lowercase, yet its accessors getUseFlag and
         * setUseFlag follow the same pattern as the rest.
         */
        private String useFlag;

        public String getImagePath() {
            return ImagePath;
        }

        public void setImagePath(String imagePath) {
            ImagePath = imagePath;
        }

        public String getUseFlag() {
            return useFlag;
        }

        public void setUseFlag(String useFlag) {
            this.useFlag = useFlag;
        }

        public int getUseState() {
            return UseState;
        }

        public void setUseState(int useState) {
            UseState = useState;
        }

        public String getMerchantName() {
            return MerchantName;
        }

        public void setMerchantName(String merchantName) {
            MerchantName = merchantName;
        }

        public String getBatchNo() {
            return BatchNo;
        }

        public void setBatchNo(String batchNo) {
            BatchNo = batchNo;
        }

        public String getUseRule() {
            return UseRule;
        }

        public void setUseRule(String useRule) {
            UseRule = useRule;
        }

        public int getBeginTime() {
            return BeginTime;
        }

        public void setBeginTime(int beginTime) {
            BeginTime = beginTime;
        }

        public int getEndTime() {
            return EndTime;
        }

        public void setEndTime(int endTime) {
            EndTime = endTime;
        }

        public int getCouponDetailID() {
            return CouponDetailID;
        }

        public void setCouponDetailID(int couponDetailID) {
            CouponDetailID = couponDetailID;
        }

        public String getCouponCode() {
            return CouponCode;
        }

        public void setCouponCode(String couponCode) {
            CouponCode = couponCode;
        }

        public String getUseStateName() {
            return UseStateName;
        }

        public void setUseStateName(String useStateName) {
            UseStateName = useStateName;
        }

        public int getInsuredID() {
            return InsuredID;
        }

        public void setInsuredID(int insuredID) {
            InsuredID = insuredID;
        }

        public int getPharmacyID() {
            return PharmacyID;
        }

        public void setPharmacyID(int pharmacyID) {
            PharmacyID = pharmacyID;
        }

        public long getUseTime() {
            return UseTime;
        }

        public void setUseTime(long useTime) {
            UseTime = useTime;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }
    }
}
