/*
 * Routes taps on the home menu to screens and web pages, and caches the menu tree received as
 * MenuModel items. saveAllMenuInfo or saveMenuId fills shared lists on AppConstant. menuClick
 * takes a first-level id with its sub-menus. It either opens MyClaimsActivity to list them or,
 * with a single entry, hands that entry to jumpAct. jumpAct prefers the entry's URL parameter;
 * otherwise it switches on the menu id, sometimes gated by App fields such as user type, company
 * ids or a signature flag. Upload entries pass through realUpload, which may first ask the server
 * whether uploading is allowed, and then reach upload, which picks a tag and an upload screen.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.altetra.WebActivity;
import com.altetra.add_need.ZhejiangRenbaoApplyActivity;
import com.altetra.guoshou.UploadJiancai;
import com.altetra.hegongyuan.HegongYuanBillActivity;
import com.altetra.hegongyuan.HegongYuanEduActivity;
import com.altetra.insureinfo.NewUploadInsureInfoActivity;
import com.altetra.jinka.NewUploadInsureInfojinkaActivity;
import com.altetra.renbao_car.DaoyiDoazActivity;
import com.altetra.sh_canlian.SH_CanlianUploadActivity;
import com.altetra.tool.ToastTools;
import com.altetra.view.other_value.TijianActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.AddFeesActivity;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.AppConstant;
import com.fenvotor.march.insuranceclaims.CloudCareActivity;
import com.fenvotor.march.insuranceclaims.DrugStoreActivity;
import com.fenvotor.march.insuranceclaims.GetBalance;
import com.fenvotor.march.insuranceclaims.HelpActivity;
import com.fenvotor.march.insuranceclaims.Messages;
import com.fenvotor.march.insuranceclaims.NearByDrugActivity;
import com.fenvotor.march.insuranceclaims.PiccActivity;
import com.fenvotor.march.insuranceclaims.PuKangActivity;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ReceiptScanList;
import com.fenvotor.march.insuranceclaims.Upload;
import com.fenvotor.march.insuranceclaims.UploadHistory;
import com.fenvotor.march.insuranceclaims.YunInsureActivity;
import com.fenvotor.march.insuranceclaims.activity.TianMaoCouponActivity;
import com.fenvotor.march.insuranceclaims.activity.inform.InformAty;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.HealthFileActivity;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.LiveChatActivity;
import com.fenvotor.march.insuranceclaims.bean.MenuModel;
import com.fenvotor.march.insuranceclaims.dialog.CommonDialog;
import com.fenvotor.march.insuranceclaims.piccactivity.CommonWebActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.DealPasswordActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.FreeConsultationActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.GeneDetectionActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HFTActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HLDirectPaymentActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianBalance;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianBalance4One;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianDealActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.JiuZhouNetworkActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.JiuyuanActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.LoveChineseMedicineActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.MedicalGuideActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.OneHeartActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.PharmacyNetworkActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.SHMedicareCardActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.TaiJiPharmacyActivity;
import com.fenvotor.march.insuranceclaims.productshop.ProductShopActivity;
import com.fenvotor.march.insuranceclaims.signatyrepad.PKBSignatyrePadActivity;
import com.fenvotor.march.insuranceclaims.signatyrepad.SignatyrePadActivity;
import com.fenvotor.march.insuranceclaims.transaction.Receipt;
import com.fenvotor.march.insuranceclaims.transaction.SubmitScan;
import com.fenvotor.march.insuranceclaims.ui.AllFunctionActivity;
import com.fenvotor.march.insuranceclaims.ui.discovery.MyRecordActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.AppointOrderActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.ClaimsQuPublicActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.ClaimsQueryActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.MyClaimsActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.QuotaQueryActivity;
import com.fenvotor.march.insuranceclaims.ui.webview.CommonWebView;

import java.util.List;

public class MenuUtil {

    /**
     * Value handed to setFlags on the signature-pad intent in jumpAct for menu ids 14 and 37.
     */
    private static final int SCAN_QR_HYT_FLAG = 1002;

    /**
     * 保存所有menu信息
     *
     * @param indexItems
     */
    public static void saveAllMenuInfo(List<MenuModel.IndexItem> indexItems) {
        // All five shared holders are reset first, so a second call replaces rather than appends,
        // and a category absent from the new list leaves lpMenuInfo or hytMenuInfo null.
        AppConstant.indexItems.clear();
        AppConstant.firstMenu.clear();
        AppConstant.secondMenu.clear();
        AppConstant.hytMenuInfo = null;
        AppConstant.lpMenuInfo = null;
        // Every category, including 1 and 2, adds its id to firstMenu and each sub-menu id to
        // secondMenu, in list order.
        for (MenuModel.IndexItem indexItem : indexItems) {
            AppConstant.firstMenu.add(indexItem.getMenuCategoryID());
            for (MenuModel.IndexItem.APPMenuListEntity item : indexItem.getAPPMenuList()) {
                AppConstant.secondMenu.add(item.getMenuID());
            }
            // Categories 1 and 2 are kept in their own fields and left out of indexItems. For
            // example, input categories [1, 2, 5] give indexItems [5], the first item as
            // lpMenuInfo and the second as hytMenuInfo. If a special id appears twice, the later
            // item wins.
            if (indexItem.getMenuCategoryID() == 1) {
                AppConstant.lpMenuInfo = indexItem;
            } else if (indexItem.getMenuCategoryID() == 2) {
                AppConstant.hytMenuInfo = indexItem;
            } else {
                AppConstant.indexItems.add(indexItem);
            }
        }
    }

    /**
     * 保存menuId
     *
     * @param indexItems
     */
    public static void saveMenuId(List<MenuModel.IndexItem> indexItems) {
        // Same id collection as saveAllMenuInfo, but indexItems, lpMenuInfo and hytMenuInfo are
        // left as they were, so only the two id lists are refreshed.
        AppConstant.firstMenu.clear();
        AppConstant.secondMenu.clear();
        for (MenuModel.IndexItem indexItem : indexItems) {
            AppConstant.firstMenu.add(indexItem.getMenuCategoryID());
            for (MenuModel.IndexItem.APPMenuListEntity item : indexItem.getAPPMenuList()) {
                AppConstant.secondMenu.add(item.getMenuID());
            }
        }
    }

    /**
     * @param context
     * @param id       一级menuId
     * @param subMenus 二级menu
     * @param title    横幅图片地址
     */
    public static void menuClick(Context context, int id, List<MenuModel.IndexItem.APPMenuListEntity> subMenus, String title) {
        // subMenus must be non-null here, since its toString is logged before anything else
        // happens.
        Log.e("sun", "shuju" + subMenus.toString());
        // The first-level id is passed to SensorClickUtils before any navigation, whichever branch
        // follows.
        SensorClickUtils.firstMenuEventClick(id);
        // The application context is cast to App, so it must be that subclass or the cast throws.
        App app = (App) context.getApplicationContext();
        // With two or more sub-menus, the whole category is shown as a list inside
        // MyClaimsActivity, keyed by an action string. With zero or one, the menu acts as a direct
        // shortcut.
        if (subMenus.size() > 1) {
            switch (id) {
                // Id 0 opens AllFunctionActivity in both branches, regardless of how many
                // sub-menus there are.
                case 0:
                    app.coverBy(context, AllFunctionActivity.class);
                    break;
                case 1: //理赔查询
                    startMyClaimsActivity(context, id, "myclaims");
                    break;
                case 2://汉医通
                    startMyClaimsActivity(context, id, "hanyingtong");
                    break;
                case 3://门店查询
                    app.coverBy(context, NearByDrugActivity.class);
                    break;
                case 4://在线商城
                    startMyClaimsActivity(context, id, "online_shop");
                    break;
                case 5: //健康服务
                    startMyClaimsActivity(context, id, "health_service");
                    break;
                case 6: //导医导诊
                    startMyClaimsActivity(context, id, "dao_yi_dao_zheng");
                    break;
                case 7: //在线求助
                    startMyClaimsActivity(context, id, "online_help");
                    break;
                case 8: //更多
                    startMyClaimsActivity(context, id, "more");
                    break;
                case 19:
                    startMyClaimsActivity(context, id, "baoxian_menhu");
                    break;
                // Unlisted ids use the five-argument overload with action "xxx". The first
                // sub-menu's name becomes the title, and the title parameter is passed on as the
                // banner URL. For example, id 12 with three sub-menus opens MyClaimsActivity
                // titled after subMenus.get(0).
                default:
                    startMyClaimsActivity(context, subMenus.get(0).getMenuName(), title, id, "xxx");
            }
        } else {
            // With at most one sub-menu and a non-zero id, the first entry is read, so subMenus
            // must then hold at least one element.
            if (id == 0) {
                app.coverBy(context, AllFunctionActivity.class);
            } else {
                jumpAct(context, subMenus.get(0));
            }
        }
    }

    /**
     * The action string selects which category MyClaimsActivity shows, and pId carries the
     * first-level id. No title or banner is sent by this overload.
     */
    private static void startMyClaimsActivity(Context context, int id, String action) {

        Intent intent = new Intent(context, MyClaimsActivity.class);
        intent.setAction(action);
        intent.putExtra("pId", id);
        context.startActivity(intent);
    }

    /**
     * Used for categories without a fixed action. BannerUrl is added only when a non-null value
     * was given, while title and pId are always set.
     */
    private static void startMyClaimsActivity(Context context, String title, String bannerUrl, int id, String action) {

        Intent intent = new Intent(context, MyClaimsActivity.class);
        intent.setAction(action);
        intent.putExtra("title", title);
        if (bannerUrl != null) {
            intent.putExtra("BannerUrl", bannerUrl);
        }
        intent.putExtra("pId", id);
        context.startActivity(intent);

    }

    /**
     * Resolves one second-level entry to its destination. A non-empty URL parameter wins over the
     * id: the entry opens in WebActivity with its menu name as title, and the switch is skipped.
     */
    public static void jumpAct(Context context, MenuModel.IndexItem.APPMenuListEntity model) {
        App app = (App) context.getApplicationContext();
        int menuId = model.getMenuID();
        String url = model.getUrlParam();
        if (url != null && url.length() > 0) {
            jumpWeb(context, model.getMenuName(), url);
            return;
        }
        // Several ids share a destination through grouped case labels. An id matching no case does
        // nothing at all.
        switch (menuId) {
            case 100:
            case 2:
                // A fresh Receipt is stored on App before the scan list opens, replacing any
                // earlier one.
                app.receipt = new Receipt(app);
                app.coverBy(context, ReceiptScanList.class);
                break;
            case 1:
            case 93:
                // Company id 386 is checked before user type, so it takes precedence. User types
                // outside 1 to 4 fall through with no screen opened.
                if (app.me.CompanyID == 386) {
                    app.coverBy(context, HanLianBalance4One.class);
                } else if (app.UserType == 1 || app.UserType == 2) {
                    app.coverBy(context, GetBalance.class);
                } else if (app.UserType == 3 || app.UserType == 4) {
                    app.coverBy(context, HanLianBalance.class);
                }
                break;
            case 3:
            case 30:
            case 39:
            case 38:
                // Upload ids go through toUploadFile, which may query the server before any screen
                // opens; see realUpload.
                toUploadFile(context, menuId);
                break;
            case 4:
                app.coverBy(context, PiccActivity.class);
                break;
            case 5:
            case 59:
                app.coverBy(context, Messages.class);
                break;
            case 6:
                // coverByType passes an extra type code. UploadHistory opens with 1001 here and
                // for 103, and with 1002 for ids 31 and 104.
                app.coverByType(context, UploadHistory.class, 1001);
                break;
            case 7:
                app.coverBy(context, CloudCareActivity.class);
                break;
            case 8:
                app.coverBy(context, ProductShopActivity.class);
                break;
            case 9:
                app.coverBy(context, YunInsureActivity.class);
                break;
            case 10:
                app.coverBy(context, GeneDetectionActivity.class);
                break;
            case 11:
                app.coverBy(context, MedicalGuideActivity.class);
                break;
            case 12:
                // AGREE_SIGNATYLE equal to 1 opens the service directly. Any other value routes
                // the user to a signature-pad screen first; the same rule applies to ids 14 and 37
                // below.
                if (1 == app.AGREE_SIGNATYLE) {
                    app.coverBy(context, PuKangActivity.class);
                } else {
                    app.coverBy(context, PKBSignatyrePadActivity.class);
                }
                break;
            case 13:
                // Shows the NotOpen string resource through App.pop instead of navigating
                // anywhere.
                app.pop(context, context.getResources().getString(R.string.NotOpen));
                break;
            case 14:
            case 37:
                if (1 == app.AGREE_SIGNATYLE) {
                    app.coverBy(context, HLDirectPaymentActivity.class);
                } else {
                    // This branch starts the signature pad with a plain Intent and startActivity
                    // rather than through App.coverBy.
                    Intent intent = new Intent(context, SignatyrePadActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(SCAN_QR_HYT_FLAG);
                    context.startActivity(intent);
                }
                break;
            case 15:                 //禾健康义诊
                app.coverBy(context, FreeConsultationActivity.class);
                break;
            case 16:
                app.coverBy(context, PharmacyNetworkActivity.class);
                break;
            case 18:
                app.coverBy(context, HelpActivity.class);
                break;
            case 19:
                app.coverBy(context, OneHeartActivity.class);
                break;
            case 20:
                app.coverBy(context, LiveChatActivity.class);
                break;
            case 21:
                // Health files reuse SubmitScan: a new instance is placed on App before
                // HealthFileActivity opens, as upload also does.
                app.submitScan = new SubmitScan(app);
                app.coverBy(context, HealthFileActivity.class);
                break;
            case 22:
                // Opens the dialing dialog built in showAlertDialog; no screen is started until
                // its positive button is pressed.
                showAlertDialog(context);
                break;
            case 23:
                app.coverBy(context, LoveChineseMedicineActivity.class);
                break;
            case 24:
            case 62:
                app.coverBy(context, TaiJiPharmacyActivity.class);
                break;
            case 25:
                app.coverBy(context, SHMedicareCardActivity.class);
                break;
            case 26:
                app.coverBy(context, QuotaQueryActivity.class);
                break;
            case 27:
            case 102:
                app.coverBy(context, ClaimsQueryActivity.class);
                break;
            case 28:
            case 101:
                app.coverBy(context, ClaimsQuPublicActivity.class);
                break;
            case 29:
                app.coverBy(context, SHMedicareCardActivity.class);
                break;
            case 95:
                app.coverBy(context, QuotaQueryActivity.class);
                break;
            case 32:
                app.coverBy(context, AppointOrderActivity.class);
                break;
            case 33:
                app.coverBy(context, MyRecordActivity.class);
                break;
            case 34: //消息推送
                // CommonWebView is shared by several ids. Only the type code given to coverByType
                // (10001, 10002, 10003, 10008 or 10010) differs between them.
                app.coverByType(context, CommonWebView.class, 10001);
                break;
            case 35: //问卷调查
                app.coverByType(context, CommonWebView.class, 10002);
                break;
            case 36:  //报销流程
                app.coverByType(context, CommonWebView.class, 10003);
                break;
            case 40://健康体检
                app.coverByType(context, TijianActivity.class, 10007);
                break;
            case 46: //门店
                app.coverBy(context, NearByDrugActivity.class);
                break;
            case 41: //结算
                app.coverBy(context, HanLianBalance.class);
                break;
            case 42:
                app.coverBy(context, HanLianDealActivity.class);
                break;
            case 43:
                app.coverBy(context, DrugStoreActivity.class);
                break;
            case 44:
                app.coverBy(context, DealPasswordActivity.class);
                break;
            case 45:
                app.coverBy(context, AddFeesActivity.class);
                break;
            case 47:
                app.coverByType(context, CommonWebView.class, 10008);
                break;
            case 48: //一站式
                app.coverByType(context, CommonWebView.class, 10010);
                break;
            case 56: //网云系统
            case 60:
                // These web entries take their URL from fields on App rather than from the menu
                // entry. The field's value is passed as is, whatever it holds.
                jumpWeb(context, model.getMenuName(), app.wangyun_url);
                break;
            case 57:   //口袋e中医
                jumpWeb(context, model.getMenuName(), app.KadUrl);
                break;
            case 58:   //导视板
                jumpWeb(context, model.getMenuName(), app.DSB_URL);
                break;
            case 64:
            case 70:
                // Same pattern as jumpWeb, but the URL field on App is opened in CommonWebActivity
                // instead of WebActivity.
                jumpCommonWeb(context, model.getMenuName(), app.ddkyUrl);
                break;
            case 65: //淘宝优惠券
            case 71:
                // The stored preference decides the flow. Once it is true, the user is asked
                // whether to buy again or open the shop app; otherwise the coupon screen opens.
                // The dialog needs a FragmentManager, so with a context that is not an
                // AppCompatActivity nothing happens.
                if (SPUtils.getInstance().getBoolean("is_buy_tb_coupon", false)) {
                    if (context instanceof AppCompatActivity) {
                        checkTbCouponStatusDialog((AppCompatActivity) context);
                    }
                } else {
                    app.coverBy(context, TianMaoCouponActivity.class);
                }
                break;
            case 66:
            case 72:
                jumpCommonWeb(context, model.getMenuName(), app.wkKswzUrl);
                break;
            case 67: //图像问诊
            case 73:
                jumpCommonWeb(context, model.getMenuName(), app.wkTxwzUrl);
                break;
            case 68: // 远程电话医生
            case 74:
                jumpCommonWeb(context, model.getMenuName(), app.wkDhysUrl);
                break;
            case 69: //预约挂号
            case 75:
                jumpCommonWeb(context, model.getMenuName(), app.wkYyghUrl);
                break;
            case 49: //九源疾病商城
            case 76:
                app.coverBy(context, JiuyuanActivity.class);
                break;
            case 50:
            case 63: //互联通
                app.coverBy(context, HFTActivity.class);
                break;
            case 51: //洗牙
                // The insured id from App is appended as a query parameter to a fixed page address
                // before the page opens in WebActivity.
                jumpWeb(context, model.getMenuName(), "http://portal.example/htmltest/src/physicalCombo/toothwash.html?insuerId=" + app.InsuredID);
                break;
            case 52://导医导诊
                // This screen and the two education and bill screens below are started directly
                // with startActivity, not through App.
                context.startActivity(new Intent(context, DaoyiDoazActivity.class));
                break;
            case 53://体检
                jumpWeb(context, model.getMenuName(), "http://portal.example/htmltest/src/tijian/tijian-index.html?insuerId=" + app.InsuredID);
                break;
            case 54:  //和共元教育
                context.startActivity(new Intent(context, HegongYuanEduActivity.class));
                break;
            case 55: //和共元账单
                context.startActivity(new Intent(context, HegongYuanBillActivity.class));
                break;
            case 17:
            case 61:
                app.coverBy(context, JiuZhouNetworkActivity.class);
                break;
            // 文件上传
            case 96:
            case 97:
            case 98:
            case 99:
                // Ids 96 to 99 join 3, 30, 38 and 39 on the same upload path. In upload, 97, 98
                // and 99 map to their own tags, while 96 keeps the default 1001.
                toUploadFile(context, menuId);
                break;
            case 103:
                app.coverByType(context, UploadHistory.class, 1001);
                break;
            case 31:
            case 104:
                app.coverByType(context, UploadHistory.class, 1002);
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity, such as the
     * application context.
     */
    private static void jumpWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title).putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Mirrors jumpWeb with the same title and url extras, but targets CommonWebActivity.
     */
    private static void jumpCommonWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title", title).putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 检查淘宝优惠卷状态
     *
     * @param context
     */
    private static void checkTbCouponStatusDialog(AppCompatActivity context) {
        // The left button opens the coupon purchase screen again and the right button opens the
        // shop app through openTaoBaoShop.
        CommonDialog dialog = CommonDialog.newInstance("您已买过优惠劵，为提升购物体验，即将前往淘宝APP使用。若优惠劵已用完，请先购买。"
                , "购买", "打开", true);
        dialog.setListener(new CommonDialog.OnClickListener() {
            @Override
            public void onLeftClick() {
                Intent intent = new Intent(context, TianMaoCouponActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onRightClick() {
                MenuUtil.openTaoBaoShop(context);
            }
        });
        // The dialog is a fragment shown on the activity's support FragmentManager with an empty
        // tag, so it needs a live AppCompatActivity.
        dialog.show(context.getSupportFragmentManager(), "");
    }

    /**
     * 打开淘宝
     */
    public static void openTaoBaoShop(AppCompatActivity activity) {
        // The target app is looked up by package name first, so devices without it get a toast
        // instead of an unresolved VIEW intent.
        if (AppUtils.isAppInstalled("com.taobao.taobao")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // A custom-scheme URI with a JSON params query is handed over. No component is named,
            // so the system picks the handling app.
            Uri uri = Uri.parse("tbopen://m.taobao.com/tbopen/index.html?action=ali.open.nav&module=shop&params={\"shopId\":\"258455940\"}");
            intent.setData(uri);
            activity.startActivity(intent);

        } else {
            ToastUtils.showShort("请先安装手机淘宝应用");
        }
    }


    private static void toUploadFile(Context context, int menuId) {
        // Single entry point for every upload menu id; all logic lives in realUpload.
        realUpload(context, menuId);
    }

    private static void realUpload(Context context, int menuId) {
        App app = (App) context.getApplicationContext();
        // Four parent company ids skip both the server check and the tag selection, going straight
        // to SH_CanlianUploadActivity.
        if (app.me.PCompanyID == 65 || app.me.PCompanyID == 282 || app.me.PCompanyID == 277 || app.me.PCompanyID == 295) {
            context.startActivity(new Intent(context, SH_CanlianUploadActivity.class));
        } else {
            if (app.me.PCompanyID == 219) {
                // For parent company 219, the upload is gated by the server. isAginUoload is
                // reset, a non-cancelable progress dialog shows, and EasyVehicleLimit is posted
                // with the insured id. The screen only opens later, inside the callback.
                app.isAginUoload = false;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("InsuredID", app.InsuredID);
                CustomProgressDialog.show(context, "请稍后...", false, null);
                app.post("EasyVehicleLimit", jsonObject, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject jsonObject) {
                        // The progress dialog is dismissed in both the success and the error
                        // callback, so it is removed whichever way the request ends.
                        CustomProgressDialog.dismissDialog();
                        Log.e("sun", "成功" + jsonObject.toJSONString());
                        int code = jsonObject.getIntValue("Code");
                        String message = jsonObject.getString("Message");
                        // Code 0 with IsCanUploadIt true continues to upload. Code 0 with false,
                        // or any non-zero code, shows the server's Message instead. fastjson's
                        // getBooleanValue gives false for a missing key, which also blocks the
                        // upload.
                        if (code == 0) {
                            boolean isCanuplod = jsonObject.getBooleanValue("IsCanUploadIt");
                            if (!isCanuplod) {
                                ToastTools.showLong(context, message);
                            } else {
                                upload(context, menuId);
                            }

                        } else {
                            ToastTools.showLong(context, message);
                        }
                    }
                }, new App.CallbackError() {
                    @Override
                    public void error(String error) {
                        // On a failed request the error text is shown and no upload screen opens.
                        CustomProgressDialog.dismissDialog();
                        Log.e("sun", "失败" + error);
                        ToastTools.showLong(context, error);
                    }
                });
            } else {
                upload(context, menuId);
            }
        }
    }

    private static void upload(Context context, int menuId) {
        App app = (App) context.getApplicationContext();
        // Each upload starts with a fresh SubmitScan on App, discarding the previous one before
        // any screen reads it.
        app.submitScan = new SubmitScan(app);
        // The tag maps the menu id to an upload type: 30 and 98 give 1002, 38 and 97 give 10004,
        // 39 and 99 give 10005, and anything else gives 1001. For example, menuId 99 yields tag
        // 10005, which is passed to whichever screen is chosen below.
        int tag = 1001;
        switch (menuId) {
            case 3:
                tag = 1001;
                break;
            case 30:
                tag = 1002;
                break;
            case 97:
                tag = 10004;
                break;
            case 38:
                tag = 10004;
                break;
            case 98:
                tag = 1002;
                break;
            case 39:
                tag = 10005;
                break;
            case 99:
                tag = 10005;
                break;
            default:
                break;
        }
        // The destination is tested in order: parent company 360 or 358, then 380, then the listed
        // insurance company ids or parent 261, then insurance company 18. The first match wins,
        // and all of them receive the same tag.
        if (app.me.PCompanyID == 360 || app.me.PCompanyID == 358) {
            app.coverByTypeDefault(context, NewUploadInsureInfojinkaActivity.class, tag);
        } else if (app.me.PCompanyID == 380)
        {
            app.coverByTypeDefault(context, UploadJiancai.class, tag);

        } else if (app.InsuranceCompanyId == 23 || app.InsuranceCompanyId == 24 || app.InsuranceCompanyId == 28 || app.InsuranceCompanyId == 1 || app.me.PCompanyID == 261 || app.InsuranceCompanyId == 46)
        {
            app.coverByTypeDefault(context, NewUploadInsureInfoActivity.class, tag);
        } else if (app.InsuranceCompanyId == 18)
        {
            app.coverByTypeDefault(context, ZhejiangRenbaoApplyActivity.class, tag);
        } else {
            // Fallback: when loginNewRes.isNeedGZS() is true and getNeedGZSUrl() is non-empty,
            // InformAty is shown first with the tag as an extra. Otherwise Upload opens directly
            // with the tag.
            if (app.loginNewRes.isNeedGZS() && !TextUtils.isEmpty(app.loginNewRes.getNeedGZSUrl())) {
                Intent intent = new Intent(context, InformAty.class);
                intent.putExtra("tag", tag);
                context.startActivity(intent);
            } else {
                app.coverByType(context, Upload.class, tag);
            }
        }
    }

    //显示AlertDialog
    private static void showAlertDialog(Context context) {
        //自定义布局的Dialog
        View tempView = LayoutInflater.from(context).inflate(R.layout.custom_view, null);

        //创建对话框
        AlertDialog mDialog = new AlertDialog.Builder(context)
                .setTitle("医疗服务")
                .setView(tempView)
                .setCancelable(true)   //设置是否可以取消
                .setPositiveButton("拨号", (dialog, which) -> {
                    // ACTION_DIAL only fills the number into the dialer, so no call permission is
                    // required.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                    context.startActivity(intent);
                    // Each button reports its click to SensorsDataAutoTrackHelper after doing its
                    // own work.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .create();

        // The dialog is shown straight from context, which must be able to host a window, such as
        // an Activity, for show to succeed.
        mDialog.show();
    }

}
