/*
 * Groups a nested ManInfo record with a manType int and an outer InsuredID and extendInsuredID
 * pair. ManInfo holds a set of strings, among them name, sex, bank fields and two pairs of paths,
 * and it is Parcelable, so it can be written to and rebuilt from an Android Parcel. The outer ID
 * pair wins: getManInfo stamps both IDs onto the nested ManInfo each time it is read. Callers
 * therefore set the IDs on the CommitEntity and call setManInfo before they call getManInfo.
 */
package com.altetra.insureinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommitEntity {




    /**
     * Outer IDs that getManInfo copies into the nested ManInfo; CommitEntity itself is not
     * Parcelable, so these values reach a Parcel only through ManInfo after that copy.
     */
    private int InsuredID;
    private String extendInsuredID;

    public static class ManInfo implements Parcelable {
        private String name;
        private String sex;
        private String linkInfo;
        private String idcardNo;

        private String openBank;
        private String bankNumber;
        private String account;

        private String PersonFacePath;
        private String PersonReversePath;
        private String URLPersonFacePath;
        private String URLPersonReversePath;

        private String guoji;

        /**
         * ManInfo's own copy of the IDs; the enclosing class can write these private fields
         * directly, and getManInfo overwrites both with the outer values.
         */
        private int InsuredID;
        private String extendInsuredID;


        /**
         * Lists the name, bank and both path pairs, but not guoji, InsuredID or extendInsuredID,
         * so logged output does not show which record the info belongs to.
         */
        @Override
        public String toString() {
            return "ManInfo{" +
                    "name='" + name + '\'' +
                    ", sex='" + sex + '\'' +
                    ", linkInfo='" + linkInfo + '\'' +
                    ", idcardNo='" + idcardNo + '\'' +
                    ", openBank='" + openBank + '\'' +
                    ", bankNumber='" + bankNumber + '\'' +
                    ", account='" + account + '\'' +
                    ", URLPersonFacePath='" + URLPersonFacePath + '\'' +
                    ", URLPersonReversePath='" + URLPersonReversePath + '\'' +
                    ", PersonFacePath='" + PersonFacePath + '\'' +
                    ", PersonReversePath='" + PersonReversePath + '\'' +
                    '}';
        }

        public int getInsuredID() {
            return InsuredID;
        }

        public void setInsuredID(int insuredID) {
            InsuredID = insuredID;
        }

        public String getExtendInsuredID() {
            return extendInsuredID;
        }

        public void setExtendInsuredID(String extendInsuredID) {
            this.extendInsuredID = extendInsuredID;
        }

        public String getGuoji() {
            return guoji;
        }

        public void setGuoji(String guoji) {
            this.guoji = guoji;
        }

        public String getPersonFacePath() {
            return PersonFacePath;
        }

        public void setPersonFacePath(String personFacePath) {
            PersonFacePath = personFacePath;
        }

        public String getPersonReversePath() {
            return PersonReversePath;
        }

        public void setPersonReversePath(String personReversePath) {
            PersonReversePath = personReversePath;
        }

        public String getURLPersonFacePath() {
            return URLPersonFacePath;
        }

        public void setURLPersonFacePath(String URLPersonFacePath) {
            this.URLPersonFacePath = URLPersonFacePath;
        }

        public String getURLPersonReversePath() {
            return URLPersonReversePath;
        }

        public void setURLPersonReversePath(String URLPersonReversePath) {
            this.URLPersonReversePath = URLPersonReversePath;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getOpenBank() {
            return openBank;
        }

        public void setOpenBank(String openBank) {
            this.openBank = openBank;
        }

        public String getBankNumber() {
            return bankNumber;
        }

        public void setBankNumber(String bankNumber) {
            this.bankNumber = bankNumber;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getLinkInfo() {
            return linkInfo;
        }

        public void setLinkInfo(String linkInfo) {
            this.linkInfo = linkInfo;
        }

        public String getIdcardNo() {
            return idcardNo;
        }

        public void setIdcardNo(String idcardNo) {
            this.idcardNo = idcardNo;
        }

        /**
         * Returns 0 because writeToParcel writes only strings and an int, with no file descriptors
         * or other special objects.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eleven strings, then InsuredID as an int, then extendInsuredID; the URL paths go
         * out before the local paths, unlike their declaration order. A Parcel carries no field
         * names, so ManInfo(Parcel) must read in exactly this sequence, and any added, removed or
         * reordered write without the matching read shifts every later value into the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.sex);
            dest.writeString(this.linkInfo);
            dest.writeString(this.idcardNo);
            dest.writeString(this.openBank);
            dest.writeString(this.bankNumber);
            dest.writeString(this.account);
            dest.writeString(this.URLPersonFacePath);
            dest.writeString(this.URLPersonReversePath);
            dest.writeString(this.PersonFacePath);
            dest.writeString(this.PersonReversePath);
            dest.writeInt(this.InsuredID);
            dest.writeString(this.extendInsuredID);
        }

        public ManInfo() {
        }

        /**
         * Rebuilds a ManInfo by reading values in the order writeToParcel wrote them; for example
         * the ninth readString yields URLPersonReversePath because that was the ninth string
         * written.
         */
        protected ManInfo(Parcel in) {
            this.name = in.readString();
            this.sex = in.readString();
            this.linkInfo = in.readString();
            this.idcardNo = in.readString();
            this.openBank = in.readString();
            this.bankNumber = in.readString();
            this.account = in.readString();
            this.URLPersonFacePath = in.readString();
            this.URLPersonReversePath = in.readString();
            this.PersonFacePath = in.readString();
            this.PersonReversePath = in.readString();
            this.InsuredID = in.readInt();
            this.extendInsuredID = in.readString();
        }

        /**
         * Android looks up this static field to recreate ManInfo objects; createFromParcel
         * delegates to the protected constructor, and newArray returns an array of the requested
         * size with every slot null.
         */
        public static final Parcelable.Creator<ManInfo> CREATOR = new Parcelable.Creator<ManInfo>() {
            @Override
            public ManInfo createFromParcel(Parcel source) {
                return new ManInfo(source);
            }

            @Override
            public ManInfo[] newArray(int size) {
                return new ManInfo[size];
            }
        };
    }


    private ManInfo manInfo;
    /**
     * Stored and printed by toString only; nothing else in this class reads it, and it is not
     * copied into ManInfo.
     */
    private int manType;

    /**
     * Reads manInfo directly rather than through getManInfo, so printing neither copies the IDs
     * nor fails when manInfo is null; a null manInfo prints as the text null.
     */
    @Override
    public String toString() {
        return "CommitEntity{" +
                "InsuredID=" + InsuredID +
                ", extendInsuredID='" + extendInsuredID + '\'' +
                ", manInfo=" + manInfo +
                ", manType=" + manType +
                '}';
    }

    /**
     * Precondition: setManInfo must have been given a non-null value, or the first assignment
     * throws NullPointerException. Example: with InsuredID 7 and extendInsuredID "A" here and a
     * ManInfo holding 3 and "B", the returned object now holds 7 and "A". The change is made on
     * the same instance that was passed in, so any other holder of that ManInfo sees the new IDs
     * as well.
     */
    public ManInfo getManInfo() {
        manInfo.InsuredID = InsuredID;
        manInfo.extendInsuredID = extendInsuredID;
        return manInfo;
    }

    public void setManInfo(ManInfo manInfo) {
        this.manInfo = manInfo;
    }

    public int getManType() {
        return manType;
    }

    public void setManType(int manType) {
        this.manType = manType;
    }

    public String getExtendInsuredID() {
        return extendInsuredID;
    }

    public void setExtendInsuredID(String extendInsuredID) {
        this.extendInsuredID = extendInsuredID;
    }

    public int getInsuredID() {
        return InsuredID;
    }

    public void setInsuredID(int insuredID) {
        InsuredID = insuredID;
    }
}
