/*
 * Static Android helpers for decimal and timestamp formatting, a shared progress dialog, screen
 * width and dp/px conversion, SharedPreferences storage and external-storage files.
 * showProgressDialog stores its dialog in a static field that dismissProgressDialog later
 * dismisses, so a show must come before a dismiss. Values that saveHashMapToXml writes under a
 * preferences name can be read back with getXmlStringByKey using the same name.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Set;

public class HU {

    /**
     * Holds only the most recently shown dialog; each new show replaces the reference.
     */
    public static ProgressDialog progressDialog;

    public static String formatFloat(float Float) {
        // At least one integer digit and exactly two decimals, e.g. 3.14159f gives "3.14" and 0.5f
        // gives "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");//整数部分至少一位,保留两位小数
        return decimalFormat.format(Float);//format 返回的是字符串
    }

    public static void showProgressDialog(Context ctx, String msg) {
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * 将秒数(int)转为时间字符串
     */
    public static String intToDate(int date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds are widened to long before multiplying by 1000 so large values such as
        // 1500000000 do not overflow int; the result is formatted in the device's default time
        // zone.
        String d = sdf.format(new Long(date).longValue() * 1000);
        return d;
    }

    /**
     * 得到屏幕宽度
     */
    public static int getScreenWidth(Activity ctx) {
        Display display = ctx.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds non-negative values to nearest, e.g. 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse, e.g. 5px at density 1.5 gives 3.33 + 0.5, truncated to 3dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * HashMap保存数据
     */
    public void saveHashMapToXml(Context ctx, String FILE_NAME, HashMap<String, String> hashMap) {

        SharedPreferences settings = ctx.getSharedPreferences(FILE_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        Set<String> keys = hashMap.keySet();
        for (String key : keys) {//keySet 获取map集合key的集合  然后在遍历key即可
            editor.putString(key, hashMap.get(key));
        }

        // Keys already in the file but absent from the map are kept, and apply writes to disk
        // asynchronously.
        editor.apply();
    }

    /**
     * 某个key对应的string数据
     */
    public static String getXmlStringByKey(Context ctx,String fileName,String mKey){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(fileName,0);
        // The default argument is returned when the key is absent.
        String mString = sharedPreferences.getString(mKey,"");
        return mString;
    }

    /**
     * 保存文件到SD卡
     */

    public static void saveFileToSDCard(Context ctx){
        //1.判断手机里是否有SD卡
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        // When storage is mounted, only the root path is logged.
        if   (sdCardExist)
        {
            //2.手机里获取SD卡的路径sdcard
            File sd = Environment.getExternalStorageDirectory();//获取跟目录
            String sdCardDir = sd.getAbsolutePath();
            Log.i("HU",sdCardDir);
        }
    }


    public void saveToSDCard(String filename, String input) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(),
                filename);
        // An existing file of that name is truncated; the finally block closes the stream even
        // when write throws.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // Encoded with the platform default charset.
            byte[] bytes = input.getBytes();
            fos.write(bytes);
        } finally {
            fos.close();
        }

    }

}
