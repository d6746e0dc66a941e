/*
 * Holds the values of one upload request plus its list of ClaimInfon entries, and ClaimInfon is
 * also the type passed to GuoshouOnAdditionListener.onAdditionOk. Both classes only store what
 * callers set; no field is validated or derived, so amounts, dates and ID data stay as the strings
 * they were given. ClaimInfon can be cloned, which lets a caller edit a copy of one entry without
 * touching the one held in PicInfos. Both toString methods print every field, and the outer one
 * prints the entries too through the list's own toString.
 */
package com.altetra.guoshou;

import java.util.List;

public class GS_UploadEntity {
    private String InsureType;
    /**
     * UploadModel is a plain int whose meaning this class does not define; it is 0 when never set.
     */
    private int UploadModel;
    private String InsuredID;
    private String DieDate;
    private String Country;
    private String IDCardType;
    private String IDCardNo;
    /**
     * IDCardStartDate and IDCardEndDate are free-form strings; nothing compares them, so an end
     * before the start is accepted.
     */
    private String IDCardStartDate;
    private String IDCardEndDate;
    private String Phone;
    private String Address;
    private String SingFilePath;
    /**
     * This ReceiptDate is separate from the ReceiptDate of each ClaimInfon; setting one never
     * changes the other.
     */
    private String ReceiptDate;

    private String ClaimID;
    /**
     * FileStream is held as one String and printed in full by toString, so its length directly
     * sets the size of that output.
     */
    private String FileStream;
    /**
     * receiptNum is set on its own and is not tied to the size of PicInfos; nothing here keeps the
     * two in step.
     */
    private int receiptNum;
    private String InsuredType;
    /**
     * Name, BankCardNo and the other identity strings are stored exactly as passed, null included.
     */
    private String Name;
    private String BankCardNo;
    private String Sex;
    private String Occupation;

    /**
     * Null until setPicInfos is called; the getter hands back this same list, not a copy, and
     * toString prints it as null in that case.
     */
    private List<ClaimInfon> PicInfos;

    /**
     * The accessors below map one-to-one onto the fields; none trims, formats or checks the value
     * it passes through.
     */
    public String getDieDate() {
        return DieDate;
    }

    public void setDieDate(String dieDate) {
        DieDate = dieDate;
    }

    public String getInsuredID() {
        return InsuredID;
    }

    public void setInsuredID(String insuredID) {
        InsuredID = insuredID;
    }

    public int getUploadModel() {
        return UploadModel;
    }

    public void setUploadModel(int uploadModel) {
        UploadModel = uploadModel;
    }

    public String getInsureType() {
        return InsureType;
    }

    public void setInsureType(String insureType) {
        InsureType = insureType;
    }

    public List<ClaimInfon> getPicInfos() {
        return PicInfos;
    }

    public void setPicInfos(List<ClaimInfon> picInfos) {
        PicInfos = picInfos;
    }

    public String getClaimID() {
        return ClaimID;
    }

    public void setClaimID(String claimID) {
        ClaimID = claimID;
    }

    public String getFileStream() {
        return FileStream;
    }

    public void setFileStream(String fileStream) {
        FileStream = fileStream;
    }

    public int getReceiptNum() {
        return receiptNum;
    }

    public void setReceiptNum(int receiptNum) {
        this.receiptNum = receiptNum;
    }

    public String getInsuredType() {
        return InsuredType;
    }

