/*
 * Holds detailed claim-form records: a wrapper with code, total, service time and rows. Each row
 * carries a state, edit flags, dates, a receipt count and a nested list of image entries.
 * NumberOfReceipts is stored on its own and is not computed from the size of ClaimFormInfoList, so
 * the two can disagree. Each image entry keeps a thumbnail path, a full path and an EditType that
 * starts at 0.
 */
package com.altetra.entity;

import java.util.List;

public class SmallBillDatailsBean {

    private int ServiceTime;
    private int Total;
    private int Code;
    /**
     * Null until set; the getter returns this same list.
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
     * One claim form. ClaimFormState is a String here while the edit flags are ints, so state
     * checks compare text and flag checks compare numbers.
     */
    public static class ResultsBean {

        private String ClaimFormID;
        private String ClaimFormState;
        /**
         * ClaimEnableEdit and EnableEdit are separate int flags; no method ties them, so each has
         * to be read through its own getter.
         */
        private int ClaimEnableEdit;
        private String Memo;
        /**
         * Dates are ints that stay 0 when never set.
         */
        private int SubmitDate;
        private int ReceiptDate;
        private int NumberOfReceipts;
        private String ScanID;
        /**
         * Null until set, so callers that iterate it should check for null first; the getter
         * returns the stored list itself.
         */
        private List<ClaimFormInfoListBean> ClaimFormInfoList;
        private int EnableEdit;

        public int getEnableEdit() {
            return EnableEdit;
        }

        public void setEnableEdit(int enableEdit) {
            EnableEdit = enableEdit;
        }

        public String getClaimFormState() {
            return ClaimFormState;
        }

        public void setClaimFormState(String ClaimFormState) {
            this.ClaimFormState = ClaimFormState;
        }

        public int getClaimEnableEdit() {
            return ClaimEnableEdit;
        }

        public void setClaimEnableEdit(int ClaimEnableEdit) {
            this.ClaimEnableEdit = ClaimEnableEdit;
        }

        public int getSubmitDate() {
            return SubmitDate;
        }

        public void setSubmitDate(int SubmitDate) {
            this.SubmitDate = SubmitDate;
        }


        public String getScanID() {
            return ScanID;
        }

        public void setScanID(String ScanID) {
            this.ScanID = ScanID;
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

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String Memo) {
            this.Memo = Memo;
        }

        public String getClaimFormID() {
            return ClaimFormID;
        }

        public void setClaimFormID(String ClaimFormID) {
            this.ClaimFormID = ClaimFormID;
        }

        public List<ClaimFormInfoListBean> getClaimFormInfoList() {
            return ClaimFormInfoList;
        }

        public void setClaimFormInfoList(List<ClaimFormInfoListBean> ClaimFormInfoList) {
            this.ClaimFormInfoList = ClaimFormInfoList;
        }

        /**
         * One image entry of a claim form.
         */
        public static class ClaimFormInfoListBean {

            private int Type;
            private int NeedAlert;
            /**
             * ReceiptNo is a String, so any leading zeros it holds are kept.
             */
            private String ReceiptNo;
            /**
             * The thumbnail and full image paths are independent; nothing derives one from the
             * other.
             */
            private String ThumImagePath;
            private int ImageID;
            private String ImagePath;
            /**
             * The explicit 0 equals the int default, so a deserializer that skips this key leaves
             * it at 0 until setEditType replaces it.
             */
            private int EditType=0;

            public int getEditType() {
                return EditType;
            }

            public void setEditType(int editType) {
                EditType = editType;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public int getNeedAlert() {
                return NeedAlert;
            }

            public void setNeedAlert(int NeedAlert) {
                this.NeedAlert = NeedAlert;
            }

            public String getThumImagePath() {
                return ThumImagePath;
            }

            public void setThumImagePath(String ThumImagePath) {
                this.ThumImagePath = ThumImagePath;
            }

            public int getImageID() {
                return ImageID;
            }

            public void setImageID(int ImageID) {
                this.ImageID = ImageID;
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
        }
    }
}
