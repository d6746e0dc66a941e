/*
 * Carries the state of one claim submission: the receipt date, the selected insured person, the
 * scan ID, the current upload step and the collected claim and file entries. The constructor sets
 * the date to today and the step to STEP_DATE. setClaimFormId later moves the date, and the date
 * getters and getClaimFormId all read that same Calendar. setPerson needs relationPersons filled
 * first: it copies the person's name, ID and bank details into the app, then builds or reuses a
 * scan ID and saves it in shared preferences keyed by InsuredID.
 */
package com.fenvotor.march.insuranceclaims.transaction;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.altetra.tool.TimeTools;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SubmitScan {
    /**
     * current_upload_step holds one of these values and starts at STEP_DATE.
     */
    public static final int STEP_INVOICES = 0;
    public static final int STEP_CASES = 1;
    public static final int STEP_DRUGS = 2;
    public static final int STEP_REPORT = 3;
    public static final int STEP_OTHER_MATERIAL = 4;
    public static final int STEP_DATE = 10;
    public static final int STEP_FINISHED = 20;

    public String yicheMoney = "0";
    public String conutMoney;
    public int current_upload_step;

    Calendar t;

    public int year;
    public int month;
    public int day;

    public String ClaimFormId;


    public String getClaimFormId() {
        // The claim form ID is the receipt date in the date-format resource, plus the current time
        // in the time-format resource, plus the last four characters of the ID card number.
        // Example: card "123456789012345678" gives the ending "5678"; a number of four characters
        // or fewer is used whole.
        SimpleDateFormat DateFormat = new SimpleDateFormat(app.getString(R.string.SubmitScan_date_format), Locale.getDefault());
        String receiptDate = DateFormat.format(t.getTimeInMillis());
        SimpleDateFormat timeFormat = new SimpleDateFormat(app.getString(R.string.SubmitScan_time_format), Locale.getDefault());
        String receipttime = timeFormat.format(Calendar.getInstance().getTimeInMillis());

        // Reads the entry at index person_id, so relationPersons must be set and person_id chosen
        // before this is called.
        String IDCardNo = relationPersons.getJSONObject(person_id).getString("IDCardNo");
        String idEnd = IDCardNo;
        if (IDCardNo.length() > 4) {
            idEnd = IDCardNo.substring(IDCardNo.length() - 4);
        }

        ClaimFormId = receiptDate + receipttime + idEnd;
        return ClaimFormId;
    }

    public String getNormalDate() {
        SimpleDateFormat DateFormat = new SimpleDateFormat(app.getString(R.string.SubmitScan_date_view_format), Locale.getDefault());
        return DateFormat.format(t.getTimeInMillis());
    }

    public String getNormalDateYY() {
        SimpleDateFormat DateFormat = new SimpleDateFormat(app.getString(R.string.SubmitScan_date_view_format_yy), Locale.getDefault());
        return DateFormat.format(t.getTimeInMillis());
    }

    /**
     * month goes straight into Calendar.MONTH, which counts from zero, so January is 0, the same
     * convention the constructor reads back.
     */
    public void setClaimFormId(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        t.set(Calendar.YEAR, year);
        t.set(Calendar.MONTH, this.month);
        t.set(Calendar.DAY_OF_MONTH, this.day);
    }

    public long getReceiptDate() {
        // Seconds since the epoch. Only the date fields were ever changed, so the time of day is
        // still that of the moment the Calendar was created.
        long t1 = t.getTimeInMillis();
        t1 /= 1000;
        return t1;
    }

    public boolean ifUseFund = false;

    public int person_id;

    public int InsuredID;
    public String ScanId;
    public String CustomerName;
    public String CustomerIDCardNo;
    public JSONArray relationPersons;
    public List<ClaimInfo> ClaimInfos;
    public List<FileInfo> FileInfos;
    public long ScanDateTime;

    App app;
    public SubmitScan(App app) {
        this.app = app;

        // Taken from the login time, not from the current clock.
        ScanDateTime = app.LOGIN_UNIX_TIME;
        t = Calendar.getInstance();
        year = t.get(Calendar.YEAR);
        month = t.get(Calendar.MONTH);
        day = t.get(Calendar.DAY_OF_MONTH);
        current_upload_step = STEP_DATE;
        ClaimInfos = new ArrayList<ClaimInfo>();
        FileInfos = new ArrayList<FileInfo>();
    }

    public static class ClaimInfo {
        public List<String> imgUrl = new ArrayList<String>();
        public int Type;
        public boolean isPar = false;
        public String ReceiptNo;
        public String FilePath;
        public Bitmap Photo;
        public Uri Uri;
    }

    //其他材料的model
    public static class FileInfo {
        public int Type;
        public String FilePath;
        public Bitmap Photo;
        public Uri Uri;
    }

    public void setPerson(int person_id, Context context) {
        this.person_id = person_id;
        // person_id is an index into relationPersons, and every lookup below uses it.
        this.CustomerName = relationPersons.getJSONObject(person_id).getString("Name");
        this.InsuredID = relationPersons.getJSONObject(this.person_id).getIntValue("InsuredID");
        //保存赔付人的名字银行卡等信息
        app.taibaoBank = relationPersons.getJSONObject(this.person_id).getString("Bank");
        app.taibaoBankCode = relationPersons.getJSONObject(this.person_id).getString("BankCode");//银行卡code
        app.taibaoBankCardNo = relationPersons.getJSONObject(this.person_id).getString("CardNo");
        app.BankInsuredID = "" + InsuredID;
        SimpleDateFormat timeFormat = new SimpleDateFormat(app.getString(R.string.SubmitScan_date_format) + app.getString(R.string.SubmitScan_time_format), Locale.getDefault());
        String IDCardNo = relationPersons.getJSONObject(this.person_id).getString("IDCardNo");
        app.yicheSelecetManId = IDCardNo;

        CustomerIDCardNo = IDCardNo;
        String idEnd = IDCardNo;
        if (IDCardNo.length() > 4) {
            idEnd = IDCardNo.substring(IDCardNo.length() - 4);
        }

        // For parent company 219, a scan ID is made only when app.submitScan has none yet, always
        // from the current time, and the daily reuse in checkScanId is skipped.
        if (app.me.PCompanyID==219) {
            if (app.submitScan.ScanId==null){
                newScanId(TimeTools.getTimeStrForYYYYMMddHHmmss(), context, idEnd);
            }
           return;
        }

        checkScanId(context, idEnd);
    }


    private void checkScanId(Context context, String idEnd) {
        // Last scan ID saved for this InsuredID, or "" when none is stored.
        String time= (String) SPUtils.getParam(context,"LastScanId"+InsuredID, "");
        String currentTimeStr = TimeTools.getTimeStrForYYYYMMddHHmmss();
        Log.e("sun","数据"+time);

        // When isDaytoDayScanId is 1, every call makes a new ID, whatever is stored.
        if (app.isDaytoDayScanId==1){
            newScanId(currentTimeStr, context, idEnd);
        }else {
            if ("".equals(time)) {
                newScanId(currentTimeStr, context, idEnd);
            } else {
                // The first 8 characters are the date part of the timestamp the ID starts with. On
                // the same day, the first 18 characters (the 14-character timestamp plus the
                // 4-character ending) are reused as the scan ID.
                String lastTime = time.substring(0, 8);
                String timeNow = currentTimeStr.substring(0, 8);
                Log.e("sun", "当前日期" + timeNow + "之前的日期" + lastTime);
                if (lastTime.equals(timeNow)) {
                    ScanId = time.substring(0, 18);
                } else {
                    newScanId(currentTimeStr, context, idEnd);
                }
            }
        }
    }

    private void newScanId(String currentTimeStr, Context context, String idEnd) {
        String time1 = currentTimeStr;
        // The ID is the timestamp followed by the card ending, and it is saved so later calls on
        // the same day can reuse it.
        ScanId = time1 + idEnd;
        //将scandID存入本地
        SPUtils.setParam(context,"LastScanId"+InsuredID, ScanId);
    }

    /**
     * setImgList replaces the whole list, and getImgList returns the list object itself, so
     * changes made through it affect this state.
     */
    public List<String>  imgList=new ArrayList<>();

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
