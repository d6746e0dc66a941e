/*
 * Builds the "all functions" list screen from the feature codes in app.me.IndexList and sends a
 * tap on a row to the matching screen. onCreate folds related codes into one shared display code
 * and removes duplicates. For each row it stores in mIcons the first raw code that produced that
 * row's display code. AuthorityHelp turns the display codes into icon and title items that the
 * adapter binds. onItemClick switches on the raw code from mIcons rather than the display code, so
 * a merged row opens the screen of whichever grouped code came first. Several branches reset
 * shared state on app, or check app.UserType or app.AGREE_SIGNATYLE, before they navigate.
 */
package com.fenvotor.march.insuranceclaims.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.AddFeesActivity;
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
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.LiveChatActivity;
import com.fenvotor.march.insuranceclaims.adapter.smartrefresh.BaseRecyclerAdapter;
import com.fenvotor.march.insuranceclaims.adapter.smartrefresh.SmartViewHolder;
import com.fenvotor.march.insuranceclaims.piccactivity.DealPasswordActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.FreeConsultationActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.GeneDetectionActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HLDirectPaymentActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianBalance;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianDealActivity;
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
import com.fenvotor.march.insuranceclaims.ui.homepage.HealthFileActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.QuotaQueryActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.TiJianYuYueActivity;
import com.fenvotor.march.insuranceclaims.ui.webview.CommonWebView;
import com.fenvotor.march.insuranceclaims.util.JudgeNullUtil;
import com.fenvotor.march.insuranceclaims.widget.tableview.AuthorityHelp;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity implements AdapterView.OnItemClickListener itself, and onCreate hands this instance
 * to the adapter.
 */
public class AllFunctionActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {


    @ViewInject(R.id.recyclerView)
    RecyclerView mRecycleView;
    BaseRecyclerAdapter<AuthorityHelp.AuthorityIcon> mAdapter;
    /**
     * Holds the raw feature code for each displayed row, in the same order as the display codes
     * passed to AuthorityHelp.
     */
    private ArrayList<Integer> mIcons = new ArrayList<>();

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_all_function;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which sets the content view in BaseToolBarActivity, so the
        // annotated mRecycleView has a view to bind to.
        ViewUtils.inject(this);

        getToolbarTitle().setText("全部功能");

        // Codes come from app.me.IndexList; taps in onItemClick are resolved by position against
        // mIcons, which holds for each merged row the first raw code that fell into it.
        ArrayList<Integer> origin = app.me.IndexList;

        // 同类功能项合并为同一个图标
        ArrayList<Integer> IndexList = new ArrayList<>();
        // Maps each display code to the first raw code that produced it; the containsKey check
        // below ignores later raw codes of the same group.
        HashMap<Integer, Integer> rawCodes = new HashMap<>();
        for (int i = 0; i < origin.size(); i++) {
            IndexList.add(origin.get(i));

            // Because get returns an Integer, remove(Object) is chosen here, so it drops the first
            // element equal to that value rather than the element at index i. The group's display
            // code is then appended, so the list keeps its length and its last element is the
            // display code for origin.get(i).
            if (origin.get(i) == 3 || origin.get(i) == 30 || origin.get(i) == 38 || origin.get(i) == 39) {
                IndexList.remove(IndexList.get(i));
                IndexList.add(3);
            } else if (origin.get(i) == 2 || origin.get(i) == 26 || origin.get(i) == 27 || origin.get(i) == 28) {
                IndexList.remove(IndexList.get(i));
                IndexList.add(2);
            } else if (origin.get(i) == 6 || origin.get(i) == 31) {
                IndexList.remove(IndexList.get(i));
                IndexList.add(6);
            } else if (origin.get(i) == 10 || origin.get(i) == 35) {
                IndexList.remove(IndexList.get(i));
                IndexList.add(10);
            } else if (origin.get(i) == 14 || origin.get(i) == 37) {
                IndexList.remove(IndexList.get(i));
                IndexList.add(14);
            } else if (origin.get(i) == 25 || origin.get(i) == 29) {
                IndexList.remove(IndexList.get(i));
                IndexList.add(25);
            }
            // Example: origin [30, 5, 3] ends as IndexList [5, 3, 3] with rawCodes {3=30, 5=5},
            // because code 3 was first reached through raw code 30.
            if (!rawCodes.containsKey(IndexList.get(IndexList.size() - 1))) {
                rawCodes.put(IndexList.get(IndexList.size() - 1), origin.get(i));
            }
        }

