/*
 * Opens an app screen for a tapped push message, chosen from the payload's open mode and page
 * code. Each target is gated by isSupportFirstMenu or isSupportSecondMenu, which look the menu id
 * up in AppConstant.firstMenu or AppConstant.secondMenu. Native screens are collected into one
 * Intent, and pushJump starts it at the end with FLAG_ACTIVITY_NEW_TASK. Most mode "2" web targets
 * instead go through jumpCommonWeb, which starts CommonWebActivity itself. An unknown mode or
 * code, or a menu id missing from the lists, opens nothing.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.content.Context;
import android.content.Intent;

import com.altetra.WebActivity;
import com.fenvotor.march.insuranceclaims.AddFeesActivity;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.AppConstant;
import com.fenvotor.march.insuranceclaims.ReceiptScanList;
import com.fenvotor.march.insuranceclaims.UploadHistory;
import com.fenvotor.march.insuranceclaims.bean.JPushInfo;
import com.fenvotor.march.insuranceclaims.piccactivity.CommonWebActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HFTActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianBalance;
import com.fenvotor.march.insuranceclaims.piccactivity.JiuZhouNetworkActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.JiuyuanActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.TaiJiPharmacyActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.MyClaimsActivity;
import com.fenvotor.march.insuranceclaims.ui.mine.MyCouponActivity;

public class JPushUtils {

    /**
     * Both the mode and the page code must be non-null, because equals on a null mode and a switch
     * on a null string each throw NullPointerException. Mode "1" and mode "2" use separate code
     * sets, so a code such as HY0013 sent with mode "1" opens nothing.
     */
    public static void pushJump(Context context, JPushInfo info) {
        Intent intent = null;
        String openMode = info.getPushOpenMode();
        String openPageId = info.getPushOpenPageId();

        if (openMode.equals("1")) {
            switch (openPageId) {
                case "HY0001":
                    // The three MyClaimsActivity targets pass as pId the same number they check in
                    // the first-menu list (2, 4 and 5). An action string tells them apart.
                    if (isSupportFirstMenu(2)) {
                        intent = new Intent(context, MyClaimsActivity.class);
                        intent.setAction("hanyingtong");
                        intent.putExtra("pId", 2);
                    }
                    break;
                case "HY0002":
                    if (isSupportSecondMenu(45)) {
                        intent = new Intent(context, AddFeesActivity.class);
                    }
                    break;
                case "HY0004":
                    if (isSupportSecondMenu(41)) {
                        intent = new Intent(context, HanLianBalance.class);
                    }
                    break;
                case "HY0007":
                    if (isSupportSecondMenu(2)) {
                        intent = new Intent(context, ReceiptScanList.class);
                    }
                    break;
                case "HY0008":
                    if (isSupportSecondMenu(6)) {
                        intent = new Intent(context, UploadHistory.class);
                        // The extra is keyed by the class's own name and carries 1001, so
                        // UploadHistory must read it under UploadHistory.class.getName().
                        intent.putExtra(UploadHistory.class.getName(), 1001);
                    }
                    break;
                case "HY0009":
                    if (isSupportFirstMenu(4)) {
                        intent = new Intent(context, MyClaimsActivity.class);
                        intent.setAction("online_shop");
                        intent.putExtra("pId", 4);
                    }
                    break;
                case "HY0010":
                    if (isSupportFirstMenu(5)) {
                        intent = new Intent(context, MyClaimsActivity.class);
                        intent.setAction("health_service");
                        intent.putExtra("pId", 5);
                    }
                    break;
                // HY0012 is the only case with no menu check, so the coupon page opens whenever
                // this code arrives with mode "1".
                case "HY0012":
                    intent = new Intent(context, MyCouponActivity.class);
                    break;
            }
        } else if(openMode.equals("2")) {
            switch (openPageId) {
                case "HY0013":
                    // Either second-menu id is enough; for example, with only 65 in
                    // AppConstant.secondMenu the page still opens.
                    if (isSupportSecondMenu(70) || isSupportSecondMenu(65)) {
                        Context appContext = context.getApplicationContext();
                        // The URL fields live on App, so if the application context is any other
                        // type this case silently opens nothing.
                        if (appContext instanceof App) {
                            // The web pages start at once inside jumpCommonWeb, leaving intent
                            // null, so the block below skips them.
                            jumpCommonWeb(context, "叮当快药", ((App) appContext).ddkyUrl);
                        }
                    }
                    break;
                case "HY0015":
                    if (isSupportSecondMenu(56) || isSupportSecondMenu(60)) {
                        Context appContext = context.getApplicationContext();
                        if (appContext instanceof App) {
                            App app = (App) appContext;
                            // Unlike the other web targets, HY0015 uses WebActivity and is started
                            // by the common block at the end, with its title and URL as extras.
                            intent = new Intent(context, WebActivity.class);
                            intent.putExtra("title", "万芸网上药店");
                            intent.putExtra("url", app.wangyun_url);
                        }
                    }
                    break;
                case "HY0016":
                    if (isSupportSecondMenu(17) || isSupportSecondMenu(61)) {
                        intent = new Intent(context, JiuZhouNetworkActivity.class);
                    }
                    break;
                case "HY0017":
                    if (isSupportSecondMenu(49) || isSupportSecondMenu(76)) {
                        intent = new Intent(context, JiuyuanActivity.class);
                    }
                    break;
                case "HY0018":
                    if (isSupportSecondMenu(50) || isSupportSecondMenu(63)) {
                        intent = new Intent(context, HFTActivity.class);
                    }
                    break;
                case "HY0019":
                    if (isSupportSecondMenu(24) || isSupportSecondMenu(62)) {
                        intent = new Intent(context, TaiJiPharmacyActivity.class);
                    }
                    break;
                case "HY0020":
                    if (isSupportSecondMenu(72) || isSupportSecondMenu(66)) {
                        Context appContext = context.getApplicationContext();
                        if (appContext instanceof App) {
                            jumpCommonWeb(context, "快速问诊", ((App) appContext).wkKswzUrl);
                        }
                    }
                    break;
                case "HY0021":
                    if (isSupportSecondMenu(73) || isSupportSecondMenu(67)) {
                        Context appContext = context.getApplicationContext();
                        if (appContext instanceof App) {
                            jumpCommonWeb(context, "特需问诊", ((App) appContext).wkTxwzUrl);
                        }
                    }
                    break;
                case "HY0022":
                    if (isSupportSecondMenu(74) || isSupportSecondMenu(68)) {
                        Context appContext = context.getApplicationContext();
                        if (appContext instanceof App) {
                            jumpCommonWeb(context, "电话医生", ((App) appContext).wkDhysUrl);
                        }
                    }
                    break;
                case "HY0023":
                    if (isSupportSecondMenu(75) || isSupportSecondMenu(69)) {
                        Context appContext = context.getApplicationContext();
                        if (appContext instanceof App) {
                            jumpCommonWeb(context, "预约挂号", ((App) appContext).wkYyghUrl);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
        // an application or receiver context. jumpCommonWeb sets the same flag for the same
        // reason.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Starts CommonWebActivity immediately under FLAG_ACTIVITY_NEW_TASK, using the same "title"
     * and "url" extra keys as the HY0015 WebActivity intent.
     */
    private static void jumpCommonWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The int is boxed to Integer for contains, so ids stored in the list in another form, such as
     * the string "2", would never match.
     */
    public static boolean isSupportFirstMenu(int pmenu) {
        return AppConstant.firstMenu.contains(pmenu);
    }

    /**
     * Same lookup against AppConstant.secondMenu, which pushJump uses for every mode "2" target
     * and for four of the mode "1" targets.
     */
    public static boolean isSupportSecondMenu(int menu) {
        return AppConstant.secondMenu.contains(menu);
    }
}
