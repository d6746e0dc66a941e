/*
 * Data record for one card account change entry: a batch title and number, a detail ID, a holder
 * name and ID card number, three money amounts held as doubles, and an input time held as a
 * string. Setters store values unchecked, and toString prints all nine fields.
 */
package com.fenvotor.march.insuranceclaims.bean.pkbBean;

public class GetCardAccountChangeItem {

    private String BatchTitle;
    private long DetailID;
    private String Name;
    private String IDCardNo;
    /**
     * Amounts are doubles, so decimal values such as 0.1 are held only approximately.
     */
    private double Balance;
    private double Freeze;
    private double TotalBalance;
    private int BatchNo;
    /**
     * Kept as a String, so no parsing or format check happens on it.
     */
    private String InputTime;

    /**
     * Leaves every string null and every number 0, for code that fills the record through setters.
     */
    public GetCardAccountChangeItem(){

    }

    /**
     * Sets only the title and the three amounts, leaving DetailID, Name, IDCardNo, BatchNo and
     * InputTime at their defaults. The amounts are stored exactly as passed, with no relation
     * between them enforced.
     */
    public GetCardAccountChangeItem(String batchTitle,double balance,double freeze,double totalBalance){
        BatchTitle = batchTitle;
        Balance = balance;
        Freeze = freeze;
        TotalBalance = totalBalance;

    }

    public String getBatchTitle() {
        return BatchTitle;
    }

    public void setBatchTitle(String BatchTitle) {
        this.BatchTitle = BatchTitle;
    }

    public long getDetailID() {
        return DetailID;
    }

    public void setDetailID(long DetailID) {
        this.DetailID = DetailID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double Balance) {
        this.Balance = Balance;
    }

    public double getFreeze() {
        return Freeze;
    }

    public void setFreeze(double Freeze) {
        this.Freeze = Freeze;
    }

    public double getTotalBalance() {
        return TotalBalance;
    }

    public void setTotalBalance(double TotalBalance) {
        this.TotalBalance = TotalBalance;
    }

    public int getBatchNo() {
        return BatchNo;
    }

    public void setBatchNo(int BatchNo) {
        this.BatchNo = BatchNo;
    }

    public String getInputTime() {
        return InputTime;
    }

    public void setInputTime(String InputTime) {
        this.InputTime = InputTime;
    }

    @Override
    public String toString() {
        return "GetCardAccountChangeItem{" +
                "BatchTitle='" + BatchTitle + '\'' +
                ", DetailID=" + DetailID +
                ", Name='" + Name + '\'' +
                ", IDCardNo='" + IDCardNo + '\'' +
                ", Balance=" + Balance +
                ", Freeze=" + Freeze +
                ", TotalBalance=" + TotalBalance +
                ", BatchNo=" + BatchNo +
                ", InputTime='" + InputTime + '\'' +
                '}';
    }
}
