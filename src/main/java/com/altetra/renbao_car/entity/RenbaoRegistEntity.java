/*
 * Holds the fields of a registration form (ID card number, real name, mobile, invite code,
 * verification code, password and its confirmation) and lets them travel between Android
 * components as a Parcelable. Each field is a plain getter/setter pair with no checks, so nulls
 * and empty strings pass through unchanged. writeToParcel and the Parcel constructor move the
 * seven strings in one fixed order, and that shared order is what ties them together.
 */
package com.altetra.renbao_car.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RenbaoRegistEntity implements Parcelable {

    private String IDCardNO;   // 身份证
    private String RealName;   // 姓名
    private String Mobile;   // 手机
    private String InviteCode;   // 邀请码
    private String VerificationCode;   // 验证码
    private String Pwd;   // 密码
    private String ConfirmPwd;   // 确认密码


    public String getIDCardNO() {
        return this.IDCardNO;
    }

    public void setIDCardNO(String value) {
        this.IDCardNO = value;
    }

    public String getRealName() {
        return this.RealName;
    }

    public void setRealName(String value) {
        this.RealName = value;
    }

    public String getMobile() {
        return this.Mobile;
    }

    public void setMobile(String value) {
        this.Mobile = value;
    }

    public String getInviteCode() {
        return this.InviteCode;
    }

    public void setInviteCode(String value) {
        this.InviteCode = value;
    }

    public String getVerificationCode() {
        return this.VerificationCode;
    }

    public void setVerificationCode(String value) {
        this.VerificationCode = value;
    }

    public String getPwd() {
        return this.Pwd;
    }

    public void setPwd(String value) {
        this.Pwd = value;
    }

    public String getConfirmPwd() {
        return this.ConfirmPwd;
    }

    public void setConfirmPwd(String value) {
        this.ConfirmPwd = value;
    }

    @Override
    public int describeContents() {
        // Zero because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly; adding
        // or moving a field means changing both, or values land in the wrong fields.
        dest.writeString(this.IDCardNO);
        dest.writeString(this.RealName);
        dest.writeString(this.Mobile);
        dest.writeString(this.InviteCode);
        dest.writeString(this.VerificationCode);
        dest.writeString(this.Pwd);
        dest.writeString(this.ConfirmPwd);
    }

    public RenbaoRegistEntity() {
    }

    protected RenbaoRegistEntity(Parcel in) {
        this.IDCardNO = in.readString();
        this.RealName = in.readString();
        this.Mobile = in.readString();
        this.InviteCode = in.readString();
        this.VerificationCode = in.readString();
        this.Pwd = in.readString();
        this.ConfirmPwd = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<RenbaoRegistEntity> CREATOR = new Parcelable.Creator<RenbaoRegistEntity>() {
        @Override
        public RenbaoRegistEntity createFromParcel(Parcel source) {
            return new RenbaoRegistEntity(source);
        }

        @Override
        public RenbaoRegistEntity[] newArray(int size) {
            return new RenbaoRegistEntity[size];
        }
    };
}
