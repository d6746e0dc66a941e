/*
 * Walks the user through attaching photos for a health file in three steps kept in
 * app.submitScan.current_upload_step: 0 for invoices, 1 for case records and 2 for reports. Each
 * captured or picked photo is JPEG-compressed, Base64-encoded and uploaded by uploadPhoto, and the
 * returned URL is stored as a FileInfo in the shared app.submitScan.FileInfos, tagged with its
 * step. The grid adapter filters that list by the current step and adds a trailing add tile, while
 * updateUI redraws texts and grid after each change of step or list. finishSubmit posts the name,
 * visit date and the files of all steps at once.
 */
package com.fenvotor.march.insuranceclaims.activity.livechatactivity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.PhotoView;
import com.fenvotor.march.insuranceclaims.R;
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

public class UploadFileActivity extends ICActivityWithTitle {

    Button btn_next;
    TextView text_head, text_subhead, text_date;
    private EditText et_name;
    GridView gridView;
    Dialog dlg_getPhoto, dlg_confirmLeave;
    BaseAdapter adapter;
    /**
     * Prefix for camera output files; onAddFromCamera appends the current time in milliseconds and
     * .jpg, giving upload_file_<millis>.jpg under the app's folder on external storage.
     */
    String UPLOAD_TMP;
    DatePickerDialog datePicker;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, because the camera writes to this
     * path and onActivityResult must rebuild the Uri from it even if the activity was recreated
     * meanwhile.
     */
    String photoFromCameraPath;
    static final int REQ_CAMERA = 1, REQ_GALLERY = 2;
    ActionBar actionBar;
    /**
     * Request code for the permissions screen, kept apart from the camera and gallery codes so
     * onActivityResult can tell the three results apart.
     */
    private static final int REQUEST_CODE = 0;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            photoFromCameraPath = savedInstanceState.getString("photoFromCameraPath");
        setContentView(R.layout.activity_upload_file);

        UPLOAD_TMP = Util.getExternalStorageRoot() + "/" + getString(R.string.app_name) + "/upload_file_";

