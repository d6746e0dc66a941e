/*
 * Holds a server reply as plain fields: an int code, a message string, an int service time and one
 * nested pop-up entry. Each field has a getter and setter with no checks and no defaults beyond
 * Java's zero and null.
 */
package com.altetra;

public class MainMessageBean {

    private AppMessagePopListBean AppMessagePopList;
    private int Code;
    private String Message;
    /**
     * Stored as a 32-bit int, like CreationTime in the nested class.
     */
    private int ServiceTime;

    public AppMessagePopListBean getAppMessagePopList() {
        return AppMessagePopList;
    }

    public void setAppMessagePopList(AppMessagePopListBean AppMessagePopList) {
        this.AppMessagePopList = AppMessagePopList;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(int ServiceTime) {
        this.ServiceTime = ServiceTime;
    }

    /**
     * A nested static record for the pop-up entry. It holds its own ID, insurance and parent
     * company IDs, user ID, creation time as an int, and the content text to publish, each behind
     * a plain getter and setter.
     */
    public static class AppMessagePopListBean {

        private int AppMessagePopID;
        private int InsuranceCompanyID;
        private int PCompanyID;
        private String PublishContent;
        private int UserID;
        private int CreationTime;

        public int getAppMessagePopID() {
            return AppMessagePopID;
        }

        public void setAppMessagePopID(int AppMessagePopID) {
            this.AppMessagePopID = AppMessagePopID;
        }

        public int getInsuranceCompanyID() {
            return InsuranceCompanyID;
        }

        public void setInsuranceCompanyID(int InsuranceCompanyID) {
            this.InsuranceCompanyID = InsuranceCompanyID;
        }

        public int getPCompanyID() {
            return PCompanyID;
        }

        public void setPCompanyID(int PCompanyID) {
            this.PCompanyID = PCompanyID;
        }

        public String getPublishContent() {
            return PublishContent;
        }

        public void setPublishContent(String PublishContent) {
            this.PublishContent = PublishContent;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public int getCreationTime() {
            return CreationTime;
        }

        public void setCreationTime(int CreationTime) {
            this.CreationTime = CreationTime;
        }
    }
}
