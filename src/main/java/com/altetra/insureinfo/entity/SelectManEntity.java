/*
 * Holds a Code, a Total, a ServiceTime and a Results list of ResultsBean rows, each row carrying
 * an InsuredID, Name, Sex, IDCardNO and RelationName. Total is set on its own and is never
 * computed from Results, so the two can differ. getResults returns the stored list itself, so
 * changes a caller makes to it change this object.
 */
package com.altetra.insureinfo.entity;

import java.util.List;

public class SelectManEntity {

    private int Total;
    private int Code;
    private int ServiceTime;
    private List<ResultsBean> Results;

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

    public List<ResultsBean> getResults() {
        return Results;
    }

    public void setResults(List<ResultsBean> Results) {
        this.Results = Results;
    }

    public static class ResultsBean {

        private int InsuredID;
        private String Name;
        private String Sex;
        private String IDCardNO;
        private String RelationName;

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

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getIDCardNO() {
            return IDCardNO;
        }

        public void setIDCardNO(String IDCardNO) {
            this.IDCardNO = IDCardNO;
        }

        public String getRelationName() {
            return RelationName;
        }

        public void setRelationName(String RelationName) {
            this.RelationName = RelationName;
        }

        /**
         * Returns Name alone, so any string view of a row shows only the name, or null when no
         * name was set.
         */
        @Override
        public String toString() {
            return Name;
        }
    }
}
