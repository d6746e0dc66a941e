/*
 * Shows a grid of feature icons whose entries come from the integer ids in app.me.FoundList, and
 * routes a tap on each icon to its matching screen. onCreateView inflates the layout and then
 * calls initFoundView. initFoundView prunes ids beyond the icon table, falls back to ids 7 to 12
 * if reading the list throws, and attaches a FoundAdapter to the grid. Each id is 1-based: it
 * picks icon bitmapIds[id - 1] in getView and the case with the same number in the click switch,
 * so the array order and the switch cases must stay aligned. Some entries open screens through
 * app.coverByType with an extra number, and id 22 opens a dialer dialog.
 */
package com.fenvotor.march.insuranceclaims.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.CloudCareActivity;
import com.fenvotor.march.insuranceclaims.GetBalance;
import com.fenvotor.march.insuranceclaims.HelpActivity;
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
import com.fenvotor.march.insuranceclaims.ui.homepage.ClaimsQuPublicActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.ClaimsQueryActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.QuotaQueryActivity;
import com.fenvotor.march.insuranceclaims.ui.webview.CommonWebView;
import com.fenvotor.march.insuranceclaims.util.DensityUtil;
import com.fenvotor.march.insuranceclaims.util.MyGridView;

import java.util.ArrayList;

public class MainDiscoveryFragment extends BaseFragment {

    /**
     * Root view of the fragment. initFoundView finds the grid in it, so it must be set before
     * initFoundView runs.
     */
    private View inflaterView;
    private FoundAdapter foundAdapter;

    //!!!!!!请在对应的位置添加相应图标,可以只在下面图片标识便于确认几项
    private int[] bitmapIds = new int[]{
            R.mipmap.banance,//0余额
            R.mipmap.query,//1图片查询
            R.mipmap.upload,//2上传
            R.mipmap.insurance,//3保险公司选择
            R.mipmap.query_msg,//4信息查询
            R.mipmap.upload_history,//5上传历史
            R.mipmap.yuna,//6云纳服务
            R.mipmap.yun_shop2,//7云店
            R.mipmap.yun_insure,//8云理赔

            R.mipmap.gen,//9基因检测
            R.mipmap.his,//10电子影像
            R.mipmap.pk_bao,//11扑康保
            R.mipmap.internet_buy_medicine,//防疫互联网购药 12
            R.mipmap.han_yin_tong,//13瀚银通
            R.mipmap.online_preliminary,//线上初诊 14
            R.mipmap.pharmacy,//15
            R.mipmap.jiuzhou,//16
            R.mipmap.system_help,//17平台帮助
            R.mipmap.one_heart,//18一哈查询
            R.mipmap.ask,//19AI问答
            R.mipmap.file,//20
            R.mipmap.medical_service,//21
            R.mipmap.love,//22
            R.mipmap.taijiyaodian,//23
            R.mipmap.shcode,//太保医保码24
            R.mipmap.edu_query,//25
            R.mipmap.lipai_query,//26
            R.mipmap.public_lipai_query,//27

            R.mipmap.shcode,//太保医保码28

            R.mipmap.upload,//自助理赔申请29
            R.mipmap.upload_history,//自助理赔记录
            R.mipmap.appoint_order,//专科预约
            R.mipmap.my_record,//32
            R.mipmap.dian_cao_liu_wei,
            R.mipmap.ji_yin_jian_ce,
            R.mipmap.pian_zai_huang,
            R.mipmap.han_yin_tong_taibao,
            R.mipmap.upload
    };