    public void setInsuredType(String insuredType) {
        InsuredType = insuredType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBankCardNo() {
        return BankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        BankCardNo = bankCardNo;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getIDCardType() {
        return IDCardType;
    }

    public void setIDCardType(String IDCardType) {
        this.IDCardType = IDCardType;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public String getIDCardStartDate() {
        return IDCardStartDate;
    }

    public void setIDCardStartDate(String IDCardStartDate) {
        this.IDCardStartDate = IDCardStartDate;
    }

    public String getIDCardEndDate() {
        return IDCardEndDate;
    }

    public void setIDCardEndDate(String IDCardEndDate) {
        this.IDCardEndDate = IDCardEndDate;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public String getSingFilePath() {
        return SingFilePath;
    }

    public void setSingFilePath(String SingFilePath) {
        this.SingFilePath = SingFilePath;
    }

    public String getReceiptDate() {
        return ReceiptDate;
    }

    public void setReceiptDate(String ReceiptDate) {
        this.ReceiptDate = ReceiptDate;
    }

    @Override
    public String toString() {
        // Joins every field as name=value; a null string prints as 'null' inside the quotes, so a
        // missing Name shows as Name='null' rather than an empty pair of quotes.
        return "GS_UploadEntity{" +
                "DieDate='" + DieDate + '\'' +
                ", InsuredID='" + InsuredID + '\'' +
                ", UploadModel=" + UploadModel +
                ", InsureType='" + InsureType + '\'' +
                ", PicInfos=" + PicInfos +
                ", ClaimID='" + ClaimID + '\'' +
                ", FileStream='" + FileStream + '\'' +
                ", receiptNum=" + receiptNum +
                ", InsuredType='" + InsuredType + '\'' +
                ", Name='" + Name + '\'' +
                ", BankCardNo='" + BankCardNo + '\'' +
                ", Country='" + Country + '\'' +
                ", IDCardType='" + IDCardType + '\'' +
                ", IDCardNo='" + IDCardNo + '\'' +
                ", IDCardStartDate='" + IDCardStartDate + '\'' +
                ", IDCardEndDate='" + IDCardEndDate + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Phone='" + Phone + '\'' +
                ", Address='" + Address + '\'' +
                ", Occupation='" + Occupation + '\'' +
                ", SingFilePath='" + SingFilePath + '\'' +
                ", ReceiptDate='" + ReceiptDate + '\'' +
                '}';
    }

    /**
     * One entry of PicInfos. Implementing Cloneable is what lets super.clone succeed; without it
     * Object.clone would throw CloneNotSupportedException.
     */
    public static class ClaimInfon implements Cloneable{
        /**
         * BeHospitalDate and LeaveHospitalDate are independent strings; their order is not
         * checked.
         */
        private String BeHospitalDate;
        private String LeaveHospitalDate;
        private String ReceiptDate;
        /**
         * Type and SecType are ints with no range check; a fresh entry has both at 0.
         */
        private int Type;
        private String FilePath;
        private String ReceiptNo;
        /**
         * Every amount field, ReceiptAmounts through SelfPayment plus CatSelfPayment, is a String,
         * so no rounding or number parsing happens here and a caller that sums them must parse
         * each one first.
         */
        private String ReceiptAmounts;
        private String CashPayment;
        private String PersonalPayment;
        private String MedicalPayment;
        private String AdditionalPayment;
        private String ClassificationPayment;
        private String SelfPayment;
        /**
         * url sits beside FilePath; the two are set separately and nothing here copies one into
         * the other.
         */
        private String url;
        private int SecType;
        private String CatSelfPayment;

        /**
         * Object.clone copies each field value into a new ClaimInfon; since every field is a
         * String or an int, changing a field on the copy leaves the original as it was. The return
         * type is Object, so callers cast the result back to ClaimInfon.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public String toString() {
            // Prints all sixteen fields in declaration order; this is the text each entry
            // contributes when the outer toString prints PicInfos.
            return "ClaimInfon{" +
                    "BeHospitalDate='" + BeHospitalDate + '\'' +
                    ", LeaveHospitalDate='" + LeaveHospitalDate + '\'' +
                    ", ReceiptDate='" + ReceiptDate + '\'' +
                    ", Type=" + Type +
                    ", FilePath='" + FilePath + '\'' +
                    ", ReceiptNo='" + ReceiptNo + '\'' +
                    ", ReceiptAmounts='" + ReceiptAmounts + '\'' +
                    ", CashPayment='" + CashPayment + '\'' +
                    ", PersonalPayment='" + PersonalPayment + '\'' +
                    ", MedicalPayment='" + MedicalPayment + '\'' +
                    ", AdditionalPayment='" + AdditionalPayment + '\'' +
                    ", ClassificationPayment='" + ClassificationPayment + '\'' +
                    ", SelfPayment='" + SelfPayment + '\'' +
                    ", url='" + url + '\'' +
                    ", SecType=" + SecType +
                    ", CatSelfPayment='" + CatSelfPayment + '\'' +
                    '}';
        }

        /**
         * Like the outer class, each accessor in ClaimInfon reads or writes a single field with no
         * side effect.
         */
        public String getBeHospitalDate() {
            return BeHospitalDate;
        }

        public void setBeHospitalDate(String BeHospitalDate) {
            this.BeHospitalDate = BeHospitalDate;
        }

        public String getLeaveHospitalDate() {
            return LeaveHospitalDate;
        }

        public void setLeaveHospitalDate(String LeaveHospitalDate) {
            this.LeaveHospitalDate = LeaveHospitalDate;
        }

        public String getReceiptDate() {
            return ReceiptDate;
        }

        public void setReceiptDate(String ReceiptDate) {
            this.ReceiptDate = ReceiptDate;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCatSelfPayment() {
            return CatSelfPayment;
        }

        public void setCatSelfPayment(String catSelfPayment) {
            CatSelfPayment = catSelfPayment;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public int getSecType() {
            return SecType;
        }

        public void setSecType(int secType) {
            SecType = secType;
        }

        public String getFilePath() {
            return FilePath;
        }

        public void setFilePath(String FilePath) {
            this.FilePath = FilePath;
        }

        public String getReceiptNo() {
            return ReceiptNo;
        }

        public void setReceiptNo(String ReceiptNo) {
            this.ReceiptNo = ReceiptNo;
        }

        public String getReceiptAmounts() {
            return ReceiptAmounts;
        }

        public void setReceiptAmounts(String ReceiptAmounts) {
            this.ReceiptAmounts = ReceiptAmounts;
        }

        public String getCashPayment() {
            return CashPayment;
        }

        public void setCashPayment(String CashPayment) {
            this.CashPayment = CashPayment;
        }

        public String getPersonalPayment() {
            return PersonalPayment;
        }

        public void setPersonalPayment(String PersonalPayment) {
            this.PersonalPayment = PersonalPayment;
        }

        public String getMedicalPayment() {
            return MedicalPayment;
        }

        public void setMedicalPayment(String MedicalPayment) {
            this.MedicalPayment = MedicalPayment;
        }

        public String getAdditionalPayment() {
            return AdditionalPayment;
        }

        public void setAdditionalPayment(String AdditionalPayment) {
            this.AdditionalPayment = AdditionalPayment;
        }

        public String getClassificationPayment() {
            return ClassificationPayment;
        }

        public void setClassificationPayment(String ClassificationPayment) {
            this.ClassificationPayment = ClassificationPayment;
        }

        public String getSelfPayment() {
            return SelfPayment;
        }

        public void setSelfPayment(String SelfPayment) {
            this.SelfPayment = SelfPayment;
        }
    }
}
