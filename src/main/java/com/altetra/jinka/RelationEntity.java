/*
 * Holds a record with a total, a fill flag, a service time and a code, plus a list of ResultsBean
 * person entries. Each entry carries ID-card, contact, address, bank, money and image-path fields.
 * Like the other entity beans, it only stores what its setters are given, with no checks, parsing
 * or copies, and getResults() returns the stored list itself. Fields never set keep Java defaults:
 * 0, false or null.
 */
package com.altetra.jinka;

import java.util.List;

public class RelationEntity {

    private int Total;
    /**
     * Its getter is named isIsFill, not getIsFill, so any code that looks up the accessor by name
     * must use that form.
     */
    private boolean IsFill;
    /**
     * A String here, unlike the int ServiceTime in CardDetailsEntity, so values cannot move
     * between the two without conversion.
     */
    private String ServiceTime;
    private int Code;
    /**
     * Stays null until setResults is called, and getResults hands back this same list.
     */
    private List<ResultsBean> Results;

    public int getTotal() {
        return Total;
    }

    /**
     * The parameter total differs in case from the field Total, so the assignment needs no
     * "this.".
     */
    public void setTotal(int total) {
        Total = total;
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
     * Static nested entry type in which nearly every field is a String. Only AddUserID,
     * LastModifyUserID and Valid are ints.
     */
    public static class ResultsBean {

        /**
         * Dates are kept as raw strings with no format enforced, so comparing or sorting them
         * means parsing them first.
         */
        private String StartDate;
        private String Nationality;
        /**
         * There are two image-path pairs, PersonFacePath/PersonReversePath and
         * PersonFaceUrlPath/PersonReverseUrlPath. Each field has its own setter, so setting one
         * does not change its counterpart.
         */
        private String PersonFacePath;
        private String PersonReversePath;
        private String CityCode;
        private String ExtendID;
        /**
         * CompanyID is a String, while the company IDs in MyConstant are ints, so comparing them
         * needs a conversion such as Integer.parseInt.
         */
        private String CompanyID;
        private String RegionCode;
        private String ExpireDate;
        private String Address;
        private String ExpiryType;
        private String Name;
        private String Sex;
        private String Birthday;
        private String InsuredID;
        private String Occupation;
        private String IDCardNo;
        private int AddUserID;
        private int LastModifyUserID;
        /**
         * ApplyMoney is a String, so arithmetic on it needs parsing first. When never set it is
         * null, not zero.
         */
        private String ApplyMoney;
        /**
         * Valid is an int and reads as 0 when never set, which is the same value an explicit
         * setValid(0) gives.
         */
        private int Valid;
        private String Tel;
        private String ProvinceCode;
        private String IDCardType;
        private String Bank;
        private String CardNo;
        private String PersonReverseUrlPath;
        private String PersonFaceUrlPath;

        public String getStartDate() {
            return StartDate;
        }

        /**
         * The parameter startDate does not shadow StartDate, so the bare assignment reaches the
         * field. From setCityCode on, setters reuse the field's own name and so assign through
         * "this.".
         */
        public void setStartDate(String startDate) {
            StartDate = startDate;
        }

        public String getNationality() {
            return Nationality;
        }

        public void setNationality(String nationality) {
            Nationality = nationality;
        }

        public String getPersonFacePath() {
            return PersonFacePath;
        }

        public void setPersonFacePath(String personFacePath) {
            PersonFacePath = personFacePath;
        }

        public String getPersonReversePath() {
            return PersonReversePath;
        }

        public void setPersonReversePath(String personReversePath) {
            PersonReversePath = personReversePath;
        }

        public String getCityCode() {
            return CityCode;
        }

        public void setCityCode(String CityCode) {
            this.CityCode = CityCode;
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

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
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

        public String getIDCardNo() {
            return IDCardNo;
        }

        public void setIDCardNo(String IDCardNo) {
            this.IDCardNo = IDCardNo;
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

        public String getApplyMoney() {
            return ApplyMoney;
        }

        public void setApplyMoney(String ApplyMoney) {
            this.ApplyMoney = ApplyMoney;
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

        public String getBank() {
            return Bank;
        }

        public void setBank(String Bank) {
            this.Bank = Bank;
        }

        public String getCardNo() {
            return CardNo;
        }

        public void setCardNo(String CardNo) {
            this.CardNo = CardNo;
        }

        public String getPersonReverseUrlPath() {
            return PersonReverseUrlPath;
        }

        public void setPersonReverseUrlPath(String PersonReverseUrlPath) {
            this.PersonReverseUrlPath = PersonReverseUrlPath;
        }

        public String getPersonFaceUrlPath() {
            return PersonFaceUrlPath;
        }

        public void setPersonFaceUrlPath(String PersonFaceUrlPath) {
            this.PersonFaceUrlPath = PersonFaceUrlPath;
        }
    }
}
