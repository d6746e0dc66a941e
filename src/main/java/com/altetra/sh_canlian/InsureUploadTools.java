/*
 * Builds upload identifiers from the current time plus the last four characters of a path.
 * genereteScanId reuses the id saved through SPUtils for a fapiaoType while its date part matches
 * today, unless app.isDaytoDayScanId is 1. New ids from genereteScanId are saved by the private
 * newScanId. The public newScanId and getClaimFormId never save their result.
 */
package com.altetra.sh_canlian;

import android.content.Context;
import android.util.Log;

import com.altetra.tool.TimeTools;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class InsureUploadTools {

    /**
     * 生成扫描Id，一天只生成一次ScanId,并在本地记录当前的ScanId
     * @param app
     * @param context
     * @param imgPaths 上传列表
     * @param fapiaoType 发票类型
     * @return
     */
    public static String genereteScanId(App app,Context context, String imgPaths,String fapiaoType){
        //如果imgpath的长度大于4 那么就要截取
        if(imgPaths.length()>4){
            // Keeps only the last four characters: "abcdefg" becomes "defg", and shorter input is
            // kept whole.
            imgPaths = imgPaths.substring(imgPaths.length()-4);
        }
        String lastScanId = (String) SPUtils.getParam(context,"LastScanId"+fapiaoType,"");
        String scanId = TimeTools.getTimeStrForYYYYMMddHHmmss();
        Log.e("sun","数据"+lastScanId);
        boolean isDayToDayScanId = app.isDaytoDayScanId==1;
        if(isDayToDayScanId){
            return newScanId(scanId,context,imgPaths,fapiaoType);
        }else{

            if("".equals(lastScanId)){
                return newScanId(scanId,context,imgPaths,fapiaoType);
            }else{
                // The first 8 characters are the yyyyMMdd part; a stored id shorter than 8
                // characters would make substring throw.
                String beforeScanTime = lastScanId.substring(0,8);
                String cureentTime = scanId.substring(0,8);
                Log.e("sun","当前日期"+cureentTime+"之前的日期"+beforeScanTime);
                // On the same day the stored id is returned, cut to at most 18 characters (a
                // 14-digit timestamp plus 4 path characters), and nothing new is saved.
                if(beforeScanTime.equals(cureentTime)){
                    //同一天的话，截取18位
                    return  lastScanId.substring(0,Math.min(18,lastScanId.length()));
                }else{

                    return newScanId(scanId,context,imgPaths,fapiaoType);
                }

            }

        }
    }

    /**
     * 生成ScanID
     * @param context
     * @param imgPaths
     * @param fapiaoType
     * @return
     */
    public static String newScanId(Context context, String imgPaths, String fapiaoType) {
        //如果imgpath的长度大于4 那么就要截取后四位
        if(imgPaths.length()>4){
            imgPaths = imgPaths.substring(imgPaths.length()-4);
        }
        // Unlike the private overload, this does not save the id, so genereteScanId will never
        // reuse it.
        String scanId = TimeTools.getTimeStrForYYYYMMddHHmmss();
        return scanId + imgPaths;
    }

    private static String newScanId(String scanId,Context context, String imgPaths, String fapiaoType){
        scanId += imgPaths;
        // The key includes fapiaoType, so each receipt type has its own reuse slot.
        SPUtils.setParam(context,"LastScanId"+fapiaoType,scanId);
        return scanId;
    }

    /**
     * 生成ClaimFormID ,yyyyMMdd HHmmss code[4位]
     * @param imagePath 图片链接 取四位
     * @return ClaimID
     */
    public static String getClaimFormId(String imagePath){
        SimpleDateFormat simpDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String date = simpDate.format(Calendar.getInstance().getTimeInMillis());
        SimpleDateFormat simpTime = new SimpleDateFormat("HHmmss", Locale.getDefault());
        String time = simpTime.format(Calendar.getInstance().getTimeInMillis());
        String nineNumber = time ;
        if(imagePath.length()>4){
            imagePath = imagePath.substring(imagePath.length()-4);
        }
        nineNumber+=imagePath;
        // The result is 8 date digits, 6 time digits and up to 4 path characters; a path ending in
        // "1234" yields 14 digits followed by "1234".
        return date+nineNumber;
    }
}
