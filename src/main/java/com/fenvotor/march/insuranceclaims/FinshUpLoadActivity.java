/*
 * Confirmation screen shown after an upload. It displays the claim number held in app.submitScan,
 * shows any AlterMessage extra in a modal dialog, and shows the finalTips text from the app's tips
 * JSON. The back arrow and the OK button both clear App.name and close the screen. For company IDs
 * 110 and 219, a retry button restarts the upload flow with a fresh SubmitScan, taking the upload
 * flag from App.upload_need_shenqingshu. toUploadFile is a separate entry point that routes to one
 * of several upload screens by company.
 */
package com.fenvotor.march.insuranceclaims;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altetra.add_need.ZhejiangRenbaoApplyActivity;
import com.altetra.guoshou.UploadJiancai;
import com.altetra.insureinfo.NewUploadInsureInfoActivity;
import com.altetra.jinka.NewUploadInsureInfojinkaActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.transaction.SubmitScan;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.io.File;

@ContentView(R.layout.activity_finish_upload)
public class FinshUpLoadActivity extends ICActivity {

    private static final String TAG = "FinshUpLoadActivity";
    private File outCachePath;
    private File outFilePath;
    @ViewInject(R.id.toolBars)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_claim_form_id)
    private TextView tv_claim_form_id;

    @ViewInject(R.id.again)
    private TextView againBtn;

    @ViewInject(R.id.tipsLayout)
    private LinearLayout tipsLayout;

    @ViewInject(R.id.tipsTv)
    private TextView tipsTv;

    @ViewInject(R.id.okBtn)
    private TextView okBtn;

    private ProgressDialog progressBar;
    private String sdPath;
    private String oneceScanid;

    int width;
    private AlertDialog alertDialog;
    private String alterString;
    private JSONObject tipsJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @ViewInject fields and applies the @ContentView layout; every view field below
        // is null until this runs.
        ViewUtils.inject(this);

        // app.tipsString must be JSON text; its finalTips key is read at the end of onCreate.
        tipsJson = JSONObject.parseObject(app.tipsString);

        toolbar.setTitle("上传完成");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.name = null;
                FinshUpLoadActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        okBtn.setOnClickListener(v -> {
            App.name = null;
            FinshUpLoadActivity.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        alterString = getIntent().getStringExtra("AlterMessage");
        // The current scan ID is saved before any retry, because the retry handler replaces
        // app.submitScan and then copies this ID back for company 219.
        oneceScanid = app.submitScan.ScanId;
        if (app.me.PCompanyID == 110 || app.me.PCompanyID == 219) {
            againBtn.setVisibility(View.VISIBLE);
        }


        againBtn.setOnClickListener(view -> {
            // Each case builds a new SubmitScan and opens Upload with a flag: 0 gives 1001, 1
            // gives 10004, 2 gives 10005 and 3 gives 1002. For company 219 the saved scan ID is
            // kept and isAginUoload is set. Any other value opens nothing, and the screen stays
            // open.
            switch (App.upload_need_shenqingshu) {

                case 0:
                    app.submitScan = new SubmitScan(app);
                    if (app.me.PCompanyID == 219) {
                        app.submitScan.ScanId = oneceScanid;
                        app.isAginUoload = true;
                    }
                    app.coverByType(FinshUpLoadActivity.this, Upload.class, 1001);
                    finish();
                    break;
                case 1:
                    app.submitScan = new SubmitScan(app);
                    if (app.me.PCompanyID == 219) {
                        app.submitScan.ScanId = oneceScanid;
                        app.isAginUoload = true;
                    }
                    app.coverByType(FinshUpLoadActivity.this, Upload.class, 10004);
                    finish();
                    break;

                case 2:
                    app.submitScan = new SubmitScan(app);
                    if (app.me.PCompanyID == 219) {
                        app.submitScan.ScanId = oneceScanid;
                        app.isAginUoload = true;
                    }
                    app.coverByType(FinshUpLoadActivity.this, Upload.class, 10005);
                    finish();
                    break;

                case 3:
                    app.submitScan = new SubmitScan(app);
                    if (app.me.PCompanyID == 219) {
                        app.submitScan.ScanId = oneceScanid;
                        app.isAginUoload = true;
                    }
                    app.coverByType(FinshUpLoadActivity.this, Upload.class, 1002);
                    finish();
                    break;
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });

        Log.i("====", app.InsuranceMsgUrl);

        // The claim number is read from the scan that was just submitted, since app.submitScan is
        // replaced only when the retry button is pressed.
        tv_claim_form_id.setText("您本次申请的理赔号为:" + app.submitScan.ClaimFormId);


        if (1 == AppConstant.VISIABLE_DIALOG) {
                tipsLayout.setVisibility(View.VISIBLE);
            }


        // The dialog is shown only for a non-empty AlterMessage extra; a missing extra gives null
        // and is skipped.
        if (alterString != null && alterString.length() > 0) {
          showDialog();
        }

        String finalTips = tipsJson.getString("finalTips");
        tipsTv.setText(finalTips);
    }
    /**
     * Shows alterString in a dialog that cannot be cancelled by back or outside taps; its only
     * button has no listener, so pressing it just closes the dialog.
     */
    private void showDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(alterString);
        builder.setTitle("提示：");
        builder.setCancelable(false);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("确定", null);
        builder.show();

    }

    private Bitmap getBitmap(int resId) {
        //获取资源图片
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first decode only reads the image bounds into opt and allocates no pixels; the
        // second decode, with inJustDecodeBounds cleared, returns the pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, opt);


        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Stores the screen width in the width field; the sample size below does not depend on it.
        width = dm.widthPixels;
        opt.inJustDecodeBounds = false;

        // A sample size of 2 halves each dimension, so a 1000 by 800 resource decodes to 500 by
        // 400.
        opt.inSampleSize = 2;
        Log.i("test", "inSampleSize========>" + opt.inSampleSize);


        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, opt);

        Log.i("test", "bitmap.getHeight()==>" + bitmap.getHeight());
        Log.i("test", "bitmap.getWidth()==>" + bitmap.getWidth());
        Log.i("test", "=====================================================");

        return bitmap;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Starts a fresh SubmitScan and maps flag 0, 1 and 2 to 1001, 10004 and 10005; any other flag
     * keeps the default 1001.
     */
    public void toUploadFile(int flag) {
        app.submitScan = new SubmitScan(app);
        int uploadFlag = 1001;
        switch (flag) {
            case 0:
                uploadFlag = 1001;
                break;
            case 1:
                uploadFlag = 10004;
                break;
            case 2:
                uploadFlag = 10005;
                break;

        }

        // Routes by company. The PCompanyID checks run first, then the InsuranceCompanyId checks,
        // and the first match returns, so a user matching both is routed by PCompanyID. Only the
        // final fallback opens Upload through coverByType; the other screens open through
        // coverByTypeDefault.
        if (app.me.PCompanyID == 360 || app.me.PCompanyID == 358) {
            app.coverByTypeDefault(this, NewUploadInsureInfojinkaActivity.class, uploadFlag);
            return;
        }

        if (app.me.PCompanyID == 380) {
            app.coverByTypeDefault(this, UploadJiancai.class, uploadFlag);
            return;
        }
        if (app.InsuranceCompanyId == 23
                || app.InsuranceCompanyId == 24
                || app.InsuranceCompanyId == 28
                || app.InsuranceCompanyId == 1
                || app.InsuranceCompanyId == 46) {

            app.coverByTypeDefault(this, NewUploadInsureInfoActivity.class, uploadFlag);
            return;
        }

        if (app.InsuranceCompanyId == 18) {

            app.coverByTypeDefault(this, ZhejiangRenbaoApplyActivity.class, uploadFlag);
            return;
        }

        app.coverByType(this, Upload.class, uploadFlag);


    }
}
