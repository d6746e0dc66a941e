/*
 * Runs a three-step photo upload for a claim: invoices (step 0), case records (step 1) and drug
 * lists (step 2). The current step lives in app.submitScan.current_upload_step, and the entries
 * live in app.submitScan.ClaimInfos, both of which sit on the shared app object. Each camera or
 * gallery photo is scaled, saturation-adjusted, JPEG-compressed, Base64-encoded and posted to
 * "UploadFile". On success a ClaimInfo carrying the returned FilePath and a thumbnail is added,
 * and the grid shows only entries whose Type matches the current step. onNext validates and
 * advances the step, and the last step posts every entry to "NewSubmitScan".
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetra.myview.AotuHeightGridView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.FinshUpLoadActivity;
import com.fenvotor.march.insuranceclaims.PhotoView;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.UploadPhoto;
import com.fenvotor.march.insuranceclaims.Util;
import com.fenvotor.march.insuranceclaims.transaction.SubmitScan;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.view.PermissionsActivity;
import com.fenvotor.march.insuranceclaims.view.PermissionsChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class NewSubmitUpload extends ICActivityWithTitle {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_upload_photo);
        // The camera app can cause this activity to be recreated, and onActivityResult needs the
        // path chosen before the capture to find the picture, so the path is restored here.
        if (savedInstanceState != null)
            photoFromCameraPath = savedInstanceState.getString("photoFromCameraPath");
        // This is a prefix only: onAddFromCamera appends the current time in milliseconds and
        // ".jpg" to it.
        UPLOAD_TMP = Util.getExternalStorageRoot() + "/" + getString(R.string.app_name) + "/upload_tmp_";
        // updateUI, the adapter and every button handler read app.submitScan, so without it the
        // screen leaves before any view is set up.
        if (app.submitScan == null) {
            app.back(this);
            return;
        }

        toolbar = (Toolbar) findViewById(R.id.toolBars);
        toolbar.setTitle("上传发票");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        plaseUploadFapiaoTv=findViewById(R.id.plaseUploadFapiaoTv);
        contentLayout=(RelativeLayout) findViewById(R.id.contentLayout);
        contentLayout_2=(LinearLayout) findViewById(R.id.contentLayout_2);
        linearLayout_view=(LinearLayout) findViewById(R.id.linearLayout_view);
        btn_next = (Button) findViewById(R.id.btn_next);
        text_subhead = (TextView) findViewById(R.id.compensate_4);
        text_invoice_date = (TextView) findViewById(R.id.text_invoice_date);

        gridView = (AotuHeightGridView) findViewById(R.id.gridView);
        adapter = new mAdapter(this);
        gridView.setAdapter(adapter);
        adapter.setOnDataChange(new UploadPhoto.OnDataChange() {
            @Override
            public void onChange() {
                // This runs after every adapter refresh. The button text identifies the invoice
                // step, so it must match the label set in updateUI. Once any entry of any type
                // exists, the hint is hidden; this listener never makes it visible again.
                if("下一步 上传病例".equals(btn_next.getText().toString())){

                    if(app.submitScan.ClaimInfos.size()>0){
                        plaseUploadFapiaoTv.setVisibility(View.GONE);
                    }
                }
            }
        });
        // This call must come after the adapter is created, because updateUI ends by calling
        // adapter.notifyDataSetChanged.
        updateUI();

        dlg_getPhoto =
                new AlertDialog.Builder(this)
                        .setTitle(R.string.UploadPhoto_upload)
                        .setMessage(R.string.UploadPhoto_upload_method)
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton(
                                R.string.UploadPhoto_camera,
                                (dialog, which) -> {
                                    onAddFromCamera();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                })

                        .setNegativeButton(
                                R.string.UploadPhoto_gallery,
                                (dialog, which) -> {
                                    onAddFromGallery();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                })
                        .create();

        dlg_confirmLeave =
                new AlertDialog.Builder(this)
                        .setTitle(R.string.Global_tip)
                        .setMessage(R.string.UploadPhoto_tip)
                        .setPositiveButton(
                                R.string.Global_OK,
                                (dialog, which) -> {
                                    app.back(this);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                })
                        .create();
        // The OK button and the dismiss listener both call app.back, so closing this dialog in any
        // way leaves the screen.
        dlg_confirmLeave.setOnDismissListener(dialog -> app.back(this));

        mPermissionsChecker = new PermissionsChecker(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The sizes go into static fields of AotuHeightGridView, so every grid of that class
        // shares them. minusHeight adds the button's measured height, the top and bottom padding
        // of contentLayout_2, and the height of linearLayout_view. parentHeight is contentLayout's
        // height minus its bottom padding.
        AotuHeightGridView.minusHeight =btn_next.getMeasuredHeight()+contentLayout_2.getTop()+contentLayout_2.getPaddingBottom()+linearLayout_view.getHeight();
        AotuHeightGridView.parentHeight = contentLayout.getHeight() - contentLayout
                .getPaddingBottom();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This keeps a pending camera capture path across recreation. onCreate reads it back under
        // the same key.
        outState.putString("photoFromCameraPath", photoFromCameraPath);
    }

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * This code tells the permissions screen's result apart from REQ_CAMERA (1) and REQ_GALLERY
     * (2) in onActivityResult.
     */
    private final static int REQUEST_CODE = 0; // 系统权限管理页面的参数

    // 需要的权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onResume() {
        super.onResume();
        // 缺少权限时, 进入权限配置页面
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * This flag becomes true after any successful upload made at step 1. onNext requires it only
     * when PCompanyID is 87.
     */
    private boolean isUploadCase = false;

    /**
     * This is the index checked in showSingleChoiceDialog, and it is updated on each pick. It is
     * kept between openings of that dialog.
     */
    int IfUseFund = 0;//是否使用基金 0否  1是
    /**
     * The method returns true at once, before the user answers. The confirming action is wired to
     * the negative button. It removes the entry only from the local list, with nothing sent to the
     * server, and then refreshes the grid.
     */
    boolean want_delete (final SubmitScan.ClaimInfo photo) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.UploadPhoto_want_delete)
                .setIcon(R.mipmap.ic_launcher)
                .setNegativeButton(
                        R.string.Global_OK,
                        (dialog, which) -> {
                            app.submitScan.ClaimInfos.remove(photo);
                            updateUI();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                .setPositiveButton(
                        R.string.Global_cancel,
                        (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                .show();
        return true;
    }
    TextView text_head;
    TextView text_subhead;
    TextView text_invoice_date;
    AotuHeightGridView gridView;
    mAdapter adapter;
    Dialog dlg_getPhoto;
    Dialog dlg_confirmLeave;
    Button btn_next;
    ActionBar actionBar;
    private LinearLayout contentLayout_2,linearLayout_view;
    private RelativeLayout contentLayout;
    private TextView plaseUploadFapiaoTv;
    /**
     * Sets the title, subhead and button label for steps 0 to 2, and any other step value shows a
     * system-error popup. In every case it ends by refreshing the grid, which makes the adapter
     * re-filter entries by the current step.
     */
    public void updateUI() {
        if (app.submitScan.current_upload_step == 0) {
            if (toolbar != null)
                toolbar.setTitle(R.string.UploadPhoto_invoice_title);
            text_subhead.setText(R.string.UploadPhoto_invoice_subhead);
            text_invoice_date.setText(getString(R.string.UploadPhoto_invoice_date) + app.submitScan.getNormalDateYY());
            // The data-change listener in onCreate compares against this exact text, so changing
            // it stops the invoice hint from hiding.
            btn_next.setText("下一步 上传病例");

        } else if (app.submitScan.current_upload_step == 1) {
            if (toolbar != null)
                toolbar.setTitle(R.string.UploadPhoto_case_title);

            // Company 87 gets a different subhead here, and onNext also requires a case upload for
            // it.
            if (app.me.PCompanyID == 87) {
                text_subhead.setText(R.string.UploadPhoto_case_subhead2);
            } else {
                text_subhead.setText(R.string.UploadPhoto_case_subhead);
            }

            text_invoice_date.setText(getString(R.string.UploadPhoto_invoice_date) + app.submitScan.getNormalDateYY());
            btn_next.setText("下一步 上传药品清单");

        } else if (app.submitScan.current_upload_step == 2) {
            if (toolbar != null)
                toolbar.setTitle(R.string.UploadPhoto_drug_title);

            text_subhead.setText(R.string.UploadPhoto_drug_subhead);
            text_invoice_date.setText(getString(R.string.UploadPhoto_invoice_date) + app.submitScan.getNormalDateYY());
            btn_next.setText(R.string.Global_finish);
        } else {
            app.pop(this, R.string.Global_system_error);
        }
        adapter.notifyDataSetChanged();
    }
    public void onAdd(View view) {
        dlg_getPhoto.show();
    }

    /**
     * Passes when at least one entry has Type 0. An empty list, or a list with only case or drug
     * entries, shows a hint and returns false.
     */
    boolean checkInvoices() {
        boolean one_receipt = false;
        int claimInfo_size = app.submitScan.ClaimInfos.size();

        if (claimInfo_size > 0) {
            for (int i = 0; i < claimInfo_size; ++i) {
                if (app.submitScan.ClaimInfos.get(i).Type == 0) {
                    one_receipt = true;
                }
            }
        }

        if (!one_receipt) {
            app.hintDialog(this, R.string.DetailClaimForm_on_one_receipt);
            return false;
        }
        return true;
    }

    /**
     * Moves back one step. At step 0 it leaves the screen, and for any value outside 0 to 2 it
     * does nothing.
     */
    void onBack() {
        if (app.submitScan.current_upload_step == 0)
            app.back(this);
        else if (app.submitScan.current_upload_step == 1) {
            app.submitScan.current_upload_step = 0;
            updateUI();
        } else if (app.submitScan.current_upload_step == 2) {
            app.submitScan.current_upload_step = 1;
            updateUI();
        }

    }

    /**
     * Step 0 advances only after checkInvoices passes. At step 1, company 87 also needs
     * isUploadCase, and updateUI runs whether or not the step changed. Step 2 submits, mapping
     * app.submitScan.ifUseFund to 1 or 0; the IfUseFund field is not used here.
     */
    public void onNext(View view) {
        if (app.submitScan.current_upload_step == 0) {
            if (checkInvoices()) {
                app.submitScan.current_upload_step = 1;
                updateUI();
            }
        }
        else if (app.submitScan.current_upload_step == 1) {
            if (app.me.PCompanyID == 87) {
                if (isUploadCase)
                    app.submitScan.current_upload_step = 2;
                else
                    app.hintDialog(this, R.string.DetailClaimForm_invalid_upload_case);
            } else {
                app.submitScan.current_upload_step = 2;
            }
            updateUI();
        } else if (app.submitScan.current_upload_step == 2) {
            if (app.submitScan.ifUseFund)
                finishSubmit(1);
            else
                finishSubmit(0);
        }
    }

    /**
     * The button is disabled for the whole request so a second tap cannot submit twice, and only
     * the failure path enables it again. Entries from all three steps go in one array, each with
     * an empty ReceiptNo.
     */
    void finishSubmit(int IfUseFund) {
        btn_next.setEnabled(false);
        JSONObject req = new JSONObject();
        req.put("InsuredID",app.submitScan.InsuredID);
        req.put("ScanId",app.submitScan.ScanId);
        req.put("ClaimFormId",app.submitScan.ClaimFormId);
        req.put("ReceiptDate",app.submitScan.getReceiptDate());
        req.put("IfUseFund",IfUseFund);//是否使用基金  0否  1是
        JSONArray claimInfos = new JSONArray();//回执单  0  病例 1  药品 2
        for (SubmitScan.ClaimInfo claimInfo : app.submitScan.ClaimInfos) {
            JSONObject basicClaimInfo = new JSONObject();
            basicClaimInfo.put("Type", claimInfo.Type);
            basicClaimInfo.put("FilePath", claimInfo.FilePath);
            basicClaimInfo.put("ReceiptNo", "");
            claimInfos.add(basicClaimInfo);
        }
        req.put("ClaimInfos", claimInfos);

        app.post("NewSubmitScan", req, (App.CallbackJson) res -> {
            // Step 20 lies outside 0 to 2, so updateUI, onBack and onNext treat it as no valid
            // step.
            app.submitScan.current_upload_step = 20;
            btn_next.setEnabled(false);
            app.coverBy(this, FinshUpLoadActivity.class);
            app.back(this);
        }, message -> {

            app.pop(this, message);
            btn_next.setEnabled(true);
        });
    }

    /**
     * Each pick is written to IfUseFund straight away. "提交" submits with the latest pick, and "取消"
     * only closes the dialog.
     */
    void showSingleChoiceDialog() {
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(new String[]{"不使用基金", "使用基金"}, IfUseFund,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                IfUseFund = which;
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setTitle("是否使用基金？").setPositiveButton("提交", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finishSubmit(IfUseFund);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
            }
        }).show();
    }

    //**************************************相机部分*********************************************//
    static final int REQ_CAMERA = 1;
    static final int REQ_GALLERY = 2;
    String UPLOAD_TMP;
    String photoFromCameraPath;

    private void onAddFromCamera() {
        if (UPLOAD_TMP != null) {
            // The millisecond timestamp keeps each capture path distinct. The path is stored
            // before launching so onActivityResult can read the photo back.
            photoFromCameraPath = UPLOAD_TMP + Calendar.getInstance().getTimeInMillis() + ".jpg";
            if (photoFromCameraPath != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(photoFromCameraPath)));
                startActivityForResult(intent, REQ_CAMERA);
            }
        }
    }

    private void onAddFromGallery() {
        Intent intent;
        intent = new Intent();
        // The gallery request asks only for image/jpeg content.
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQ_GALLERY);
    }

    private void confirmPhoto(Uri uri) {
        PhotoView.showImage(uri);
    }

    private void uploadPhoto(Bitmap bitmap, final Uri uri) {
        // Compress
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 90 is compressed in memory, then the bytes are Base64-encoded into the
        // string sent as FileStream.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] imgBytes = Base64.encodeBase64(baos.toByteArray());
        final String base64_str = new String(imgBytes);
        // This is a separate 256-size thumbnail built from the uri, kept on the entry for the
        // grid. The full image is reached again through the uri.
        final Bitmap localScaledBitmap = Util.getLocalScaledBitmap(uri, 256);
        Log.d("UploadPhoto::OnActiv...", String.format("base64 length: %d", imgBytes.length));
        app.pop(this, R.string.UploadPhoto_uploading);

        //上传到服务器
        JSONObject req = new JSONObject();
        req.put("ScanId", app.submitScan.ScanId);
        req.put("ClaimFormId", app.submitScan.ClaimFormId);
        // The step is captured before the request, so the new entry keeps the step at upload time
        // even if the user changes step while waiting.
        final int uploadStep = app.submitScan.current_upload_step;
        req.put("Type", uploadStep);
        req.put("FileStream", base64_str);

        app.post("UploadFile", req, (App.CallbackJson) res -> {
            app.pop(this, R.string.UploadPhoto_successful);
            SubmitScan.ClaimInfo claimInfo = new SubmitScan.ClaimInfo();
            claimInfo.Type = uploadStep;
            JSONArray Results = res.getJSONArray("Results");
            // When Results is absent, FilePath falls back to an empty string.
            if (Results != null && Results.getJSONObject(0) != null) {
                claimInfo.FilePath = Results.getJSONObject(0).getString("FilePath");
            } else {
                claimInfo.FilePath = "";
            }
            claimInfo.Photo = localScaledBitmap;
            claimInfo.ReceiptNo = "";
            claimInfo.Uri = uri;
            app.submitScan.ClaimInfos.add(claimInfo);
            if (uploadStep == 1)
                isUploadCase = true;
            updateUI();
        }, message -> app.pop(this, message));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri uri;
        // Camera results are read back from the path chosen before the capture. Gallery results
        // come from the returned data. A permission denial closes the screen. Anything else,
        // including a cancel, is ignored.
        if (requestCode == REQ_CAMERA && resultCode == Activity.RESULT_OK)
            uri = Uri.fromFile(new File(photoFromCameraPath));
        else if (requestCode == REQ_GALLERY && resultCode == Activity.RESULT_OK)
            uri = intent.getData();
        else {
            if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                finish();
            }
            return;
        }

        // A NullPointerException anywhere in loading, adjusting or starting the upload shows a
        // system-error popup instead of crashing. Other exceptions are not caught here.
        app.pop(this, R.string.UploadPhoto_compressing);
        try {
            Bitmap bitmap = Util.getLocalScaledBitmap(uri);
            bitmap = SaturationPicture(bitmap);
            uploadPhoto(bitmap, uri);
        } catch (NullPointerException e) {
            app.pop(this, R.string.Global_system_error);
        }
    }

    /**
     * This value is applied before it is incremented, so the first photo gets 1.0 (colours
     * unchanged) and the next gets 1.1. It climbs in steps of 0.1 and goes back to 1.0 once it
     * reaches 1.5, so successive photos differ.
     */
    private float saturation = 1.0f;

    //饱和度图片处理
    private Bitmap SaturationPicture(Bitmap cmImage) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));

        Matrix matrix = new Matrix();

        // The result is a new bitmap with the same size and config as the input; the input bitmap
        // is left as it was.
        Bitmap ret = Bitmap.createBitmap(cmImage.getWidth(), cmImage.getHeight(), cmImage.getConfig());

        Canvas canvas = new Canvas(ret);
        canvas.drawBitmap(cmImage, matrix, paint);
        saturation += 0.1f;
        if (saturation >= 1.5) {
            saturation = 1f;
        }
        return ret;
    }

    //对比度图片处理
    private Bitmap ContrastPicture(Bitmap cmImage) {
        // Each colour channel becomes 2×value − 128, clamped to 0 to 255: 64 gives 0, 128 stays
        // 128, and 200 gives 272, clamped to 255. Alpha is doubled, so 100 becomes 200 and 255
        // stays 255.
        ColorMatrix cm = new ColorMatrix(new float[]{
                2, 0, 0, 0, -128,
                0, 2, 0, 0, -128,
                0, 0, 2, 0, -128,
                0, 0, 0, 2, 0});
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));

        Matrix matrix = new Matrix();

        Bitmap ret = Bitmap.createBitmap(cmImage.getWidth(), cmImage.getHeight(), cmImage.getConfig());

        Canvas canvas = new Canvas(ret);
        canvas.drawBitmap(cmImage, matrix, paint);
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button steps back exactly like the toolbar navigation icon.
        if (item.getItemId() == android.R.id.home) {
            onBack();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Position 0 is always the add tile, and position i ≥ 1 shows data[i−1]. getCount rebuilds
     * data from the entries matching the current step, and getView relies on that list. For
     * example, entry types [0, 1, 0] at step 0 give a data list of 2 and a count of 3.
     */
    class mAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public mAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
        }

        List<SubmitScan.ClaimInfo> data;

        @Override
        public int getCount() {
            data = new ArrayList<>();
            for (SubmitScan.ClaimInfo claimInfo : app.submitScan.ClaimInfos) {
                if (claimInfo.Type == app.submitScan.current_upload_step)
                    data.add(claimInfo);
            }

            return data.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view = inflater.inflate(R.layout.listview_upload_item, null);
            if (i == 0) {
                view.findViewById(R.id.image).setBackgroundResource(R.drawable.ic_ad_mig);
                view.findViewById(R.id.btn_delete).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.editText).setVisibility(View.INVISIBLE);
                view.setOnClickListener(v -> {
                    onAdd(null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                ImageView mImageView = (ImageView) view.findViewById(R.id.image);
                // Passing a null bitmap clears the image, so the add tile shows only its
                // background drawable.
                Bitmap bitmap = null;
                mImageView.setImageBitmap(bitmap); //设置Bitmap

            } else {
                final SubmitScan.ClaimInfo claimInfo = data.get(i - 1);

                ImageView mImageView = (ImageView) view.findViewById(R.id.image);
                Button btn_del = (Button) view.findViewById(R.id.btn_delete);
                btn_del.setOnClickListener(v -> {
                    want_delete(claimInfo);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // Photo is the small thumbnail made in uploadPhoto. Tapping it opens the image
                // through its uri.
                Bitmap bitmap = claimInfo.Photo;
                mImageView.setImageBitmap(bitmap); //设置Bitmap

                mImageView.setOnClickListener(v -> {
                    confirmPhoto(claimInfo.Uri);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

            }

            return view;
        }

        public void setOnDataChange(UploadPhoto.OnDataChange onDataChange) {
            this.onDataChange = onDataChange;
        }

        UploadPhoto.OnDataChange onDataChange;

        /**
         * Every refresh also fires onDataChange, which is how the activity's invoice-hint logic
         * runs after each change.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            if (onDataChange != null) {
                onDataChange.onChange();
            }
        }
    }


    //新的图片并旋转方法
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    /**
     * Returns a rotated, filtered copy. If an OutOfMemoryError occurs, it returns the original.
     * When a new bitmap is made, the input is recycled, so callers must not use bm afterwards; if
     * createBitmap hands back the same object, nothing is recycled.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Log.i("123", "degree--->>>" + degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            Log.i("123", "图片宽高---》》》" + bm.getWidth()+"======="+bm.getHeight());
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }
    //  旋转方法结束

}
