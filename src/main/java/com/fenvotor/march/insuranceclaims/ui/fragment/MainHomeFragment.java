/*
 * Shows the home screen as a grid of tiles and scans payment QR codes. Each integer in
 * app.me.IndexList is a tile code: code n shows bitmapIds[n-1] and picks the screen that opens in
 * the click switch in IndexAdapter. A list that ends up empty after filtering shows a prompt to
 * update the app instead of a grid, and accepting it runs a VersionCheck request that opens the
 * download URL. The QR button sends a scan result to onActivityResult, which posts it as
 * QRCodeScan and opens a pharmacy or auto-pay screen depending on the returned code type. onResume
 * logs the user out when more than two hours have passed since app.startTime.
 */
package com.fenvotor.march.insuranceclaims.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.CloudCareActivity;
import com.fenvotor.march.insuranceclaims.GetBalance;
import com.fenvotor.march.insuranceclaims.HelpActivity;
import com.fenvotor.march.insuranceclaims.Login;
import com.fenvotor.march.insuranceclaims.Messages;
import com.fenvotor.march.insuranceclaims.PiccActivity;
import com.fenvotor.march.insuranceclaims.PuKangActivity;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ReceiptScanList;
import com.fenvotor.march.insuranceclaims.Upload;
import com.fenvotor.march.insuranceclaims.UploadHistory;
import com.fenvotor.march.insuranceclaims.YunInsureActivity;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.HealthFileActivity;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.LiveChatActivity;
import com.fenvotor.march.insuranceclaims.bean.resBean.QRCodeScanBean;
import com.fenvotor.march.insuranceclaims.fragment.BaseFragment;
import com.fenvotor.march.insuranceclaims.piccactivity.FreeConsultationActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.GeneDetectionActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HLDirectPaymentActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianBalance;
import com.fenvotor.march.insuranceclaims.piccactivity.JiuZhouNetworkActivity;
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
import com.fenvotor.march.insuranceclaims.ui.discovery.MyRecordActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.AppointOrderActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.AutoPayActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.ClaimsQuPublicActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.ClaimsQueryActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.PharmacyPayActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.QuotaQueryActivity;
import com.fenvotor.march.insuranceclaims.ui.webview.CommonWebView;
import com.fenvotor.march.insuranceclaims.util.DensityUtil;
import com.fenvotor.march.insuranceclaims.util.MyGridView;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.util.ArrayList;

public class MainHomeFragment extends BaseFragment {
    /**
     * Text shown in the progress dialog while a QRCodeScan request is pending.
     */
    public static final String LOADING_DATAS = "正在加载中，请稍后...";
    /**
     * LatestVersion and LatestVersionUrl are set together in onUpdateVersion, and only when
     * VersionCheck reports a positive CheckResult.
     */
    String LatestVersion;
    String LatestVersionUrl;
    TextView text_unread, text_version2;
    /**
     * Milliseconds between app.startTime and the resume time, computed in onResume.
     */
    private long count;
    /**
     * Created once by showDialog and then reused; both QRCodeScan callbacks dismiss it.
     */
    public ProgressDialog pd;
    private IndexAdapter indexAdapter;
    private ConvenientBanner convenientBanner;//顶部广告栏控件
    Handler handler;
    private View inflaterView;
    /**
     * Raw text of the last QR scan, as read from the "result" extra.
     */
    private String scanContent;

    /**
     * Request code for CaptureActivity; onActivityResult ignores results carrying any other code.
     */
    private static final int REQUEST_QR_CODE = 2;
    /**
     * Used as the intent flags value when tiles 14 and 37 open SignatyrePadActivity.
     */
    private static final int SCAN_QR_HYT_FLAG = 1002;

