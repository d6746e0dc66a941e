/*
 * Plain data holder for a reply that carries a fill flag, a total, a code, a service time and a
 * list of ResultsBean records; it has no logic beyond getters and setters, so every value is
 * whatever the caller or a mapper sets. Unset fields keep Java defaults: false for IsFill, 0 for
 * the ints and null for the strings and the Results list. Nothing checks that Total matches the
 * size of Results or that Code lies in any range.
 */
package com.altetra.entity;

import java.util.List;

public class ZhongmianInfoEntity {
    /**
     * Its getter is named isIsFill and its setter setIsFill; keep that pair intact, since
     * bean-style tools pair an is-prefixed boolean getter with the matching set-prefixed setter.
     */
    private boolean IsFill;
    private int Total;
    private int Code;
    private int ServiceTime;
    /**
     * Stays null until setResults is called, so callers that iterate it need their own null check.
     */
    private List<ResultsBean> Results;

    public boolean isIsFill() {
        return IsFill;
    }

    public void setIsFill(boolean IsFill) {
        this.IsFill = IsFill;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(int ServiceTime) {
        this.ServiceTime = ServiceTime;
    }

    /**
     * Returns the stored list reference itself, so adding or removing items through it changes
     * this object's contents.
     */
    public List<ResultsBean> getResults() {
        return Results;
    }

    /**
     * Stores the given reference without copying; a null argument clears the list back to null.
     */
    public void setResults(List<ResultsBean> Results) {
        this.Results = Results;
    }

    /**
     * One record of the Results list; like the outer class it only holds values, and each accessor
     * reads or writes exactly one field.
     */
    public static class ResultsBean {
        private int AuthID;
        private int ChinaDFInsuredID;
        private int InsuredID;
        private String Name;
        private String Nationality;
        private String Occupation;
        private String Duty;
        private String PersonFacePath;
        private String PersonReversePath;
        private String ProvinceCode;
        private String CityCode;
        private String RegionCode;
        private String Address;
        /**
         * IDCardNO, like the other strings here, is stored as given with no format check.
         */
        private String IDCardNO;
        private String ConnectTel;
        private int AddUserID;
        /**
         * AddDate and LastModifyDate are plain ints, so any date they stand for stays in whatever
         * numeric form the source supplied; no conversion happens in this class.
         */
        private int AddDate;
        private int LastModifyUserID;
        private int LastModifyDate;
        /**
         * Valid is an int rather than a boolean, and this class attaches no meaning to its values.
         */
        private int Valid;

        public int getAuthID() {
            return AuthID;
        }

        public void setAuthID(int AuthID) {
            this.AuthID = AuthID;
        }

        public int getChinaDFInsuredID() {
            return ChinaDFInsuredID;
        }

        public void setChinaDFInsuredID(int ChinaDFInsuredID) {
            this.ChinaDFInsuredID = ChinaDFInsuredID;
        }

        public int getInsuredID() {
            return InsuredID;
        }

        public void setInsuredID(int InsuredID) {
            this.InsuredID = InsuredID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getNationality() {
            return Nationality;
        }

        public void setNationality(String Nationality) {
            this.Nationality = Nationality;
        }

        public String getOccupation() {
            return Occupation;
        }

        public void setOccupation(String Occupation) {
            this.Occupation = Occupation;
        }

        public String getDuty() {
            return Duty;
        }

        public void setDuty(String Duty) {
            this.Duty = Duty;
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

        public String getProvinceCode() {
            return ProvinceCode;
        }

        public void setProvinceCode(String ProvinceCode) {
            this.ProvinceCode = ProvinceCode;
        }

        public String getCityCode() {
            return CityCode;
        }

        public void setCityCode(String CityCode) {
            this.CityCode = CityCode;
        }

        public String getRegionCode() {
            return RegionCode;
        }

        public void setRegionCode(String RegionCode) {
            this.RegionCode = RegionCode;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getIDCardNO() {
            return IDCardNO;
        }

        public void setIDCardNO(String IDCardNO) {
            this.IDCardNO = IDCardNO;
        }

        public String getConnectTel() {
            return ConnectTel;
        }

        public void setConnectTel(String ConnectTel) {
            this.ConnectTel = ConnectTel;
        }

        public int getAddUserID() {
            return AddUserID;
        }

        public void setAddUserID(int AddUserID) {
            this.AddUserID = AddUserID;
        }

        public int getAddDate() {
            return AddDate;
        }

        public void setAddDate(int AddDate) {
            this.AddDate = AddDate;
        }

        public int getLastModifyUserID() {
            return LastModifyUserID;
        }

        public void setLastModifyUserID(int LastModifyUserID) {
            this.LastModifyUserID = LastModifyUserID;
        }

        public int getLastModifyDate() {
            return LastModifyDate;
        }

        public void setLastModifyDate(int LastModifyDate) {
            this.LastModifyDate = LastModifyDate;
        }

        public int getValid() {
            return Valid;
        }

        public void setValid(int Valid) {
            this.Valid = Valid;
        }
    }
}
