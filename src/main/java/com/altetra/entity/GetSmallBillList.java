/*
 * Holds a paged list response with a code, a service time, a total and a list of result rows. Only
 * the row type is Parcelable, so a single row can be passed in a Parcel while the wrapper cannot.
 * Each row writes its six fields in a fixed order. It reads them back in that same order through
 * its Parcel constructor, which CREATOR calls.
 */
package com.altetra.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetSmallBillList {

    private int ServiceTime;
    private int Total;
    private int Code;
    /**
     * Null until set; getResults returns this same list, so edits made through it change this
     * object.
     */
    private List<ResultsBean> Results;

    public int getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(int ServiceTime) {
        this.ServiceTime = ServiceTime;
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

    public List<ResultsBean> getResults() {
        return Results;
    }

    public void setResults(List<ResultsBean> Results) {
        this.Results = Results;
    }

    /**
     * Result row; writeToParcel and the Parcel constructor must list its fields with identical
     * types in identical order.
     */
    public static class ResultsBean implements Parcelable {

        private int ClaimFormState;
        private double ClaimFormAmount;
        private int NumberOfReceipts;
        private int ReceiptDate;
        private String ClaimFormID;
        private String InsuredName;

        /**
         * String fields are wrapped in single quotes, so a null ID prints as 'null'.
         */
        @Override
        public String toString() {
            return "ResultsBean{" +
                    "ClaimFormState=" + ClaimFormState +
                    ", ClaimFormAmount=" + ClaimFormAmount +
                    ", NumberOfReceipts=" + NumberOfReceipts +
                    ", ReceiptDate=" + ReceiptDate +
                    ", ClaimFormID='" + ClaimFormID + '\'' +
                    ", InsuredName='" + InsuredName + '\'' +
                    '}';
        }

        public int getClaimFormState() {
            return ClaimFormState;
        }

        public void setClaimFormState(int ClaimFormState) {
            this.ClaimFormState = ClaimFormState;
        }

        public double getClaimFormAmount() {
            return ClaimFormAmount;
        }

        public void setClaimFormAmount(double ClaimFormAmount) {
            this.ClaimFormAmount = ClaimFormAmount;
        }

        public int getNumberOfReceipts() {
            return NumberOfReceipts;
        }

        public void setNumberOfReceipts(int NumberOfReceipts) {
            this.NumberOfReceipts = NumberOfReceipts;
        }

        public int getReceiptDate() {
            return ReceiptDate;
        }

        public void setReceiptDate(int ReceiptDate) {
            this.ReceiptDate = ReceiptDate;
        }

        public String getClaimFormID() {
            return ClaimFormID;
        }

        public void setClaimFormID(String ClaimFormID) {
            this.ClaimFormID = ClaimFormID;
        }

        public String getInsuredName() {
            return InsuredName;
        }

        public void setInsuredName(String InsuredName) {
            this.InsuredName = InsuredName;
        }

        /**
         * Public no-argument constructor; once the Parcel constructor is declared, the class would
         * otherwise have no constructor without arguments.
         */
        public ResultsBean() {

        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes six values in the order int, double, int, int, String, String; inserting a field
         * here without the matching read below shifts every later value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ClaimFormState);
            dest.writeDouble(this.ClaimFormAmount);
            dest.writeInt(this.NumberOfReceipts);
            dest.writeInt(this.ReceiptDate);
            dest.writeString(this.ClaimFormID);
            dest.writeString(this.InsuredName);
        }

        /**
         * Reads in write order, so the first readInt yields ClaimFormState and the readDouble
         * after it yields ClaimFormAmount.
         */
        protected ResultsBean(Parcel in) {
            this.ClaimFormState = in.readInt();
            this.ClaimFormAmount = in.readDouble();
            this.NumberOfReceipts = in.readInt();
            this.ReceiptDate = in.readInt();
            this.ClaimFormID = in.readString();
            this.InsuredName = in.readString();
        }

        /**
         * Android finds this field by name when unparceling, so it must stay public, static and
         * named CREATOR.
         */
        public static final Parcelable.Creator<ResultsBean> CREATOR = new Parcelable.Creator<ResultsBean>() {
            @Override
            public ResultsBean createFromParcel(Parcel source) {
                return new ResultsBean(source);
            }

            // Allocates a typed array of nulls of the requested size for array reads from a
            // Parcel.
            @Override
            public ResultsBean[] newArray(int size) {
                return new ResultsBean[size];
            }
        };
    }
}
