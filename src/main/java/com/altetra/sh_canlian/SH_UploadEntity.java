/*
 * Carries one claim submission: the insured id, insurance type, date of death, upload mode, claim
 * id, file stream, receipt count, and a list of ClaimInfon records that each describe one uploaded
 * image or receipt with its dates, amounts and file location. SH_CanlianUploadActivity sets
 * InsuredID and UploadModel just before commitInsure converts the object to JSON with Gson. All
 * other fields come in only through the setters. ClaimInfon adds a shallow clone and a toString
 * covering all its fields.
 */
package com.altetra.sh_canlian;

import java.util.List;

/**
 * 普通or快速理赔上传得实体类
 *
 * 成员变量的名字必须是上传服务器的键名，例如：DieDate
 */

public class SH_UploadEntity {
    /**
     * Kept as a String; the activity converts its numeric id by appending an empty string.
     */
    private String InsuredID;
    private String InsureType;//险种类型
    private String DieDate;//身故时间
    /**
     * Copied from the activity's uploadModel at submit time, so setting it earlier has no lasting
     * effect.
     */
    private int UploadModel;//上传方式
    /**
     * Stays null until set, and Gson leaves null fields out, so a submission without pictures has
     * no PicInfos key at all rather than an empty array.
     */
    private List<ClaimInfon> PicInfos;//图片信息
    private String ClaimID;//理赔id
    private String FileStream;
    /**
     * Lowercase unlike the other fields, so it reaches the server as the key receiptNum.
     */
    private int receiptNum;//本次快速理赔票数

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

    /**
     * Each field is either a String or an int, so the shallow copy from clone gives a record whose
     * fields can be changed without affecting the original.
     */
    public static class ClaimInfon implements Cloneable{
        private String BeHospitalDate;
        private String LeaveHospitalDate;
        private String ReceiptDate;
        /**
         * Type and SecType are ints and read 0 until set. Gson always writes them, so an untouched
         * record still sends Type 0 and SecType 0.
         */
        private int Type;
        private String FilePath;
        private String ReceiptNo;
        /**
         * Amounts are kept as Strings and passed through unchanged; nothing here checks that they
         * parse as numbers.
         */
        private String ReceiptAmounts;
        private String CashPayment;
        private String PersonalPayment;
        private String MedicalPayment;
        private String AdditionalPayment;
        private String ClassificationPayment;
        private String SelfPayment;
        /**
         * Lowercase, so its JSON key is url, while FilePath keeps its capital letter.
         */
        private String url;
        private int SecType;
        private String CatSelfPayment;

        @Override
        public String toString() {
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

        public String getBeHospitalDate() {
            return BeHospitalDate;
        }

        public void setBeHospitalDate(String beHospitalDate) {
            BeHospitalDate = beHospitalDate;
        }

        public String getLeaveHospitalDate() {
            return LeaveHospitalDate;
        }

        public void setLeaveHospitalDate(String leaveHospitalDate) {
            LeaveHospitalDate = leaveHospitalDate;
        }

        public String getReceiptDate() {
            return ReceiptDate;
        }

        public void setReceiptDate(String receiptDate) {
            ReceiptDate = receiptDate;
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

        public void setType(int type) {
            Type = type;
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

        public void setFilePath(String filePath) {
            FilePath = filePath;
        }

        public String getReceiptNo() {
            return ReceiptNo;
        }

        public void setReceiptNo(String receiptNo) {
            ReceiptNo = receiptNo;
        }

        public String getReceiptAmounts() {
            return ReceiptAmounts;
        }

        public void setReceiptAmounts(String receiptAmounts) {
            ReceiptAmounts = receiptAmounts;
        }

        public String getCashPayment() {
            return CashPayment;
        }

        public void setCashPayment(String cashPayment) {
            CashPayment = cashPayment;
        }

        public String getPersonalPayment() {
            return PersonalPayment;
        }

        public void setPersonalPayment(String personalPayment) {
            PersonalPayment = personalPayment;
        }

        public String getMedicalPayment() {
            return MedicalPayment;
        }

        public void setMedicalPayment(String medicalPayment) {
            MedicalPayment = medicalPayment;
        }

        public String getAdditionalPayment() {
            return AdditionalPayment;
        }

        public void setAdditionalPayment(String additionalPayment) {
            AdditionalPayment = additionalPayment;
        }

        public String getClassificationPayment() {
            return ClassificationPayment;
        }

        public void setClassificationPayment(String classificationPayment) {
            ClassificationPayment = classificationPayment;
        }

        public String getSelfPayment() {
            return SelfPayment;
        }

        public void setSelfPayment(String selfPayment) {
            SelfPayment = selfPayment;
        }

        @Override
        public Object clone()throws CloneNotSupportedException {
            return super.clone();
        }
    }

    @Override
    public String toString() {
        return "SH_UploadEntity{" +
                "DieDate='" + DieDate + '\'' +
                ", InsuredID='" + InsuredID + '\'' +
                ", UploadModel=" + UploadModel +
                ", InsureType='" + InsureType + '\'' +
                ", PicInfos=" + PicInfos +
                ", ClaimID='" + ClaimID + '\'' +
                ", FileStream='" + FileStream + '\'' +
                ", receiptNum=" + receiptNum +
                '}';
    }
}
