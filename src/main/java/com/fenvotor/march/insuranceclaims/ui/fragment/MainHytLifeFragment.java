/*
 * Builds a grid of service shortcuts from the number list in app.me.FoundList, where each number n
 * picks icon bitmapIds[n - 1] and the screen that a tap on that icon opens. onCreateView inflates
 * the layout and then calls initFoundView, which drops numbers past the icon table (falling back
 * to a default set if that fails) and attaches a FoundAdapter to the grid. The adapter's getView
 * sizes and fills each cell and gives its icon a click listener. The listener's switch on the same
 * number opens an activity through app. A few entries first replace shared objects held on app or
 * show a dial dialog.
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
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
import com.fenvotor.march.insuranceclaims.util.DensityUtil;
import com.fenvotor.march.insuranceclaims.util.MyGridView;

import java.util.ArrayList;

/**
 * 服务功能宫格页面
 *
 */
public class MainHytLifeFragment extends BaseFragment {

    /**
     * Root view from onCreateView, kept so initFoundView can find the grid inside it; it must be
     * set before initFoundView runs.
     */
    private View inflaterView;


    /**
     * 发现的列表
     */
    private FoundAdapter foundAdapter;

    /**
     * 发现的图标资源集合
     */
    private int[] bitmapIds = new int[]{
            R.mipmap.banance,//余额查询1
            R.mipmap.query,///上传单据2
            R.mipmap.upload,//扫描通道3
            R.mipmap.insurance,//智医保4
            R.mipmap.query_msg,//消息通知5
            R.mipmap.upload_history,//上传历史6

            R.mipmap.yuna,//健康管家7
            R.mipmap.yun_shop2,//产品商城8
            R.mipmap.yun_insure,//云上保9

            R.mipmap.gen,//基因检测10
            R.mipmap.his,//自助就医11
            R.mipmap.pk_bao,//产品详情12

            R.mipmap.internet_buy_medicine,//网购大药13
            R.mipmap.han_yin_tong,//直付服务14
            R.mipmap.online_preliminary,//在线初问15
            R.mipmap.pharmacy,//药房网16
            R.mipmap.jiuzhou,//药房网17
            R.mipmap.system_help,//系统帮助18
            R.mipmap.one_heart,//19
            R.mipmap.ask,//预约挂号和提问 整合20
            R.mipmap.file,//健康档案创建21
            R.mipmap.medical_service, //医疗服务22
            R.mipmap.love, //民族医药23
            R.mipmap.taijiyaodian,//药店24
            R.mipmap.shcode, // 上海医保电子卡 25
            R.mipmap.edu_query, // 额度查询26
            R.mipmap.lipai_query, // 内部理赔查询27
            R.mipmap.public_lipai_query, // 公共理赔查询 28
            R.mipmap.shcode, // 上海医保电子卡 29
            R.mipmap.upload, //文档记录的扫码上传 30
            R.mipmap.upload_history, //上传记录 31
            R.mipmap.appoint_order,//预约订单 32
            R.mipmap.my_record,//我的记录 33
    };

