/*
 * Holds a claim form's receipt list: code, service time, total, a Compensate amount, the claim
 * form ID and result rows. Each row carries amounts as doubles, a receipt time as an int and image
 * paths. Rows are Parcelable, so a single row can be passed in a Parcel. writeToParcel and the
 * Parcel constructor share one fixed sequence of twelve values, which differs from declaration
 * order. The wrapper, including Compensate and ClaimFormID, is not Parcelable.
 */
package com.altetra.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SmallBillFapiaoBean {

    private int Code;
    private int ServiceTime;
    private int Total;
    /**
     * A double, so sums can show binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double Compensate;
    private List<ResultsBean> Results;
    private String ClaimFormID;

    public String getClaimFormID() {
        return ClaimFormID;
    }

    public void setClaimFormID(String claimFormID) {
        ClaimFormID = claimFormID;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(int serviceTime) {
        ServiceTime = serviceTime;
    }

    public double getCompensate() {
        return Compensate;
    }

    public void setCompensate(double compensate) {
        Compensate = compensate;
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
     * One receipt row. Its amounts are stored as given, and no relation between them is checked,
     * such as ApprovedAmount against ApplyAmount.
     */
    public static class ResultsBean implements Parcelable {

        private double ApprovedAmount;
        private int ReceiptTime;
        private double ApplyAmount;
        private double CatePayBySelf;
        private String ImagePath;
        private String ImagePathThumb;
        private String InsuranceType;
        private double PayBySelf;
        private String ReceiptNo;
        /**
         * An int, unlike the double money fields, and written with writeInt.
         */
        private int ThirdPart;
        private double PlanForEntire;
        private double Other;

        public String getImagePathThumb() {
            return ImagePathThumb;
        }

        public void setImagePathThumb(String ImagePathThumb) {
            this.ImagePathThumb = ImagePathThumb;
        }

        public double getApprovedAmount() {
            return ApprovedAmount;
        }

        public void setApprovedAmount(double ApprovedAmount) {
            this.ApprovedAmount = ApprovedAmount;
        }

        public int getReceiptTime() {
            return ReceiptTime;
        }

        public void setReceiptTime(int ReceiptTime) {
            this.ReceiptTime = ReceiptTime;
        }

        public double getApplyAmount() {
            return ApplyAmount;
        }

        public void setApplyAmount(double ApplyAmount) {
            this.ApplyAmount = ApplyAmount;
        }

        public int getThirdPart() {
            return ThirdPart;
        }

        public void setThirdPart(int thirdPart) {
            ThirdPart = thirdPart;
        }

        public double getCatePayBySelf() {
            return CatePayBySelf;
        }

        public void setCatePayBySelf(double CatePayBySelf) {
            this.CatePayBySelf = CatePayBySelf;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public void setImagePath(String ImagePath) {
            this.ImagePath = ImagePath;
        }

        public String getReceiptNo() {
            return ReceiptNo;
        }

        public void setReceiptNo(String ReceiptNo) {
            this.ReceiptNo = ReceiptNo;
        }

        public String getInsuranceType() {
            return InsuranceType;
        }

        public void setInsuranceType(String InsuranceType) {
            this.InsuranceType = InsuranceType;
        }

        public double getPlanForEntire() {
            return PlanForEntire;
        }

        public void setPlanForEntire(double planForEntire) {
            PlanForEntire = planForEntire;
        }

        public double getPayBySelf() {
            return PayBySelf;
        }

        public void setPayBySelf(double PayBySelf) {
            this.PayBySelf = PayBySelf;
        }

        public double getOther() {
            return Other;
        }

        public void setOther(double other) {
            Other = other;
        }

        /**
         * Public no-argument constructor; without it, the protected Parcel constructor would be
         * the only one.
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
         * The write order is ImagePathThumb, ApprovedAmount, ReceiptTime, ApplyAmount, ThirdPart,
         * CatePayBySelf, ImagePath, ReceiptNo, InsuranceType, PlanForEntire, PayBySelf, Other.
         * This is not the declaration order, and the constructor below must read exactly this
         * sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ImagePathThumb);
            dest.writeDouble(this.ApprovedAmount);
            dest.writeInt(this.ReceiptTime);
            dest.writeDouble(this.ApplyAmount);
            dest.writeInt(this.ThirdPart);
            dest.writeDouble(this.CatePayBySelf);
            dest.writeString(this.ImagePath);
            dest.writeString(this.ReceiptNo);
            dest.writeString(this.InsuranceType);
            dest.writeDouble(this.PlanForEntire);
            dest.writeDouble(this.PayBySelf);
            dest.writeDouble(this.Other);
        }

        /**
         * Mirrors writeToParcel step for step. Swapping the reads of ReceiptTime and ThirdPart
         * would silently give each the other's int, and swapping a String read with a double read
         * would misread everything after it.
         */
        protected ResultsBean(Parcel in) {
            this.ImagePathThumb = in.readString();
            this.ApprovedAmount = in.readDouble();
            this.ReceiptTime = in.readInt();
            this.ApplyAmount = in.readDouble();
            this.ThirdPart = in.readInt();
            this.CatePayBySelf = in.readDouble();
            this.ImagePath = in.readString();
            this.ReceiptNo = in.readString();
            this.InsuranceType = in.readString();
            this.PlanForEntire = in.readDouble();
            this.PayBySelf = in.readDouble();
            this.Other = in.readDouble();
        }

        /**
         * Android finds this field by name when unparceling rows, so it must stay public, static
         * and named CREATOR.
         */
        public static final Creator<ResultsBean> CREATOR = new Creator<ResultsBean>() {
            @Override
            public ResultsBean createFromParcel(Parcel source) {
                return new ResultsBean(source);
            }

            @Override
            public ResultsBean[] newArray(int size) {
                return new ResultsBean[size];
            }
        };
    }
}
