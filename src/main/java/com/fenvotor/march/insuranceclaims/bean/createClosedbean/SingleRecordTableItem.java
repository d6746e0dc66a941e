/*
 * Holds one record row of personal and claim fields, all strings: a receipt scan ID, a name, a
 * company, a sex, an ID card number, a claim number, an export date and three account fields.
 * Fields are declared among the accessors rather than at the top, which does not change behavior.
 * Each value is stored and returned unchanged.
 */
package com.fenvotor.march.insuranceclaims.bean.createClosedbean;

public class SingleRecordTableItem {
    private String ReceiptScanID;

    public String getInsuredAccount() {
        return InsuredAccount;
    }

    public void setInsuredAccount(String insuredAccount) {
        InsuredAccount = insuredAccount;
    }

    public String getInsuredBank() {
        return InsuredBank;
    }

    public void setInsuredBank(String insuredBank) {
        InsuredBank = insuredBank;
    }

    public String getInsuredCardNo() {
        return InsuredCardNo;
    }

    public void setInsuredCardNo(String insuredCardNo) {
        InsuredCardNo = insuredCardNo;
    }

    /**
     * These three fields have accessors but are absent from toString, so printed or logged output
     * of this row never shows them.
     */
    private String InsuredAccount;
    private String InsuredBank;
    private String InsuredCardNo;

    public String getReceiptScanID() {
        return ReceiptScanID;
    }

    public void setReceiptScanID(String receiptScanID) {
        ReceiptScanID = receiptScanID;
    }

    private String InsuredName;

    public String getInsuredName() {
        return InsuredName;
    }

    public void setInsuredName(String insuredName) {
        InsuredName = insuredName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    /**
     * The parameter shares the field's name, so this. is needed. Without it the assignment would
     * set the parameter to itself and leave the field null.
     */
    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public String getClaimNo() {
        return ClaimNo;
    }

    public void setClaimNo(String claimNo) {
        ClaimNo = claimNo;
    }

    public String getExportDate() {
        return ExportDate;
    }

    public void setExportDate(String exportDate) {
        ExportDate = exportDate;
    }

    private String CompanyName;
    private String Sex;
    private String IDCardNo;
    private String ClaimNo;
    /**
     * A plain String, so no date parsing or format check happens here.
     */
    private String ExportDate;

    @Override
    public String toString() {
        return "SingleRecordTableItem{" +
                "ReceiptScanID='" + ReceiptScanID + '\'' +
                ", InsuredName='" + InsuredName + '\'' +
                ", CompanyName='" + CompanyName + '\'' +
                ", Sex='" + Sex + '\'' +
                ", IDCardNo='" + IDCardNo + '\'' +
                ", ClaimNo='" + ClaimNo + '\'' +
                ", ExportDate='" + ExportDate + '\'' +
                '}';
    }
}