    /**
     * Inflates without attaching to the container, as a fragment must, and builds the grid before
     * returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_main_discovery, container, false);
        // Needs inflaterView assigned on the line above, because it looks up the grid inside it.
        initFoundView();
        return inflaterView;
    }


    public void initFoundView() {
        // This is the list held on app.me, not a copy made here, so the removals below also change
        // the list other code sees through app.me.
        ArrayList<Integer> foundList = app.me.FoundList;
        //移除超出图标数量的条目，出错时使用默认列表
        try {
            // The loop re-reads size() each pass, so it stays within bounds as entries are
            // removed. If FoundList is null, size() throws here and the catch supplies the
            // defaults.
            for (int i = 0; i < foundList.size(); i++) {
                // Numbers are 1-based, so with 33 icons a value of 33 is kept and 34 is dropped.
                // Values below 1 are not filtered here.
                if (foundList.get(i) > bitmapIds.length) {
                    // get(i) returns an Integer, so this calls remove(Object), which drops the
                    // first element equal to that value. Any earlier copy of the same value would
                    // already have been removed, so this is the element at i.
                    foundList.remove(foundList.get(i));
                    // Steps back so the element that slid into position i is checked on the next
                    // pass. For [5, 40, 41, 2], removing 40 moves 41 to index 1, and the decrement
                    // lets it be tested and removed too, leaving [5, 2].
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is a new local list, so app.me.FoundList itself is left as it was.
            foundList = new ArrayList<>();
            // Fills 7 through 12 inclusive, six entries: 健康管家, 产品商城, 云上保, 基因检测, 自助就医 and 产品详情 in
            // the switch below.
            for (int i = 7; i <= 12; i++) {
                foundList.add(i);
            }
        }
        MyGridView foundView = (MyGridView) inflaterView.findViewById(R.id.gv_found);
        // After the try/catch, foundList is either the original non-null list or the fallback. An
        // empty list therefore gets no adapter, and the grid stays empty.
        if (foundList != null && foundList.size() > 0) {
            foundView.setAdapter(
                    foundAdapter = new FoundAdapter(foundList));
        }
        if (foundList != null && foundList.size() > 0) {

        }


    }

    /**
     * 发现的GridView
     */
    class FoundAdapter extends BaseAdapter {
        /**
         * Same list object passed in by initFoundView. Count, items and the click switch all read
         * from it by position.
         */
        private ArrayList<Integer> list;

        public FoundAdapter(ArrayList<Integer> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // One grid cell per number in the list. Duplicate numbers give duplicate cells.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed service number, not an icon resource.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the numbers themselves may repeat.
            return position;
        }