    /**
     * Used as the intent flags when the signing pad is started from ids 14 and 37.
     */
    private static final int SCAN_QR_HYT_FLAG = 1002;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container supplies layout params but the view is not added
        // to it here.
        inflaterView = inflater.inflate(R.layout.fragment_main_discovery, container, false);
        // Must follow the inflate, because initFoundView reads inflaterView.
        initFoundView();
        return inflaterView;
    }

    public void initFoundView() {
        // This is the same list object as app.me.FoundList, so the pruning below removes ids from
        // the shared list itself, not from a copy.
        ArrayList<Integer> list = app.me.FoundList;

        // Any exception here, such as a NullPointerException when FoundList is null, replaces the
        // local list with ids 7 to 12.
        try {
            for (int i = 0; i < list.size(); i++) {
                // Ids up to bitmapIds.length are kept because id N uses bitmapIds[N - 1]. With 38
                // icons, id 38 stays and id 39 is removed.
                if (list.get(i) > bitmapIds.length) {
                    // The Integer cast selects remove(Object), which deletes by value rather than
                    // by index; without it, an id such as 40 would be read as index 40.
                    list.remove((Integer) list.get(i));
                    // Steps back so the element shifted into slot i is checked too. For [5, 40,
                    // 41, 12], removing 40 moves 41 into slot 1, which is then removed as well,
                    // leaving [5, 12].
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<Integer>();
            // The fallback is ids 7 through 12, six icons. It is a new local list and does not
            // replace app.me.FoundList.
            for (int i = 7; i <= 12; i++) {
                list.add(i);
            }
        }
        MyGridView gv = (MyGridView) inflaterView.findViewById(R.id.gv_found);
        // When the list is empty, no adapter is attached here, so this call puts nothing into the
        // grid.
        if (list != null && list.size() > 0) {
            foundAdapter = new FoundAdapter(list);
            // The adapter keeps this same list object rather than a copy.
            gv.setAdapter(foundAdapter);
        }

        if (list != null && list.size() == 0) {

        }
    }

    /**
     * Grid adapter over feature ids. Each cell shows the icon for its id and dispatches taps by
     * that same id.
     */
    class FoundAdapter extends BaseAdapter {

        /**
         * Read again inside the click listener, so a tap acts on the id held at that position when
         * the tap happens.
         */
        private ArrayList<Integer> list;

        public FoundAdapter(ArrayList<Integer> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids follow grid slots rather than features.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new view is inflated and sized only here; reused views get their holder back from
            // the tag.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_image_icon, null);
                vh = new ViewHolder();
                vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                vh.text_unread = (TextView) convertView.findViewById(R.id.text_unread);
                // The icons are square, three per row, after a 40 dp margin. If getScreenWidth
                // returns 1080 and dip2px returns 120, both width and height become (1080 - 120) /
                // 3 = 320 px.
                vh.iv_icon.getLayoutParams().width = (DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 40)) / 3;
                vh.iv_icon.getLayoutParams().height = vh.iv_icon.getLayoutParams().width;
                convertView.setTag(vh);
            } else vh = (ViewHolder) convertView.getTag();
            // Unboxed 1-based feature id for this position.
            int temp = list.get(position);
            //不得超过最大长度
            try {
                // Id 1 draws bitmapIds[0]. An id of 0 or below gives a negative index; the
                // exception is printed and no image is set during this bind.
                if (temp <= bitmapIds.length) vh.iv_icon.setImageResource(bitmapIds[temp - 1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The unread badge is hidden for every icon.
            vh.text_unread.setVisibility(View.INVISIBLE);
            // A new listener is set on each bind, replacing the one left from the view's previous
            // position.
            vh.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids without a matching case do nothing when tapped.
                    switch (list.get(position)) {
                        //1余额，2扫描列表，3上传，4赔付，
                        case 1:
                            // User types 1 and 2 open GetBalance, and 3 and 4 open HanLianBalance;
                            // any other user type opens nothing.
                            if (app.UserType == 1 || app.UserType == 2)
                                app.coverBy(getActivity(), GetBalance.class);
                            else if (app.UserType == 3 || app.UserType == 4)
                                app.coverBy(getActivity(), HanLianBalance.class);
                            break;
                        case 2:
                            // A fresh Receipt is stored on app before the scan list opens.
                            app.receipt = new Receipt(app);
                            app.coverBy(getActivity(), ReceiptScanList.class);
                            break;
                        case 3:
                            // A fresh SubmitScan is stored on app before Upload opens. Ids 21, 30
                            // and 38 do the same before their screens.
                            app.submitScan = new SubmitScan(app);
                            app.coverBy(getActivity(), Upload.class);
                            break;
                        case 4:
                            app.coverBy(getActivity(), PiccActivity.class);
                            break;
                        //5信息消息 ，6上传历史

                        case 5:
                            app.coverBy(getActivity(), Messages.class);
                            break;
                        case 6:
                            app.coverBy(getActivity(), UploadHistory.class);
                            break;
                        //7云纳服务，8云店，9云理赔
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
                            // PuKangActivity opens only when AGREE_SIGNATYLE is 1; otherwise the
                            // PKB signing pad is opened instead.
                            if (1 == app.AGREE_SIGNATYLE) {
                                app.coverBy(getActivity(), PuKangActivity.class);
                            } else {
                                app.coverBy(getActivity(), PKBSignatyrePadActivity.class);
                            }
                            break;
                        case 13:
                            // Opens no screen and shows the NotOpen string through app.pop.
                            app.pop(getActivity(), getResources().getString(R.string.NotOpen));
                            break;
                        case 14:
                            //直赔鸿联 先判断是否签约
                            if (1 == app.AGREE_SIGNATYLE) {
                                app.coverBy(getActivity(), HLDirectPaymentActivity.class);
                            } else {
                                // When not signed, the signing pad is started directly with
                                // startActivity instead of app.coverBy. Id 37 repeats this same
                                // branch.
                                Intent intent = new Intent(getActivity(), SignatyrePadActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
                            app.submitScan = new SubmitScan(app);
                            app.coverBy(getActivity(), HealthFileActivity.class);
                            break;
                        case 22:
                            // Shows the medical-service dialog instead of opening a screen.
                            showAlertDialog();
                            break;
                        case 23:
                            app.coverBy(getActivity(), LoveChineseMedicineActivity.class);
                            break;
                        case 24:
                            app.coverBy(getActivity(), TaiJiPharmacyActivity.class);
                            break;
                        case 25:
                            // Ids 25 and 29 both open SHMedicareCardActivity.
                            app.coverBy(getActivity(), SHMedicareCardActivity.class);
                            break;
                        case 26: //额度查询
                            app.coverBy(getActivity(), QuotaQueryActivity.class);
                            break;
                        case 27: //理赔查询（图片）
                            app.coverBy(getActivity(), ClaimsQueryActivity.class);
                            break;
                        case 28: //理赔查询 (公共平台)
                            app.coverBy(getActivity(), ClaimsQuPublicActivity.class);
                            break;

                        case 29://太保医保码
                            app.coverBy(getActivity(), SHMedicareCardActivity.class);
                            break;

                        case 30:
                            app.submitScan = new SubmitScan(app);
                            // coverByType passes a number along with the target class: 1002 here
                            // and for id 31.
                            app.coverByType(getActivity(), Upload.class,1002);
                            break;
                        case 31:
                            app.coverByType(getActivity(), UploadHistory.class,1002);
                            break;
                        case 32:
                            app.coverBy(getActivity(), AppointOrderActivity.class);
                            break;
                        case 33:
                            app.coverBy(getActivity(), MyRecordActivity.class);
                            break;

                        case 34:
                            // Ids 34, 35 and 36 all open CommonWebView and differ only by the
                            // number passed: 10001, 10002 or 10003.
                            app.coverByType(getActivity(), CommonWebView.class,10001);
                            break;

                        case 35:
                            app.coverByType(getActivity(), CommonWebView.class,10002);
                            break;

                        case 36:
                            app.coverByType(getActivity(), CommonWebView.class,10003);
                            break;

                        case 37:
                                //直赔鸿联
                            if (1 == app.AGREE_SIGNATYLE) {
                                // Same signing check and the same two branches as id 14.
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
                            // Same as id 30, except that the number passed is 10004.
                            app.coverByType(getActivity(), Upload.class,10004);
                            break;

                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the icon and badge views of one grid cell in that cell's tag.
         */
        class ViewHolder {
            ImageView iv_icon;
            TextView text_unread;
        }
    }


    /**
     * Builds and shows a cancelable dialog with the custom_view layout, a dial button and a cancel
     * button.
     */
    private void showAlertDialog() {
        LinearLayout customView = (LinearLayout) this.getActivity().getLayoutInflater().inflate(R.layout.custom_view, null);
        // 下端实例化包含自定义视图的构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity()).setTitle("医疗服务").setView(customView).setCancelable(true).setPositiveButton("拨号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number filled in. The user still places
                // the call, so no call permission is needed.
                Intent dialIntent = new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                MainDiscoveryFragment.this.getActivity().startActivity(dialIntent);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog and starts nothing.
                dialog.dismiss();
            }
        });

        // The builder is turned into a dialog and shown at once; nothing keeps a reference to it
        // afterwards.
        AlertDialog dialog = builder.create();
        dialog.show();

    }

}
