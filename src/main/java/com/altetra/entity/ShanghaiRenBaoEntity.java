/*
 * Holds a list response of insured-person records, with a code, a total, a fill flag, a service
 * time string and the result rows. Each row stores identity card details, card image paths in two
 * forms, region codes and audit fields. All of them go through plain getters and setters with no
 * checks. Dates come in mixed types: start, expire and birth dates are Strings, while add and
 * last-modify dates are ints. Comparing them therefore needs a conversion first.
 */
package com.altetra.entity;

import java.util.List;

public class ShanghaiRenBaoEntity {

    private int Total;
    private boolean IsFill;
    /**
     * A String here, unlike the int service time in the other list wrappers, so its format is not
     * numeric by type.
     */
    private String ServiceTime;
    private int Code;
    /**
     * Null until set; getResults returns this same list, so changes made through it reach this
     * object.
     */
    private List<ResultsBean> Results;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public boolean isIsFill() {
        return IsFill;
    }

    public void setIsFill(boolean IsFill) {
        this.IsFill = IsFill;
    }

    public String getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(String ServiceTime) {
        this.ServiceTime = ServiceTime;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public List<ResultsBean> getResults() {
        return Results;
    }

    public void setResults(List<ResultsBean> Results) {
        this.Results = Results;
    }

    /**
     * One insured-person row. Every field starts as null or 0 and changes only through its setter,
     * with no validation of formats such as ID numbers or phone numbers.
     */
    public static class ResultsBean {

        /**
         * StartDate and ExpireDate are free-form Strings that the class never parses or orders.
         */
        private String StartDate;
        private String Nationality;
        /**
         * IDCardType and IDCardNO are stored independently, and nothing checks that the number
         * fits the type.
         */
        private String IDCardType;
        /**
         * Each card side has two paths, the plain one and the URL-prefixed field. The code never
         * derives one from the other, so each pair must be set separately.
         */
        private String PersonFacePath;
        private String PersonReversePath;
        private String CityCode;
        private String URLPersonFacePath;
        private String URLPersonReversePath;
        private String ExtendID;
        private String CompanyID;
        private String RegionCode;
        /**
         * An int date, unlike the String dates above; it stays 0 if never set.
         */
        private int LastModifyDate;
        private String Sex;
        private int AddDate;
        private String ExpireDate;
        private String Address;
        private String ExpiryType;
        private String InsuredName;
        /**
         * Birthday and Sex are kept apart from IDCardNO, and nothing cross-checks them against the
         * card number.
         */
        private String Birthday;
        private String InsuredID;
        private String Occupation;
        /**
         * An int with no range check, so any value can be stored.
         */
        private int Valid;
        private String IDCardNO;
        private String Tel;
        private String ProvinceCode;
        /**
         * Audit user IDs are ints and stay 0 when never set.
         */
        private int AddUserID;
        private int LastModifyUserID;
        /**
         * Kept as a String, so any arithmetic on the amount needs parsing first, and the caller
         * must deal with a null or non-numeric value.
         */
        private String ApplyMoney;

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getNationality() {
            return Nationality;
        }

        public void setNationality(String Nationality) {
            this.Nationality = Nationality;
        }

        public String getPersonFacePath() {
            return PersonFacePath;
        }

        public void setPersonFacePath(String PersonFacePath) {
            this.PersonFacePath = PersonFacePath;
        }

        public String getPersonReversePath() {
            return PersonReversePath;
        }

        public void setPersonReversePath(String PersonReversePath) {
            this.PersonReversePath = PersonReversePath;
        }

        public String getCityCode() {
            return CityCode;
        }

        public void setCityCode(String CityCode) {
            this.CityCode = CityCode;
        }

        public String getURLPersonReversePath() {
            return URLPersonReversePath;
        }

        public void setURLPersonReversePath(String URLPersonReversePath) {
            this.URLPersonReversePath = URLPersonReversePath;
        }

        public String getURLPersonFacePath() {
            return URLPersonFacePath;
        }

        public void setURLPersonFacePath(String URLPersonFacePath) {
            this.URLPersonFacePath = URLPersonFacePath;
        }

        public String getExtendID() {
            return ExtendID;
        }

        public void setExtendID(String ExtendID) {
            this.ExtendID = ExtendID;
        }

        public String getCompanyID() {
            return CompanyID;
        }

        public void setCompanyID(String CompanyID) {
            this.CompanyID = CompanyID;
        }

        public String getRegionCode() {
            return RegionCode;
        }

        public void setRegionCode(String RegionCode) {
            this.RegionCode = RegionCode;
        }

        public String getExpireDate() {
            return ExpireDate;
        }

        public void setExpireDate(String ExpireDate) {
            this.ExpireDate = ExpireDate;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getExpiryType() {
            return ExpiryType;
        }

        public void setExpiryType(String ExpiryType) {
            this.ExpiryType = ExpiryType;
        }

        public String getInsuredName() {
            return InsuredName;
        }

        public void setInsuredName(String InsuredName) {
            this.InsuredName = InsuredName;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getBirthday() {
            return Birthday;
        }

        public void setBirthday(String Birthday) {
            this.Birthday = Birthday;
        }

        public String getInsuredID() {
            return InsuredID;
        }

        public void setInsuredID(String InsuredID) {
            this.InsuredID = InsuredID;
        }

        public String getOccupation() {
            return Occupation;
        }

        public void setOccupation(String Occupation) {
            this.Occupation = Occupation;
        }

        public String getIDCardNO() {
            return IDCardNO;
        }

        public void setIDCardNO(String IDCardNO) {
            this.IDCardNO = IDCardNO;
        }

        public int getAddUserID() {
            return AddUserID;
        }

        public void setAddUserID(int AddUserID) {
            this.AddUserID = AddUserID;
        }

        public int getLastModifyUserID() {
            return LastModifyUserID;
        }

        public void setLastModifyUserID(int LastModifyUserID) {
            this.LastModifyUserID = LastModifyUserID;
        }

        public int getAddDate() {
            return AddDate;
        }

        public void setAddDate(int AddDate) {
            this.AddDate = AddDate;
        }

        public int getLastModifyDate() {
            return LastModifyDate;
        }

        public void setLastModifyDate(int LastModifyDate) {
            this.LastModifyDate = LastModifyDate;
        }

        public String getApplyMoney() {
            return ApplyMoney;
        }

        /**
         * The parameter name differs from the field here, so the field is assigned without this.
         */
        public void setApplyMoney(String applyMoney) {
            ApplyMoney = applyMoney;
        }

        public int getValid() {
            return Valid;
        }

        public void setValid(int Valid) {
            this.Valid = Valid;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public String getProvinceCode() {
            return ProvinceCode;
        }

        public void setProvinceCode(String ProvinceCode) {
            this.ProvinceCode = ProvinceCode;
        }

        public String getIDCardType() {
            return IDCardType;
        }

        public void setIDCardType(String IDCardType) {
            this.IDCardType = IDCardType;
        }
    }
}