        /**
         * Reuses a recycled cell when one is offered, but the icon image and the click listener
         * are set again on every call, so a reused cell shows the current position's entry.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // First use of a cell: inflate it, find its views once, size the icon and keep the
            // holder in the view's tag so later binds skip these lookups.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_image_icon, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.text_unread = (TextView) convertView.findViewById(R.id.text_unread);
                // Splits the screen width, less 40dp, into three equal icon widths. If dip2px
                // gives 120 px on a 1080 px wide screen, each icon is (1080 - 120) / 3 = 320 px
                // wide.
                viewHolder.iv_icon.getLayoutParams().width = (DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 40)) / 3;
                // Height copies the width, so every icon is square.
                viewHolder.iv_icon.getLayoutParams().height = viewHolder.iv_icon.getLayoutParams().width;
                convertView.setTag(viewHolder);
            } else {
                // A recycled cell already has its holder and size, set in the branch above.
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The service number for this cell is used as a 1-based index into bitmapIds.
            int imgIndex = list.get(position);
            //以防下表越界
            try {
                // Numbers past the table are skipped here as well as in initFoundView, because the
                // adapter reads the list live.
                if (imgIndex <= bitmapIds.length) {
                    // Value 1 maps to bitmapIds[0] and 33 to bitmapIds[32]. A value of 0 or less
                    // gives a negative index, which throws and is caught below, so no icon is set
                    // on that bind.
                    viewHolder.iv_icon.setImageResource(bitmapIds[imgIndex - 1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The unread badge is hidden for every cell in this grid.
            viewHolder.text_unread.setVisibility(View.INVISIBLE);


            // A new listener per bind. It reads list.get(position) when tapped rather than when
            // bound, so it uses whatever value the list holds at that position at tap time.
            viewHolder.iv_icon.setOnClickListener(new
                                                          View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  // Each case number matches the 1-based icon slot in
                                                                  // bitmapIds, so a cell's picture and its target
                                                                  // screen come from the same number.
                                                                  switch (list.get(position)) {
                                                                      case 1:          //余额查询
                                                                          // Only user types 1 to 4 are handled. Any other
                                                                          // UserType makes this tap open nothing, though the
                                                                          // click is still tracked after the switch.
                                                                          if (
                                                                                  app.UserType == 1
                                                                                          || app.UserType == 2) {
                                                                              app.coverBy(getActivity(), GetBalance.class);
                                                                          } else if (app.UserType == 3 || app.UserType == 4) {
                                                                              app.coverBy(getActivity(), HanLianBalance.class);
                                                                          }
                                                                          break;
                                                                      case 2: //上传单据
                                                                          // Puts a new Receipt on app before opening the scan
                                                                          // list, so the screen starts with a fresh object
                                                                          // rather than one left over from earlier.
                                                                          app.receipt = new Receipt(app);
                                                                          app.coverBy(getActivity(), ReceiptScanList.class);
                                                                          break;
                                                                      case 3:          //扫描通道
                                                                          // Same pattern with a new SubmitScan. Cases 21 and
                                                                          // 30 also replace app.submitScan before opening
                                                                          // their screens.
                                                                          app.submitScan = new SubmitScan(app);
                                                                          app.coverBy(getActivity(), Upload.class);
                                                                          break;
                                                                      case 4: //智医保
                                                                          app.coverBy(getActivity(), PiccActivity.class);
                                                                          break;
                                                                      case 5:
                                                                          app.coverBy(getActivity(), Messages.class);

                                                                          break;
                                                                      case 6: //上传历史
                                                                          app.coverBy(getActivity(), UploadHistory.class);
                                                                          break;
                                                                      case 7:
                                                                          //健康管家
                                                                          app.coverBy(getActivity(), CloudCareActivity.class);
                                                                          break;
                                                                      case 8: //产品商城
                                                                          app.coverBy(getActivity(), ProductShopActivity.class);
                                                                          break;
                                                                      case 9: //云上保
                                                                          app.coverBy(getActivity(), YunInsureActivity.class);
                                                                          break;
                                                                      case 10: //基因检测
                                                                          app.coverBy(getActivity(), GeneDetectionActivity.class);
                                                                          break;
                                                                      case 11: //自助就医
                                                                          app.coverBy(getActivity(), MedicalGuideActivity.class);
                                                                          break;
                                                                      case 12:
                                                                          // AGREE_SIGNATYLE equal to 1 goes straight to the
                                                                          // service. Any other value opens the signature pad
                                                                          // first.
                                                                          if (1 == app.AGREE_SIGNATYLE) {
                                                                              app.coverBy(getActivity(), PuKangActivity.class);
                                                                          } else {
                                                                              app.coverBy(getActivity(), PKBSignatyrePadActivity.class);
                                                                          }
                                                                          break;
                                                                      case 13:
                                                                          // Has no target screen. It only shows the NotOpen
                                                                          // text through app.pop.
                                                                          app.pop(getActivity(), getResources().getString(R.string.NotOpen));
                                                                          break;
                                                                      case 14: // 直付服务
                                                                          // Same signature check as case 12. When it fails,
                                                                          // this case starts the signature pad with a
                                                                          // hand-built intent instead of app.coverBy.
                                                                          if (1 == app.AGREE_SIGNATYLE) {
                                                                              app.coverBy(getActivity(), HLDirectPaymentActivity.class);
                                                                          } else {
                                                                              Intent intent2 = new Intent(getActivity(), SignatyrePadActivity.class);
                                                                              intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                              // setFlags replaces every flag on the intent,
                                                                              // including the one added on the line before, so the
                                                                              // intent ends up carrying exactly the value 1002.
                                                                              intent2.setFlags(1002);
                                                                              startActivity(intent2);
                                                                          }
                                                                          break;
                                                                      case 15://在线初问
                                                                          app.coverBy(getActivity(), FreeConsultationActivity.class);
                                                                          break;
                                                                      case 16: // 药房网
                                                                          app.coverBy(getActivity(), PharmacyNetworkActivity.class);
                                                                          break;
                                                                      case 17: // 药房网
                                                                          app.coverBy(getActivity(), JiuZhouNetworkActivity.class);
                                                                          break;
                                                                      case 18: // 系统帮助
                                                                          app.coverBy(getActivity(), HelpActivity.class);
                                                                          break;
                                                                      case 19:
                                                                          app.coverBy(getActivity(), OneHeartActivity.class);
                                                                          break;
                                                                      case 20: //在线咨询
                                                                          app.coverBy(getActivity(), LiveChatActivity.class);
                                                                          break;
                                                                      case 21: //健康档案
                                                                          app.submitScan = new SubmitScan(app);
                                                                          app.coverBy(getActivity(), HealthFileActivity.class);
                                                                          break;
                                                                      case 22: //医疗服务电话
                                                                          // Opens no activity. It shows the medical service
                                                                          // dial dialog defined below.
                                                                          showAlertDialog();
                                                                          break;
                                                                      case 23: //民族医药
                                                                          app.coverBy(getActivity(), LoveChineseMedicineActivity.class);
                                                                          break;
                                                                      case 24: //药店
                                                                          app.coverBy(getActivity(), TaiJiPharmacyActivity.class);
                                                                          break;
                                                                      case 25: //上海医保电子卡
                                                                          // Cases 25 and 29 both open SHMedicareCardActivity,
                                                                          // and both use the same icon in bitmapIds.
                                                                          app.coverBy(getActivity(), SHMedicareCardActivity.class);
                                                                          break;
                                                                      case 26: //额度查询
                                                                          app.coverBy(getActivity(), QuotaQueryActivity.class);
                                                                          break;
                                                                      case 27: //理赔查询
                                                                          app.coverBy(getActivity(), ClaimsQueryActivity.class);
                                                                          break;
                                                                      case 28: //对外理赔查询
                                                                          app.coverBy(getActivity(), ClaimsQuPublicActivity.class);
                                                                          break;
                                                                      case 29: //上海医保电子卡
                                                                          app.coverBy(getActivity(), SHMedicareCardActivity.class);
                                                                          break;
                                                                      case 30: //上传文档记录
                                                                          app.submitScan = new SubmitScan(app);
                                                                          // Unlike case 3, this opens Upload through
                                                                          // coverByType with type 1002, after replacing
                                                                          // app.submitScan.
                                                                          app.coverByType(getActivity(), Upload.class, 1002);
                                                                          break;
                                                                      case 31: //上传文档历史
                                                                          // Opens the same UploadHistory screen as case 6, but
                                                                          // with type 1002 through coverByType.
                                                                          app.coverByType(getActivity(), UploadHistory.class, 1002);
                                                                          break;
                                                                      case 32: //我的预约
                                                                          app.coverBy(getActivity(), AppointOrderActivity.class);
                                                                          break;
                                                                      case 33: //我的单据
                                                                          app.coverBy(getActivity(), MyRecordActivity.class);
                                                                          break;
                                                                      // Unknown numbers open nothing. Values above 33
                                                                      // rarely get here, because initFoundView filters
                                                                      // them out before the adapter is built.
                                                                      default:
                                                                          break;
                                                                  }
                                                                  // Runs after the switch for every tap, including
                                                                  // taps that opened nothing.
                                                                  SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                                              }
                                                          }
            );
            // The same cell object is returned whether it was inflated or recycled, now bound to
            // this position.
            return convertView;
        }

        /**
         * Holder stored in each cell's tag, so getView finds the icon and badge without searching
         * the view tree again.
         */
        class ViewHolder {
            ImageView iv_icon;
            TextView text_unread;
        }
    }


    /**
     * 医疗服务拨号对话框
     */
    private void showAlertDialog() {
        // Inflated with a null parent because the dialog, not a layout here, becomes its
        // container.
        LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.custom_view, null);
        // Cancelable, so back or a touch outside closes the dialog without dialling.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("医疗服务")
                .setView(linearLayout)
                .setCancelable(true)
                .setPositiveButton("拨号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to press call, and the call-phone permission is not needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                        getActivity().startActivity(intent);
                        // Both buttons report the tap to the analytics helper after doing their
                        // own work.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the dialog explicitly, then tracks the tap the same way as the
                        // dial button.
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create();

        // The dialog is built new on each call and not kept in a field, so each tap on case 22
        // shows a fresh one.
        dialog.show();

    }

    /**
     * Holds 1002, the same number passed as the type in cases 30 and 31 and set as the intent
     * flags in case 14.
     */
    private final static int SCAN_QR_HYT_FLAG = 1002;

}