        ArrayList<Integer> icons = new ArrayList<>();

        // Keeps each display code once, in first-seen order, and pairs it with its recorded raw
        // code. For the example above, icons becomes [5, 3] and mIcons becomes [5, 30], so a tap
        // on the second row is handled as code 30.
        for (int image : IndexList) {
            if (!icons.contains(image)) {
                icons.add(image);
                mIcons.add(rawCodes.get(image));
            }
        }
        List<AuthorityHelp.AuthorityIcon> mAuthorityItems = AuthorityHelp.getAuthorityIcon(icons);
        // When iList rejects the item list, the method returns before the layout manager and
        // adapter are attached, so the screen shows an empty list.
        if (!JudgeNullUtil.iList(mAuthorityItems)) {
            return;
        }

        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The activity is passed as the third constructor argument.
        mAdapter = new BaseRecyclerAdapter<AuthorityHelp.AuthorityIcon>(mAuthorityItems, R.layout.all_function_item, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, AuthorityHelp.AuthorityIcon model, int position) {
                // A ResId of -1 marks an item without an icon, and then the image view is not
                // touched. In the same way, the title is set only when the name passes iStr.
                if (model.ResId != -1) {
                    holder.image(R.id.iv_function_icon, model.ResId);
                }
                if (JudgeNullUtil.iStr(model.name)) {
                    holder.text(R.id.tv_function_title, model.name);
                }
            }
        };

        mRecycleView.setAdapter(mAdapter);
    }


    /**
     * Request code for the QR scanner that case 47 starts for a result.
     */
    private static final int REQUEST_QR_CODE = 2;
    /**
     * Used as the type value passed to coverByType for codes 30 and 31, and as the intent flags
     * value for the signature pad in cases 14 and 37.
     */
    private static final int SCAN_QR_HYT_FLAG = 1002;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Because the raw code is used, grouped codes such as 26, 30 or 37 keep their own
        // destinations even though each shares a row with others.
        switch (mIcons.get(i)) {
            case 1:
                // The balance screen depends on the user type: types 1 and 2 open GetBalance,
                // types 3 and 4 open HanLianBalance, and any other value opens nothing.
                if (app.UserType == 1 || app.UserType == 2)
                    app.coverBy(this, GetBalance.class);
                else if (app.UserType == 3 || app.UserType == 4)
                    app.coverBy(this, HanLianBalance.class); //电子账户查询
                break;
            case 2:
                // A new Receipt is placed on app before the list opens, replacing whatever an
                // earlier visit left there.
                app.receipt = new Receipt(app);
                app.coverBy(this, ReceiptScanList.class);
                break;
            case 3:
                // Codes 3, 21, 30 and 38 each put a fresh SubmitScan on app before their screen
                // opens.
                app.submitScan = new SubmitScan(app);
                app.coverBy(this, Upload.class);
                break;
            case 4:
                app.coverBy(this, PiccActivity.class);
                break;
            case 5:
                app.coverBy(this, Messages.class);
                break;
            case 6:
                app.coverBy(this, UploadHistory.class);
                break;
            case 7:
                app.coverBy(this, CloudCareActivity.class);
                break;
            case 8:
                app.coverBy(this, ProductShopActivity.class);
                break;
            case 9:
                app.coverBy(this, YunInsureActivity.class);
                break;
            case 10:
                app.coverBy(this, GeneDetectionActivity.class);
                break;
            case 11:
                app.coverBy(this, MedicalGuideActivity.class);
                break;
            case 12:
                // When AGREE_SIGNATYLE equals 1 the service screen opens directly; otherwise the
                // signature pad is shown instead.
                if (1 == app.AGREE_SIGNATYLE) {
                    app.coverBy(this, PuKangActivity.class);
                } else {
                    app.coverBy(this, PKBSignatyrePadActivity.class);
                }
                break;
            case 13:
                app.pop(this, getResources().getString(R.string.NotOpen)); //敬请期待
                break;
            case 14:
                // Codes 14 and 37 take the same two paths: the direct-payment screen once the
                // signature is agreed, otherwise the signature pad.
                if (1 == app.AGREE_SIGNATYLE) {
                    app.coverBy(this, HLDirectPaymentActivity.class);
                } else {
                    Intent intent = new Intent(this, SignatyrePadActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(SCAN_QR_HYT_FLAG);
                    startActivity(intent);
                }
                break;
            case 15:
                app.coverBy(this, FreeConsultationActivity.class);
                break;
            case 16:
                app.coverBy(this, PharmacyNetworkActivity.class);
                break;
            case 17:
                app.coverBy(this, JiuZhouNetworkActivity.class);
                break;
            case 18:
                app.coverBy(this, HelpActivity.class);
                break;
            case 19:
                app.coverBy(this, OneHeartActivity.class);
                break;
            case 20:
                app.coverBy(this, LiveChatActivity.class);
                break;
            case 21:
                app.submitScan = new SubmitScan(app);
                app.coverBy(this, HealthFileActivity.class);
                break;
            case 23:
                app.coverBy(this, LoveChineseMedicineActivity.class);
                break;
            case 24:
                app.coverBy(this, TaiJiPharmacyActivity.class);
                break;
            case 25:
                app.coverBy(this, SHMedicareCardActivity.class);
                break;
            case 26:
                app.coverBy(this, QuotaQueryActivity.class);
                break;
            case 27:
                app.coverBy(this, ClaimsQueryActivity.class);
                break;
            case 28:
                app.coverBy(this, ClaimsQuPublicActivity.class);
                break;
            case 29:
                app.coverBy(this, SHMedicareCardActivity.class);
                break;
            case 30:
                app.submitScan = new SubmitScan(app);
                app.coverByType(this, Upload.class, SCAN_QR_HYT_FLAG);
                break;
            case 31:
                app.coverByType(this, UploadHistory.class, SCAN_QR_HYT_FLAG);
                break;
            case 32:
                app.coverBy(this, AppointOrderActivity.class);
                break;
            case 33:
                app.coverBy(this, MyRecordActivity.class);
                break;
            case 34:
                // Codes 34, 35 and 36 open the same web view and differ only in the type value
                // given to coverByType.
                app.coverByType(this, CommonWebView.class, 10001);
                break;
            case 35:
                app.coverByType(this, CommonWebView.class, 10002);
                break;
            case 36:
                app.coverByType(this, CommonWebView.class, 10003);
                break;
            case 37:
                if (1 == app.AGREE_SIGNATYLE) {
                    app.coverBy(this, HLDirectPaymentActivity.class);
                } else {
                    Intent intent = new Intent(this, SignatyrePadActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(SCAN_QR_HYT_FLAG);
                    startActivity(intent);
                }
                break;
            case 38:
                app.submitScan = new SubmitScan(app);
                app.coverByType(this, Upload.class, 10004);
                break;
            case 40:
                app.coverByType(this, TiJianYuYueActivity.class, 10007);
                break;
            case 41: //电子账户查询
                app.coverBy(this, HanLianBalance.class);
                break;
            case 42:
                app.coverBy(this, HanLianDealActivity.class);
                break;
            case 43:
                app.coverBy(this, DrugStoreActivity.class);
                break;
            case 44:
                app.coverBy(this, DealPasswordActivity.class);
                break;
            case 45:
                app.coverBy(this, AddFeesActivity.class); //补缴费用
                break;
            case 46:
                app.coverBy(this, NearByDrugActivity.class);
                break;
            case 47:
                startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_QR_CODE);
                break;
        }
        // Runs after every branch, including codes that match no case, so every tap is reported to
        // the tracker.
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
    }

}
