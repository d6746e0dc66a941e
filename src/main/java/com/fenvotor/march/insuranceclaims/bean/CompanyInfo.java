/*
 * Holds one insured company record: an insured id, a company id and name, and a second
 * PCompanyId/PCompanyName pair, all read and set through plain accessors.
 */
package com.fenvotor.march.insuranceclaims.bean;

public class CompanyInfo {


    /**
     * InsuredId : 1
     * CompanyId : 4
     * CompanyName : 平安
     * PCompanyId : 4
     * PCompanyName : 平安
     */
  @Override
    public String toString() {
        // Numbers print bare and names in single quotes, e.g. CompanyInfo{InsuredId=1,
        // CompanyId=4, CompanyName='x', PCompanyId=4, PCompanyName='x'}.
        return "CompanyInfo{" +
                "InsuredId=" + InsuredId +
                ", CompanyId=" + CompanyId +
                ", CompanyName='" + CompanyName + '\'' +
                ", PCompanyId=" + PCompanyId +
                ", PCompanyName='" + PCompanyName + '\'' +
                '}';
    }

    
    private int InsuredId;
    private int CompanyId;
    private String CompanyName;
    private int PCompanyId;
    private String PCompanyName;

    public int getInsuredId() {
        return InsuredId;
    }

    public void setInsuredId(int insuredId) {
        InsuredId = insuredId;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public int getPCompanyId() {
        return PCompanyId;
    }

    /**
     * The parameter has the same name as the field, so this. is needed to assign the field instead
     * of the parameter itself.
     */
    public void setPCompanyId(int PCompanyId) {
        this.PCompanyId = PCompanyId;
    }

    public String getPCompanyName() {
        return PCompanyName;
    }

    public void setPCompanyName(String PCompanyName) {
        this.PCompanyName = PCompanyName;
    }
}
