/*
 * Holds the current user's profile as public mutable fields, along with refresh flags,
 * edit-permission flags and per-screen values that other classes read and write directly. The
 * constructor fills the text fields with empty strings so callers can use them without null
 * checks, sets both company IDs to -1 as the unset value and zeroes the edit flags. The list and
 * JSON fields stay null until something else assigns them.
 */
package com.fenvotor.march.insuranceclaims.transaction;

import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.App;

import java.util.ArrayList;

public class Me {
    App app;
    public String RealName;
    public String Tel;
    public String Bank;
    public String CardNo;
    public String Sex;
    public String IDCardNo;
    public String BirthDay;
    public int CompanyID;
    /**
     * Boxed Integer, starting at -1. SubmitScan.setPerson compares it with 219 to choose how the
     * scan ID is built.
     */
    public Integer PCompanyID;
    public boolean needFreshMe;
    public boolean needFreshAddresses;
    public boolean myInfoFetched = false;
    public String CodeTel;
    public String CompanyName;
    public ArrayList<Integer> FoundList;
    public ArrayList<Integer> relationPerson;

    public int currentInsuredAddressID;
    public String currentValue;
    public String currentUpdate;
    public JSONObject currentAddress;
    public ArrayList<Integer> IndexList;
    public int EnableEditBank = 0;

    public int canEditBank;
    public int canEditPhone;
    public int canEditAccount;
    public int canEditRelation;
    public int canEditPerson;
    public String YiBaoUrl;
    public Me(App app) {
        this.app = app;
        RealName = "";
        Tel = "";
        Bank = "";
        CardNo = "";
        Sex = "";
        IDCardNo = "";
        BirthDay = "";
        CompanyID = -1;
        PCompanyID = -1;
        needFreshMe = false;
        needFreshAddresses = false;
        canEditBank=0;
        canEditPhone=0;
        canEditAccount=0;
        canEditRelation=0;
        canEditPerson=0;

    }

    public  ArrayList<Integer> isUseFoudList;
    public int style01_count=0;
    public int style02_count=0;
    public int  isShowBalance=0;
}