    // index function
    private int[] bitmapIds = {R.mipmap.banance, R.mipmap.query, R.mipmap.upload,
            R.mipmap.insurance, R.mipmap.query_msg, R.mipmap.upload_history,
            R.mipmap.yuna, R.mipmap.yun_shop2, R.mipmap.yun_insure, R.mipmap.gen,
            R.mipmap.his, R.mipmap.pk_bao, R.mipmap.internet_buy_medicine,
            R.mipmap.han_yin_tong, R.mipmap.online_preliminary,
            R.mipmap.pharmacy, R.mipmap.jiuzhou, R.mipmap.system_help,
            R.mipmap.one_heart, R.mipmap.ask, R.mipmap.file,
            R.mipmap.medical_service, R.mipmap.love, R.mipmap.taijiyaodian,
            R.mipmap.shcode, R.mipmap.edu_query, R.mipmap.lipai_query,
            R.mipmap.public_lipai_query, R.mipmap.shcode, R.mipmap.upload,
            R.mipmap.upload_history, R.mipmap.appoint_order, R.mipmap.my_record,
            R.mipmap.dian_cao_liu_wei, R.mipmap.ji_yin_jian_ce,
            R.mipmap.pian_zai_huang, R.mipmap.han_yin_tong_taibao, R.mipmap.upload };

    /**
     * initIndexView runs after the inflate because it looks up the grid and QR button inside
     * inflaterView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_main_home, container, false);
        initIndexView();
        return inflaterView;
    }

    /**
     * Filters the tile codes, attaches the grid adapter and wires the QR button. The update prompt
     * appears only when the code list is empty.
     */
    public void initIndexView() {
        handler = new Handler();
        // This is the same ArrayList object as app.me.IndexList, not a copy, so the removals below
        // also change the app's list.
        ArrayList<Integer> list = app.me.IndexList;
        // If IndexList is null, list.size() throws, and the catch block replaces it with a default
        // list of tiles 1 to 6.
        try {
            for (int i = 0; i< list.size(); i++) {
                // Codes above bitmapIds.length (38) have no icon, so they are dropped.
                // remove(Object) drops the value at i, because any earlier copy of it was already
                // removed. i-- re-checks the element that shifted down. Example: [1, 40, 2]
                // becomes [1, 2], with 2 still checked. Codes of 0 or below stay in the list.
                if (list.get(i) > bitmapIds.length) {
                    list.remove(list.get(i));
                    i--;
                }
            }
        } catch (Exception e) {
            // The fallback list is [1..6]: the balance screen, ReceiptScanList, Upload,
            // PiccActivity, Messages and UploadHistory.
            e.printStackTrace();
            list = new ArrayList<Integer>();
            for (int i = 1; i <= 6; i++) {
                list.add(i);
            }
        }

        MyGridView gv = (MyGridView) inflaterView.findViewById(R.id.gv_index);
        // With no codes the grid gets no adapter and stays blank.
        if (list != null && list.size() > 0) {
            indexAdapter = new IndexAdapter(list);
            gv.setAdapter(indexAdapter);
        }

        // This is reached when every code was above 38. For example, [39, 40] filters to an empty
        // list and opens the update prompt.
        if (list != null && list.size() == 0) {
            showUpdateNewVerson();
        }

        // The fragment's own startActivityForResult is used, so the scan result comes back to this
        // fragment's onActivityResult.
        inflaterView.findViewById(R.id.iv_qrcode).setOnClickListener((View v) -> {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivityForResult(intent, REQUEST_QR_CODE);
        });
    }