        // <editor-fold defaultstate="collapsed" desc="查找控件">
        if (app.submitScan == null) {
            // Without a pending SubmitScan there is nothing to attach files to; leaving here
            // matters because the rest of onCreate dereferences app.submitScan.
            app.back(this);
            return;
        }
        // Each visit starts at the invoice step, whatever step an earlier visit reached.
        app.submitScan.current_upload_step=0;
        btn_next = (Button) findViewById(R.id.btn_next);
        text_head = (TextView) findViewById(R.id.text_head);
        text_subhead = (TextView) findViewById(R.id.text_subhead);
        et_name = (EditText) findViewById(R.id.et_name);
        text_date = (TextView) findViewById(R.id.text_date);
        // </editor-fold>
        datePicker = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            // The month from the picker is zero-based, as DatePickerDialog reports it, and is
            // passed to setClaimFormId unchanged; the echoed date text is what onNext checks to be
            // non-empty.
            app.submitScan.setClaimFormId(year, month, dayOfMonth);
            text_date.setText(app.submitScan.getNormalDate());
            btn_next.setEnabled(true);
        }, app.submitScan.year, app.submitScan.month, app.submitScan.day);
        // <editor-fold defaultstate="collapsed" desc="设置gridView">
        gridView = (GridView) findViewById(R.id.gridView);
        adapter = new mAdapter(this);
        gridView.setAdapter(adapter);
        // </editor-fold>
        updateUI();

        // <editor-fold defaultstate="collapsed" desc="设置dlg_getPhoto">
        dlg_getPhoto = new AlertDialog.Builder(this)
                .setTitle(R.string.UploadPhoto_upload)
                .setMessage(R.string.UploadPhoto_upload_method)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.UploadPhoto_camera, (dialog, which) -> {
                    onAddFromCamera();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.UploadPhoto_gallery, (dialog, which) -> {
                    onAddFromGallery();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .create();
        // </editor-fold>
        // <editor-fold defaultstate="collapsed" desc="设置dlg_confirmLeave">
        dlg_confirmLeave = new AlertDialog.Builder(this)
                .setTitle(R.string.Global_tip)
                .setMessage(R.string.UploadPhoto_tip)
                .setPositiveButton(R.string.Global_OK, (dialog, which) -> {
                    app.back(this);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .create();
        // This listener runs whenever the dialog is dismissed, so closing it by any route, not
        // just the OK button, also calls app.back.
        dlg_confirmLeave.setOnDismissListener(dialog -> {
            app.back(this);
        });
        // </editor-fold>
        mPermissionsChecker = new PermissionsChecker(this);
        text_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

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
     * The dialog is asynchronous, so the returned true says nothing about whether the file was
     * removed. The OK label sits on the negative button and Cancel on the positive one; only the
     * OK path removes the file from the shared list and redraws.
     */
    boolean want_delete(SubmitScan.FileInfo fileInfo) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.UploadPhoto_want_delete)
                .setIcon(R.mipmap.ic_launcher)
                .setNegativeButton(R.string.Global_OK, (dialog, which) -> {
                    app.submitScan.FileInfos.remove(fileInfo);
                    updateUI();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).setPositiveButton(R.string.Global_cancel, (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which)).show();
        return true;
    }

    /**
     * Besides the texts, the final notifyDataSetChanged makes the grid call getCount again, which
     * rebuilds the per-step file list; a step other than 0, 1 or 2 only shows a system error
     * message.
     */
    public void updateUI() {
        if (app.submitScan.current_upload_step == 0) {  //   0-- 发票
            if (actionBar != null)
                actionBar.setTitle(R.string.UploadPhoto_invoice_title);
            text_head.setText(R.string.UploadPhoto_invoice_head);
            text_subhead.setText(R.string.UploadPhoto_invoice_subhead);
            btn_next.setText(R.string.Global_next);

        } else if (app.submitScan.current_upload_step == 1) {      //    1-- 病例
            if (actionBar != null)
                actionBar.setTitle(R.string.UploadPhoto_case_title);
            text_head.setText(R.string.UploadPhoto_case_head);
            text_subhead.setText(R.string.UploadPhoto_case_subhead);
            btn_next.setText(R.string.Global_next);
        }else if (app.submitScan.current_upload_step == 2) {      //    2-- 报告
            if (actionBar != null)
                actionBar.setTitle("报告上传");
            text_head.setText("报告");
            text_subhead.setText("可选择拍照或从相册中选取报告照片如无报告可点击完成提交保单");
            // At the last step the button reads finish, because onNext submits from there instead
            // of advancing.
            btn_next.setText(R.string.Global_finish);
        } else {
            app.pop(this, R.string.Global_system_error);
        }
        adapter.notifyDataSetChanged();
    }

    public void onAdd(View v) {
        dlg_getPhoto.show();
    }

    /**
     * Steps back one stage, leaving the screen only from step 0; files already added stay in
     * FileInfos, so moving back and forth keeps them. Any other step value does nothing.
     */
    void onBack() {
        if(app.submitScan.current_upload_step==0) {    //   0-- 发票
            app.back(this);
        }else if(app.submitScan.current_upload_step==1) {      //    1-- 病例
            app.submitScan.current_upload_step = 0;
            updateUI();
        }else if(app.submitScan.current_upload_step==2) {
            app.submitScan.current_upload_step = 1;
            updateUI();
        }
    }

    public void onNext(View v) {
        // Name and date are required at every step, not only at submission, so the user cannot
        // move past the invoice step without them.
        if (et_name.getText().toString().length() == 0) {
            app.pop(this, "姓名不能为空");
            return;
        }
        if (text_date.getText().toString().length() == 0) {
            app.pop(this, "就诊日期不能为空");
            return;
        }

        if (app.submitScan.current_upload_step == 0) {
            app.submitScan.current_upload_step = 1;
            updateUI();
        } else if (app.submitScan.current_upload_step == 1) {
            app.submitScan.current_upload_step = 2;
            updateUI();
        } else if (app.submitScan.current_upload_step == 2) {

            // Only the total count across all steps is checked, so a single invoice photo is
            // enough to submit even with no case or report photos.
            if (app.submitScan.FileInfos.size() == 0) {
                app.pop(this, "至少需要添加一张图片");
                return;
            }
            finishSubmit(0);
        }

    }

    void finishSubmit(int index) {
        // Disabled before posting so repeated taps cannot send the file twice; only the error
        // callback enables it again.
        btn_next.setEnabled(false);
        JSONObject data = new JSONObject();
        data.put("Name", et_name.getText().toString().trim());
        data.put("ClinicDate", app.submitScan.getReceiptDate());
        JSONArray jsonArray = new JSONArray();
        // Every file is sent regardless of the current step, with its step number 0, 1 or 2 as
        // ImgType and the server URL from uploadPhoto as ImgUrl.
        for (SubmitScan.FileInfo fileInfo : app.submitScan.FileInfos) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ImgType", fileInfo.Type);
            jsonObject.put("ImgUrl", fileInfo.FilePath);
            jsonArray.add(jsonObject);
        }
        data.put("HealthFileImgList", jsonArray);
        app.post("AddHealthFile", data, (App.CallbackJson) json -> {
            // After success the step becomes 20, the completion screen is shown and this screen is
            // closed.
            app.submitScan.current_upload_step = 20;
            btn_next.setEnabled(false);
            app.coverBy(this, UpLoadCompleteActivity.class);
            app.back(this);
        }, errMsg -> {
            app.pop(this, errMsg);
            btn_next.setEnabled(true);
        });
    }

    private void onAddFromCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        photoFromCameraPath = UPLOAD_TMP + Calendar.getInstance().getTimeInMillis() + ".jpg";
        // The camera writes the full-size picture to this file, which is why onActivityResult
        // rebuilds the Uri from photoFromCameraPath instead of reading the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoFromCameraPath)));
        startActivityForResult(intent, REQ_CAMERA);
    }

    private void onAddFromGallery() {
        Intent intent = new Intent();
        // The gallery request asks only for JPEG images.
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQ_GALLERY);
    }

    private void confirmPhoto(Uri uri) {
        PhotoView.showImage(uri);
    }

    /**
     * The photo is compressed at JPEG quality 90 and Base64-encoded, which grows it by about a
     * third: 300,000 JPEG bytes become 400,000 Base64 characters. The bitmap from
     * Util.getLocalScaledBitmap(uri, 256) is kept as the grid thumbnail, so the full bitmap is not
     * held after the upload.
     */
    private void uploadPhoto(final Bitmap old, final Uri uri) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        old.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] bytes = Base64.encodeBase64(baos.toByteArray());
        String base64str = new String(bytes);
        final Bitmap scaled = Util.getLocalScaledBitmap(uri, 256);
        Log.d("UploadPhoto::OnActiv...", String.format("base64 length: %d", bytes.length));
        app.pop(this, R.string.UploadPhoto_uploading);
        JSONObject postData = new JSONObject();
        postData.put("ImageType", 1);
        postData.put("ImageBase64Str", base64str);
        final int step = app.submitScan.current_upload_step;
        app.post("UploadImgs", postData, (App.CallbackJson) json -> {
            app.pop(this, R.string.UploadPhoto_successful);
            SubmitScan.FileInfo fileInfo = new SubmitScan.FileInfo();
            // The file is tagged with the step that was active when it was picked, not the step
            // when the response arrives.
            fileInfo.Type = step;
            JSONArray array = json.getJSONArray("Results");
            // Uses the ImageUrl of the first element of Results; when Results is missing, FilePath
            // becomes an empty string.
            fileInfo.FilePath = (array != null && array.getJSONObject(0) != null ? array.getJSONObject(0).getString("ImageUrl") : "");
            fileInfo.Photo = scaled;
            fileInfo.Uri = uri;
            // Added to the shared list; the redraw shows the new tile only if the current step
            // still equals its Type.
            app.submitScan.FileInfos.add(fileInfo);
            updateUI();
        }, errMsg -> {
            app.pop(this, errMsg);
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFromCameraPath", photoFromCameraPath);
    }

    /**
     * A successful camera or gallery result becomes a Uri that is loaded as a bitmap and uploaded.
     * Any other result returns early and finishes the screen when the permissions screen reports a
     * denial.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
            uri = Uri.fromFile(new File(photoFromCameraPath));
        } else if (requestCode == REQ_GALLERY && resultCode == RESULT_OK) {
            uri = data.getData();
        } else {
            if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                finish();
            }
            return;
        }
        Log.d("UploadPhoto::OnActiv...", uri.toString());
        app.pop(this, R.string.UploadPhoto_compressing);
        try {
            // A NullPointerException while loading or uploading is reported as a system error
            // instead of ending the app.
            Bitmap photo = Util.getLocalScaledBitmap(uri);
            uploadPhoto(photo, uri);
        } catch (NullPointerException e) {
            app.pop(this, R.string.Global_system_error);
        }
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }

    /**
     * Grid adapter over the files of the current step plus one trailing tile for adding more; it
     * reads app.submitScan directly instead of holding its own copy.
     */
    class mAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<SubmitScan.FileInfo> data;

        public mAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Rebuilt on every call from the shared FileInfos, keeping only entries whose Type
            // equals the current step; getView indexes this list. Example: two invoice photos and
            // one case photo at step 0 give a list of 2 and a count of 3, the third cell being the
            // add tile.
            data = new ArrayList<>();
            for (SubmitScan.FileInfo fileInfo : app.submitScan.FileInfos) {
                if (fileInfo.Type == app.submitScan.current_upload_step) data.add(fileInfo);
            }
            return data.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.listview_upload_item, null);
            // The position equal to data.size() is the last cell, which becomes the add tile: it
            // opens the camera-or-gallery dialog, hides its delete button and clears its bitmap.
            if (position == data.size()) {
                view.findViewById(R.id.image).setBackgroundResource(R.mipmap.add_image);
                view.findViewById(R.id.btn_delete).setVisibility(View.INVISIBLE);
                view.setOnClickListener(v -> {
                    onAdd(null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                ((ImageView) view.findViewById(R.id.image)).setImageBitmap(null);
                return view;
            }
            final SubmitScan.FileInfo fileInfo = data.get(position);
            final ImageView image = (ImageView) view.findViewById(R.id.image);
            final Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
            // Delete asks for confirmation first; the file leaves FileInfos only when the user
            // confirms.
            btn_delete.setOnClickListener(v -> {
                want_delete(fileInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            image.setImageBitmap(fileInfo.Photo);
            // Tapping a thumbnail opens the full image from its stored Uri through PhotoView.
            image.setOnClickListener(v -> {
                confirmPhoto(fileInfo.Uri);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            return view;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow steps back one stage through onBack instead of closing the screen
        // directly.
        if (item.getItemId() == android.R.id.home) {
            onBack();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    /**
     * 读取图片文件的旋转角度
     *
     * @param filepath 图片绝对路径
     * @return degree旋转的角度
     */
    public static int getExifOrientation(String filepath) {
        // Maps the EXIF orientation tag to 90, 180 or 270 degrees; a missing tag, any other tag
        // value or a file that cannot be read gives 0.
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch (orientation) {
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
        }
        return degree;
    }

    /**
     * Rotates bm about its origin with a Matrix, and createBitmap with filtering builds the
     * rotated copy. Example: degree 90 on a 400×300 bitmap gives 300×400. Once a different bitmap
     * comes back, bm has been recycled and must not be used again. If memory runs out, or
     * createBitmap returns bm itself, bm is returned as it is and not recycled.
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
            Log.i("123", "图片宽高---》》》" + bm.getWidth() + "=======" + bm.getHeight());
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
}
