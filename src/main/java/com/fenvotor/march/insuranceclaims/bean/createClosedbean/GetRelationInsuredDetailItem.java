/*
 * Groups three linked lists of row items with a company name, an image text, a template number, an
 * approved amount and a PDF link text for one detail entry. The lists are stored and returned by
 * reference. toString nests each list's rows through their own toString methods, so printing one
 * item prints every row it holds.
 */
package com.fenvotor.march.insuranceclaims.bean.createClosedbean;

import java.util.LinkedList;

public class GetRelationInsuredDetailItem {
    /**
     * Each of the three list fields is null until its setter runs, and toString prints such a list
     * as plain null.
     */
    private LinkedList<InvoiceStatisticsTableItem> InvoiceStatisticsTable;
    private LinkedList<SingleRecordTableItem> SingleRecordTable;
    private LinkedList<InvoiceListTableItem> InvoiceListTable;
    private String InsuranceCompanyImg;
    private String InsuranceCompanyName;
    /**
     * Reads 0 until set, and nothing here limits its range.
     */
    private int TemplateType;
    /**
     * Stored as a double, so sums built from it use binary floating point. For example, adding 0.1
     * and 0.2 gives 0.30000000000000004, and toString prints that value as it stands.
     */
    private double ApprovedAmount;
    private String PdfUrl;

    public LinkedList<InvoiceStatisticsTableItem> getInvoiceStatisticsTable() {
        return InvoiceStatisticsTable;
    }

    public void setInvoiceStatisticsTable(LinkedList<InvoiceStatisticsTableItem> invoiceStatisticsTable) {
        InvoiceStatisticsTable = invoiceStatisticsTable;
    }

    public LinkedList<SingleRecordTableItem> getSingleRecordTable() {
        return SingleRecordTable;
    }

    public void setSingleRecordTable(LinkedList<SingleRecordTableItem> singleRecordTable) {
        SingleRecordTable = singleRecordTable;
    }

    public LinkedList<InvoiceListTableItem> getInvoiceListTable() {
        return InvoiceListTable;
    }

    public void setInvoiceListTable(LinkedList<InvoiceListTableItem> invoiceListTable) {
        InvoiceListTable = invoiceListTable;
    }

    public String getInsuranceCompanyImg() {
        return InsuranceCompanyImg;
    }

    public void setInsuranceCompanyImg(String insuranceCompanyImg) {
        InsuranceCompanyImg = insuranceCompanyImg;
    }

    public String getInsuranceCompanyName() {
        return InsuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        InsuranceCompanyName = insuranceCompanyName;
    }

    public int getTemplateType() {
        return TemplateType;
    }

    public void setTemplateType(int templateType) {
        TemplateType = templateType;
    }

    public double getApprovedAmount() {
        return ApprovedAmount;
    }

    public void setApprovedAmount(double approvedAmount) {
        ApprovedAmount = approvedAmount;
    }

    public String getPdfUrl() {
        return PdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        PdfUrl = pdfUrl;
    }

    @Override
    public String toString() {
        // Null strings print as 'null' inside quotes and a null list prints as bare null, because
        // string concatenation turns null into the text null.
        return "GetRelationInsuredDetailItem{" +
                "InvoiceStatisticsTable=" + InvoiceStatisticsTable +
                ", SingleRecordTable=" + SingleRecordTable +
                ", InvoiceListTable=" + InvoiceListTable +
                ", InsuranceCompanyImg='" + InsuranceCompanyImg + '\'' +
                ", InsuranceCompanyName='" + InsuranceCompanyName + '\'' +
                ", TemplateType=" + TemplateType +
                ", ApprovedAmount=" + ApprovedAmount +
                ", PdfUrl='" + PdfUrl + '\'' +
                '}';
    }
}
