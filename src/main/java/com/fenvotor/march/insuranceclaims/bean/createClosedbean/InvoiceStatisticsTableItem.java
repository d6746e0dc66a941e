/*
 * Holds one statistics row keyed by a receipt scan ID: an insurance type, a compensation amount,
 * an immunity rate, a form number and a company ID. Getters and setters pass values through
 * unchanged, with no checks.
 */
package com.fenvotor.march.insuranceclaims.bean.createClosedbean;

public class InvoiceStatisticsTableItem {
    private String ReceiptScanID;


    public String getReceiptScanID() {
        return ReceiptScanID;
    }

    public void setReceiptScanID(String receiptScanID) {
        ReceiptScanID = receiptScanID;
    }

    private String InsuranceType;
    /**
     * A double that reads 0.0 until set, so an unset compensation cannot be told apart from a real
     * zero.
     */
    private double Compensate;
    /**
     * Kept as a String rather than a number, so no arithmetic or range check applies and the text
     * is stored exactly as given.
     */
    private String ImmunityRate;
    private String CFormNo;
    /**
     * An int that reads 0 until set.
     */
    private int InsuranceCompanyID;

    public String getInsuranceType() {
        return InsuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        InsuranceType = insuranceType;
    }

    public double getCompensate() {
        return Compensate;
    }

    public void setCompensate(double compensate) {
        Compensate = compensate;
    }

    public String getImmunityRate() {
        return ImmunityRate;
    }

    public void setImmunityRate(String immunityRate) {
        ImmunityRate = immunityRate;
    }

    public String getCFormNo() {
        return CFormNo;
    }

    public void setCFormNo(String cFormNo) {
        CFormNo = cFormNo;
    }

    public int getInsuranceCompanyID() {
        return InsuranceCompanyID;
    }

    public void setInsuranceCompanyID(int insuranceCompanyID) {
        InsuranceCompanyID = insuranceCompanyID;
    }

    @Override
    public String toString() {
        // Prints every field of the row, with the strings quoted.
        return "InvoiceStatisticsTableItem{" +
                "ReceiptScanID='" + ReceiptScanID + '\'' +
                ", InsuranceType='" + InsuranceType + '\'' +
                ", Compensate=" + Compensate +
                ", ImmunityRate='" + ImmunityRate + '\'' +
                ", CFormNo='" + CFormNo + '\'' +
                ", InsuranceCompanyID=" + InsuranceCompanyID +
                '}';
    }


}