    /**
     * Nothing happens while app.isActive is already true. Otherwise the flag is set again, and if
     * startTime is non-zero the elapsed time is checked.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!app.isActive) {
            app.isActive = true;
            if (app.startTime != 0) {
                app.endTime = System.currentTimeMillis();
                count = app.endTime - app.startTime;
                // 设置时间为2小时
                if (count > 60*60*1000*2) {
                    app.unbindPushService();
                    app.clearLoginStatus();
                    app.switchTo(getActivity(), Login.class);
                    return;
                }
            }
        }

    }

    /**
     * Shows a resource string in a SweetAlert dialog with the launcher icon. onUpdateVersion uses
     * it when no update exists.
     */
    public void hintDialog(int resID) {
        String message = getString(resID);
        SweetAlertDialog sd = new SweetAlertDialog(getActivity(),
                SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sd.setTitleText("提示：");
        sd.setContentText(message);
        sd.setCustomImage(R.mipmap.ic_launcher);
        sd.show();
    }

    /**
     * The message wraps LatestVersion between two resource strings. OK calls onUpdateVersion with
     * a null view, and Cancel only closes the dialog.
     */
    void showUpdateNewVerson() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Global_tip)
                .setMessage(
                        getString(R.string.Console_try_to_new_version1)
                                + LatestVersion
                                + getString(R.string.Console_new_version2))
                .setPositiveButton(R.string.Global_OK,
                        (DialogInterface di, int i) -> onUpdateVersion(null))
                .setNegativeButton(R.string.Global_cancel, (DialogInterface di, int i) -> {
                }).show();
    }

    /**
     * The view argument is never read, so the update dialog passes null. LatestVersionUrl is set
     * only by a positive version check, so the first tap runs one.
     */
    public void onUpdateVersion(View v) {
        if (LatestVersionUrl == null) {
            JSONObject param = new JSONObject();
            param.put("Fingerprint", app.getFingerPrint(app.__HY_TPA_CLIENT__));
            // On success, a CheckResult above zero caches the URL and version and opens the URL
            // with ACTION_VIEW. A zero or negative result shows the no-update hint. A failure
            // shows the server message through app.pop.
            app.post("VersionCheck", param, (jso) -> {
                if (jso.getIntValue("CheckResult") > 0) {
                    LatestVersionUrl = jso.getString("LatestVersionUrl");
                    LatestVersion = jso.getString("LatestVersion");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LatestVersionUrl)));
                } else {
                    hintDialog(R.string.Console_has_no_update);
                }
            }, (msg) -> app.pop(getActivity(), msg));
            // Returning here means the URL is opened only from inside the success callback, never
            // before the check has answered.
            return;
        }
        // Once a URL is cached, later taps open it directly without another VersionCheck.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(LatestVersionUrl));
        startActivity(i);
    }


    /**
     * Holds the same list the fragment filtered. getItem returns the tile code, and getItemId
     * returns the position.
     */
    class IndexAdapter extends BaseAdapter {
        private ArrayList<Integer> list;

        class ViewHolder {
            ImageView iv_icon;
            TextView text_unread;
        }

        public IndexAdapter(ArrayList<Integer> list) {
            super();
            this.list = list;

        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {

            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the ViewHolder pattern: a new row is inflated, sized and tagged once, and a
         * recycled row gets its holder back from the tag.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_image_icon, null);
                vh = new ViewHolder();
                vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                vh.text_unread = (TextView) convertView.findViewById(R.id.text_unread);
                // The icon is a square one third of the width left after subtracting 40 dp. For
                // example, with a 1080 px screen and dip2px returning 120, the icon is (1080 -
                // 120) / 3 = 320 px.
                int imageWidth = (DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 40)) / 3;
                vh.iv_icon.getLayoutParams().width = imageWidth;
                vh.iv_icon.getLayoutParams().height = imageWidth;
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            try {
                // Codes start at 1, so code 1 uses bitmapIds[0] and code 38 uses bitmapIds[37]. A
                // code of 0 or below throws an index exception, which is caught, so a recycled
                // view keeps whatever image it last showed.
                int temp = list.get(position);
                if (temp <= bitmapIds.length)
                    vh.iv_icon.setImageResource(bitmapIds[temp - 1]);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is set on every bind, so a recycled view dispatches on its current
            // position. The code is read from the list when the tap happens.
            vh.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (list.get(position)) {
                        case 1:
                            // User types 1 and 2 get GetBalance, and types 3 and 4 get
                            // HanLianBalance. Any other type makes the tap do nothing.
                            if (app.UserType == 1 || app.UserType == 2) {
                                app.coverBy(getActivity(), GetBalance.class);
                            } else if (app.UserType == 3 || app.UserType == 4) {
                                app.coverBy(getActivity(), HanLianBalance.class);
                            }
                            break;
                        case 2:
                            app.receipt = new Receipt(app);
                            app.coverBy(getActivity(), ReceiptScanList.class);
                            break;
                        case 3:
                            // Tiles 3, 30 and 38 each put a new SubmitScan on app before opening
                            // Upload; only the type number differs (1001, 1002, 10004). Tiles 6
                            // and 31 open UploadHistory with the matching 1001 and 1002.
                            app.submitScan = new SubmitScan(app);
                            app.coverByType(getActivity(), Upload.class, 1001);
                            break;

                        case 4:
                            app.coverBy(getActivity(), PiccActivity.class);
                            break;
                        case 5:
                            app.coverBy(getActivity(), Messages.class);
                            break;
                        case 6:

                            app.coverByType(getActivity(), UploadHistory.class, 1001);
                            break;

                        case 7:
                            app.coverBy(getActivity(), CloudCareActivity.class);
                            break;
                        case 8:
                            app.coverBy(getActivity(), ProductShopActivity.class);
                            break;
                        case 9:
                            app.coverBy(getActivity(), YunInsureActivity.class);
                            break;
                        case 10:
                            app.coverBy(getActivity(), GeneDetectionActivity.class);
                            break;
                        case 11:
                            app.coverBy(getActivity(), MedicalGuideActivity.class);
                            break;
                        case 12:
                            // When AGREE_SIGNATYLE is 1 the service screen opens directly;
                            // otherwise the signature pad opens first. Tiles 14 and 37 follow the
                            // same rule with HLDirectPaymentActivity.
                            if (1 == app.AGREE_SIGNATYLE) {
                                app.coverBy(getActivity(), PuKangActivity.class);
                            } else {
                                app.coverBy(getActivity(), PKBSignatyrePadActivity.class);
                            }
                            break;
                        case 13:
                            // Tile 13 opens no screen; it only shows the NotOpen message.
                            app.pop(getActivity(), getResources().getString(R.string.NotOpen));
                            break;
                        case 14:
                            if (1 == app.AGREE_SIGNATYLE) {
                                app.coverBy(getActivity(), HLDirectPaymentActivity.class);
                            } else {
                                Intent intent = new Intent(getActivity(), SignatyrePadActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // setFlags replaces the whole flags value, so after this call the
                                // intent carries 1002 as its flags.
                                intent.setFlags(SCAN_QR_HYT_FLAG);
                                startActivity(intent);
                            }

                            break;
                        case 15:
                            app.coverBy(getActivity(), FreeConsultationActivity.class);
                            break;
                        case 16:
                            app.coverBy(getActivity(), PharmacyNetworkActivity.class);
                            break;
                        case 17:
                            app.coverBy(getActivity(), JiuZhouNetworkActivity.class);
                            break;
                        case 18:
                            app.coverBy(getActivity(), HelpActivity.class);
                            break;
                        case 19:
                            app.coverBy(getActivity(), OneHeartActivity.class);
                            break;
                        case 20:
                            app.coverBy(getActivity(), LiveChatActivity.class);
                            break;
                        case 21:
                            // Tile 21 also creates a new SubmitScan, like the upload tiles, before
                            // opening HealthFileActivity.
                            app.submitScan = new SubmitScan(app);
                            app.coverBy(getActivity(), HealthFileActivity.class);
                            break;
                        case 22:
                            // Tile 22 opens the phone dialog instead of an activity.
                            showAlertDialog();
                            break;
                        case 23:
                            app.coverBy(getActivity(), LoveChineseMedicineActivity.class);
                            break;
                        case 24:
                            app.coverBy(getActivity(), TaiJiPharmacyActivity.class);
                            break;
                        case 25:
                        // Codes 25 and 29 share both an icon (shcode) and a destination.
                        case 29:
                            app.coverBy(getActivity(), SHMedicareCardActivity.class);
                            break;
                        case 26:
                            app.coverBy(getActivity(), QuotaQueryActivity.class);
                            break;
                        case 27:
                            app.coverBy(getActivity(), ClaimsQueryActivity.class);
                            break;
                        case 28:
                            app.coverBy(getActivity(), ClaimsQuPublicActivity.class);
                            break;
                        case 30:
                            app.submitScan = new SubmitScan(app);
                            app.coverByType(getActivity(), Upload.class, 1002);
                            break;
                        case 31:
                            app.coverByType(getActivity(), UploadHistory.class, 1002);
                            break;
                        case 32:
                            app.coverBy(getActivity(), AppointOrderActivity.class);
                            break;
                        case 33:
                            app.coverBy(getActivity(), MyRecordActivity.class);
                            break;
                        case 34:
                            // Tiles 34 to 36 open the same CommonWebView and differ only by the
                            // type number, from 10001 to 10003.
                            app.coverByType(getActivity(), CommonWebView.class, 10001);
                            break;
                        case 35:
                            app.coverByType(getActivity(), CommonWebView.class, 10002);
                            break;
                        case 36:
                            app.coverByType(getActivity(), CommonWebView.class, 10003);
                            break;
                        case 37://汉医通太保
                            if (1 == app.AGREE_SIGNATYLE) {
                                app.coverBy(getActivity(), HLDirectPaymentActivity.class);
                            } else {
                                Intent intent = new Intent(getActivity(), SignatyrePadActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setFlags(SCAN_QR_HYT_FLAG);
                                startActivity(intent);
                            }
                            break;
                        case 38:
                            app.submitScan = new SubmitScan(app);
                            app.coverByType(getActivity(), Upload.class, 10004);
                            break;
                        // Every code from 1 to 38 has a case, and codes above 38 are filtered out.
                        // So only codes below 1 that passed the filter reach here.
                        default:
                            break;
                    }

                }
            });
            return convertView;

        }


    }

    /**
     * The dialog shows the custom_view layout, which can be cancelled. Its dial button opens the
     * dialer with the fixed tel: number filled in, but ACTION_DIAL does not place the call itself.
     */
    private void showAlertDialog() {
        LinearLayout customView = (LinearLayout) getActivity()
                .getLayoutInflater().inflate(R.layout.custom_view, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("医疗服务").setView(customView).setCancelable(true)
                .setPositiveButton("拨号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent dialIntent = new Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:4000000000"));
                        getActivity().startActivity(dialIntent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Only a RESULT_OK answer to REQUEST_QR_CODE with non-null data is handled. The scanned text
     * is read from the "result" extra.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_QR_CODE && data != null) {
            scanContent = data.getStringExtra("result");
            getOrderInfo(scanContent);
        }
    }

    /**
     * Sends the scanned text as QRCodeContext and opens a payment screen for the first entry in
     * Results. A null or empty scan returns at once, without a dialog or request.
     */
    private void getOrderInfo(final String result) {
        if (!TextUtils.isEmpty(result)) {
            showDialog(LOADING_DATAS);
            JSONObject jsonObjet = new JSONObject();
            jsonObjet.put("QRCodeContext", result);
            app.post("QRCodeScan", jsonObjet, new App.CallbackJson() {
                @Override
                public void json(JSONObject data) {
                    // The dialog is dismissed before parsing, so it closes even when no screen
                    // opens afterwards.
                    pd.dismiss();
                    JSONObject item = data.getJSONArray("Results").getJSONObject(0);
                    if (item != null) {
                        String codeType = item.getString("QRCodeType");
                        QRCodeScanBean bean = new QRCodeScanBean();
                        bean.setMerchantName(item.getString("MerchantName"));
                        bean.setShopName(item.getString("ShopName"));
                        // PayAmount comes back as a string and is parsed to a double for the bean.
                        bean.setPayAmount(Double.valueOf(item.getString("PayAmount")));
                        bean.setQRCodeType(item.getString("QRCodeType"));
                        Intent intent = null;
                        // The target screen gets the bean under "bean" and the raw scan text under
                        // "QRCodeContext".
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        bundle.putString("QRCodeContext", result);
                        // DrugStore opens PharmacyPayActivity and AMM opens AutoPayActivity.
                        if (codeType.equals("DrugStore")) {
                            intent = new Intent(getActivity(), PharmacyPayActivity.class);
                        } else if (codeType.equals("AMM")) {
                            intent = new Intent(getActivity(), AutoPayActivity.class);
                        }
                        // other code types have no payment screen
                        if (intent != null) {
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
            }, (error) -> {
                // Any error shows the not_app_qr message and closes the loading dialog.
                app.pop(getActivity(), R.string.not_app_qr);
                pd.dismiss();
            });
        }
    }

    /**
     * Creates the ProgressDialog only on the first call and reuses it afterwards, replacing the
     * message each time. It cannot be cancelled, so it stays up until a request callback dismisses
     * it.
     */
    public void showDialog(String message) {
        if (pd == null) {
            pd = new ProgressDialog(getActivity());
        }
        pd.setCancelable(false);
        pd.setMessage(message);
        pd.show();
    }
}
