/*
 * Describes one invoice row: a scan ID, a receipt number and a time kept as strings, plus a type
 * name, a memo and eight amounts kept as doubles. No field is derived from another, and each
 * amount is set and read on its own. Any totals or consistency between the amounts, such as how
 * self-paid parts relate to the approved sum, must come from the callers that fill this row.
 */
package com.fenvotor.march.insuranceclaims.bean.createClosedbean;

public class InvoiceListTableItem {
    /**
     * Declared apart from and ahead of the other fields, yet toString still prints it first, like
     * every other field, in its own fixed order.
     */
    private String ReceiptScanID;

    public String getReceiptScanID() {
        return ReceiptScanID;
    }

    public void setReceiptScanID(String receiptScanID) {
        ReceiptScanID = receiptScanID;
    }

    private String ReceiptNo;
    private String InsuranceTypeName;
    /**
     * A plain String with no parsing, so its format is whatever the setter receives.
     */
    private String ReceiptTime;
    /**
     * All eight amounts start at 0.0 when unset, so an amount that was never set reads the same as
     * a real zero.
     */
    private double PlanForEntire;
    private double ApplyAmount;
    private double PayBySelf;
    private double CatePayBySelf;
    private double ThirdPart;
    private double Other;
    private double TimeFree;
    private double ApprovedAmount;
    /**
     * Null until set. toString wraps it in quotes, so a missing memo shows as 'null'.
     */
    private String Memo;

    public String getReceiptNo() {
        return ReceiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        ReceiptNo = receiptNo;
    }

    public String getInsuranceTypeName() {
        return InsuranceTypeName;
    }

    public void setInsuranceTypeName(String insuranceTypeName) {
        InsuranceTypeName = insuranceTypeName;
    }

    public double getPlanForEntire() {
        return PlanForEntire;
    }

    public void setPlanForEntire(double planForEntire) {
        PlanForEntire = planForEntire;
    }

    public double getApprovedAmount() {
        return ApprovedAmount;
    }

    public void setApprovedAmount(double approvedAmount) {
        ApprovedAmount = approvedAmount;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public double getTimeFree() {
        return TimeFree;
    }

    public void setTimeFree(double timeFree) {
        TimeFree = timeFree;
    }

    public double getOther() {
        return Other;
    }

    public void setOther(double other) {
        Other = other;
    }

    public double getCatePayBySelf() {
        return CatePayBySelf;
    }

    public void setCatePayBySelf(double catePayBySelf) {
        CatePayBySelf = catePayBySelf;
    }

    public double getPayBySelf() {
        return PayBySelf;
    }

    public void setPayBySelf(double payBySelf) {
        PayBySelf = payBySelf;
    }

    public double getApplyAmount() {
        return ApplyAmount;
    }

    public void setApplyAmount(double applyAmount) {
        ApplyAmount = applyAmount;
    }

    public String getReceiptTime() {
        return ReceiptTime;
    }

    public void setReceiptTime(String receiptTime) {
        ReceiptTime = receiptTime;
    }

    public double getThirdPart() {
        return ThirdPart;
    }

    public void setThirdPart(double thirdPart) {
        ThirdPart = thirdPart;
    }

    @Override
    public String toString() {
        // Amounts print through Double.toString, so 1234.5 shows as 1234.5, while ten million
        // switches to exponent form as 1.0E7.
        return "InvoiceListTableItem{" +
                "ReceiptScanID='" + ReceiptScanID + '\'' +
                ", ReceiptNo='" + ReceiptNo + '\'' +
                ", InsuranceTypeName='" + InsuranceTypeName + '\'' +
                ", ReceiptTime='" + ReceiptTime + '\'' +
                ", PlanForEntire=" + PlanForEntire +
                ", ApplyAmount=" + ApplyAmount +
                ", PayBySelf=" + PayBySelf +
                ", CatePayBySelf=" + CatePayBySelf +
                ", ThirdPart=" + ThirdPart +
                ", Other=" + Other +
                ", TimeFree=" + TimeFree +
                ", ApprovedAmount=" + ApprovedAmount +
                ", Memo='" + Memo + '\'' +
                '}';
    }
}
