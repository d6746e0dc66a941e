/*
 * Models a member card response: a result code, message, record count and server time wrap a list
 * of MemberCardDto entries. Each entry has card fields such as CardNumber, Logo, CompanyID,
 * ValiditPeriod, CreateTime and State. Both levels implement Serializable, so the whole response,
 * list included, can go through Java serialization.
 */
package com.fenvotor.march.insuranceclaims.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 功能：获取会员卡信息
 */

public class MemberCarModel implements Serializable{

    /**
     * Total : 1
     * Code : 1
     * Message : 操作成功!
     * ServiceTime : 1506394088614
     * Results : [{"MemberCardID":2,"CardNumber":"无","Logo":"图片地址","CompanyID":2,"Privilege":"特权名称","ValiditPeriod":"2018.09","Tell":"设置","UseRemark":"examples","CreateTime":"2017-09-22T19:46:56.41","State":true}]
     */

    private int Total; //总记录数
    private int Code; // 响应编码
    private String Message; // 响应消息
    private long ServiceTime; // 服务器响应时间
    /**
     * Null until set; getResults returns this same list.
     */
    private List<MemberCardDto> Results;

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

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getServiceTime() {
        return (int) ServiceTime;
    }

    public void setServiceTime(long serviceTime) {
        ServiceTime = serviceTime;
    }

    public List<MemberCardDto> getResults() {
        return Results;
    }

    public void setResults(List<MemberCardDto> results) {
        Results = results;
    }

    /**
     * This class must itself be Serializable. Serialising the outer model writes every element of
     * Results, and an element that isn't serializable would throw NotSerializableException.
     */
    public static class MemberCardDto implements Serializable{
        /**
         * MemberCardID : 2
         * CardNumber : 无
         * Logo : 图片地址
         * CompanyID : 2
         * Privilege : 特权名称
         * ValiditPeriod : 2018.09
         * Tell : 设置
         * UseRemark : examples
         * CreateTime : 2017-09-22T19:46:56.41
         * State : true
         */
        private int MemberCardID;
        /**
         * Plain string; the sample holds a word here, not digits.
         */
        private String CardNumber;
        private String Logo;
        private int CompanyID;
        private String Privilege;
        /**
         * Kept as raw text, e.g. "2018.09" in the sample, and never parsed as a date here.
         */
        private String ValiditPeriod;
        private String Tell;
        private String UseRemark;
        /**
         * Typed as java.util.Date, while the sample carries text like 2017-09-22T19:46:56.41, so
         * whatever fills this must produce a Date from that text.
         */
        private Date CreateTime;
        /**
         * Boxed Boolean: getState() returns null when unset, and unboxing that null into a boolean
         * throws NullPointerException.
         */
        private Boolean State;
        public int getMemberCardID() {
            return MemberCardID;
        }

        public void setMemberCardID(int memberCardID) {
            MemberCardID = memberCardID;
        }

        public String getCardNumber() {
            return CardNumber;
        }

        public void setCardNumber(String cardNumber) {
            CardNumber = cardNumber;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }

        public int getCompanyID() {
            return CompanyID;
        }

        public void setCompanyID(int companyID) {
            CompanyID = companyID;
        }

        public String getPrivilege() {
            return Privilege;
        }

        public void setPrivilege(String privilege) {
            Privilege = privilege;
        }

        public String getValiditPeriod() {
            return ValiditPeriod;
        }

        public void setValiditPeriod(String validitPeriod) {
            ValiditPeriod = validitPeriod;
        }

        public String getTell() {
            return Tell;
        }

        public void setTell(String tell) {
            Tell = tell;
        }

        public String getUseRemark() {
            return UseRemark;
        }

        public void setUseRemark(String useRemark) {
            UseRemark = useRemark;
        }

        public Date getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(Date createTime) {
            CreateTime = createTime;
        }

        public Boolean getState() {
            return State;
        }

        public void setState(Boolean state) {
            State = state;
        }


    }
}
