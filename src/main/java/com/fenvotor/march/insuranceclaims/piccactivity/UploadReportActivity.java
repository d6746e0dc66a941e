/*
 * Lets the user gather report photos from the camera or gallery, shows them in a grid, and hands
 * them back to the caller as Base64 JPEG strings. Images passed in through the "list" extra are
 * decoded into bitmaps and added to the shared app.submitScan.ClaimInfos, which the grid adapter
 * filters by the current upload step. Each new photo goes through onActivityResult, which appends
 * a Base64 string to list and a scaled ClaimInfo to ClaimInfos at the same time. want_delete
 * depends on that shared order to find the list entry to drop, and onNext returns list under
 * "bitmapList".
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.PhotoView;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.Util;
import com.fenvotor.march.insuranceclaims.bean.questionsbean.ImageListData;
import com.fenvotor.march.insuranceclaims.transaction.SubmitScan;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.view.PermissionsActivity;
import com.fenvotor.march.insuranceclaims.view.PermissionsChecker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UploadReportActivity extends ICActivity {

    /**
     * One Base64 JPEG string per photo. onCreate replaces it with the caller's entries,
     * onActivityResult appends to it, want_delete removes from it, and onNext returns it.
     */
    private List<ImageListData> list = new ArrayList<>();

    /**
     * onActivityResult uses these codes to tell camera, gallery and permission-screen results
     * apart.
     */
    static final int REQ_GALLERY = 2;
    static final int REQ_CAMERA = 1;
    private static final int REQUEST_CODE = 0; // 请求码

    // 所需的所有权限信息
    static final String[] PERMISSIONS = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Path prefix for camera output; onAddFromCamera appends a millisecond timestamp and ".jpg".
     */
    String UPLOAD_TMP;
    GridView gridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be recreated while the camera app is in front, so the pending output
        // path is restored here. Without it, onActivityResult would build the photo URI from a
        // null path.
        if (savedInstanceState != null)
            photoFromCameraPath = savedInstanceState.getString("photoFromCameraPath");
        setContentView(R.layout.activity_upload_report);
        UPLOAD_TMP = Util.getExternalStorageRoot() + "/" + getString(R.string.app_name)+ "/upload_tmp_";

        // With no submitScan there is nowhere to keep ClaimInfos, so the screen leaves before
        // building any views.
        if (app.submitScan == null) {
            app.back(this);
            return;
        }

        initViews();
        adapter = new mAdapter(this);
        gridView.setAdapter(adapter);

        // Each caller entry is decoded into a bitmap and stored as a ClaimInfo of Type 3. It is
        // shown only while current_upload_step is 3, because the adapter filters by step.
        list = (List<ImageListData>) getIntent().getSerializableExtra("list");
        Log.i("123", "list2--->>>" + list.size());

        for (int i = 0; i < list.size(); i ++) {
            byte[] decode = Base64.decode(list.get(i).getImageContent(), Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
            SubmitScan.ClaimInfo claimInfo = new SubmitScan.ClaimInfo();
            Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream);
            claimInfo.Type = 3;
            claimInfo.Photo = bitmap;
            app.submitScan.ClaimInfos.add(claimInfo);
            Log.i("123", "ClaimInfos--->>>" + app.submitScan.ClaimInfos.size());
        }

        adapter.notifyDataSetChanged();


        // Built once and shown by onAdd. The positive button opens the camera and the negative
        // button opens the gallery.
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
                .create()
        ;

        mPermissionsChecker = new PermissionsChecker(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请求所需权限
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    private void startPermissionsActivity() {
        // 请求权限需要的Activity
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    private void initViews() {
        btn_next = (Button) findViewById(R.id.btn_next);
        gridView= (GridView) findViewById(R.id.gridView);
    }

    private PermissionsChecker mPermissionsChecker;


    /**
     * The grid shows the ClaimInfos for the current step, followed by one extra "add" cell.
     */
    class mAdapter extends BaseAdapter{

        LayoutInflater  inflater;
        public mAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }
        List<SubmitScan.ClaimInfo> data;

        @Override
        public int getCount() {
            // data is rebuilt on each count, and getView indexes into it. This relies on the
            // GridView calling getCount before getView after notifyDataSetChanged. For example,
            // two matching entries give a count of 3: positions 0 and 1 are photos and position 2
            // is the add cell.
            data = new ArrayList<>();
            for(SubmitScan.ClaimInfo ci : app.submitScan.ClaimInfos) {
                if(ci.Type == app.submitScan.current_upload_step)
                    data.add(ci);
            }

            return data.size()+1;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call; convertView is not reused.
            View layout = inflater.inflate(R.layout.lupload_report_item,null);

            // The last position is the add cell. It hides delete and text and opens the source
            // dialog when clicked.
            if(position == data.size()) {
                layout.findViewById(R.id.image).setBackgroundResource(R.mipmap.add_image);
                layout.findViewById(R.id.btn_delete).setVisibility(View.INVISIBLE);
                layout.findViewById(R.id.editText).setVisibility(View.INVISIBLE);
                layout.setOnClickListener(v -> {
                    onAdd(null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                ((ImageView)layout.findViewById(R.id.image)).setImageBitmap(null);
                return layout;
            }

            final SubmitScan.ClaimInfo ci = data.get(position);
            final ImageView image_view = (ImageView) layout.findViewById(R.id.image);
            final Button btn_delete = (Button) layout.findViewById(R.id.btn_delete);
            // Deletion is only asked for here; the dialog in want_delete does the removal.
            btn_delete.setOnClickListener(v -> {
                want_delete(ci,position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            image_view.setImageBitmap(ci.Photo);
            // Tapping a photo previews it through its stored Uri.
            image_view.setOnClickListener(v -> {
                confirmPhoto(ci.Uri);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            return layout;
        }
    };

    /**
     * position is the index among the entries shown in the grid. The Base64 entry to drop is found
     * from the entries of the same type after ci, since list matches the last of them.
     */
    boolean want_delete(final SubmitScan.ClaimInfo ci,final int position) {
        // Labels and roles are swapped here: the negative button, labelled OK, deletes, while the
        // positive button, labelled cancel, only records the tap.
        new AlertDialog.Builder(this)
                .setTitle(R.string.UploadPhoto_want_delete)
                .setNegativeButton(R.string.Global_OK, (dialog, which) -> {
                    // Example: list holds 3 strings and ci is the second of three same-type
                    // entries, so after = 1 and index = 3 - 1 - 1 = 1, the middle string.
                    int after = 0;
                    for (int i = app.submitScan.ClaimInfos.indexOf(ci) + 1; i < app.submitScan.ClaimInfos.size(); i++) {
                        if (app.submitScan.ClaimInfos.get(i).Type == ci.Type)
                            after++;
                    }
                    int index = list.size() - 1 - after;
                    app.submitScan.ClaimInfos.remove(ci);
                    // index goes negative when list has fewer strings than ci plus the same-type
                    // entries after it. In that case only the ClaimInfo is removed.
                    if (index >= 0)
                        list.remove(index);
                    adapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setPositiveButton(R.string.Global_cancel, (dialog, which) -> {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .show();
        // Returns true as soon as the dialog is shown, before the user answers.
        return true;
    }

    BaseAdapter adapter;

    Dialog dlg_getPhoto;
    String photoFromCameraPath;
    public void onAdd(View view) {
        dlg_getPhoto.show();
    }

    Button btn_next;

    /**
     * The home button leaves the screen only on step 3; on any other step it just records the tap.
     */
    void onBack() {
        if (app.submitScan.current_upload_step == 3)
            app.back(this);
    }

    public void onNext(View view) {
        Bundle bundle = new Bundle();
        // The result key says bitmaps, but it carries the Base64 strings in list.
        bundle.putSerializable("bitmapList", (Serializable) list);
        Log.i("123", "list3--->>>" + list.size());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    private void onAddFromCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is kept in a field, and saved in onSaveInstanceState, because onActivityResult
        // rebuilds the URI from it rather than from the returned intent.
        photoFromCameraPath = UPLOAD_TMP + Calendar.getInstance().getTimeInMillis() + ".jpg";
        File f = new File(photoFromCameraPath);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(f));
        startActivityForResult(captureIntent, REQ_CAMERA);
    }

    private void onAddFromGallery() {
        Intent gallaryIntent = new Intent();
        // The gallery picker is limited to JPEG content.
        gallaryIntent.setType("image/jpeg");
        gallaryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(gallaryIntent, REQ_GALLERY);
    }

    private void confirmPhoto(Uri picUri) {
        PhotoView.showImage(picUri);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps a pending camera path across recreation; onCreate reads it back.
        outState.putString("photoFromCameraPath", photoFromCameraPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri pickedPhoto;
        // Only successful camera or gallery results go on to compression. Every other result
        // returns early.
        if (requestCode == REQ_CAMERA && resultCode == Activity.RESULT_OK) {
            pickedPhoto = Uri.fromFile(new File(photoFromCameraPath));
        } else if (requestCode == REQ_GALLERY && resultCode == Activity.RESULT_OK) {
            pickedPhoto = data.getData();
        } else {
            // 拒绝时, 关闭页面, 缺少主要权限, 无法运行
            if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                finish();
            }
            return;
        }
        Log.d("UploadPhoto::OnActiv...", pickedPhoto.toString());

        // Shows a compressing notice while the bitmaps are built on this thread.
        app.pop(this,R.string.UploadPhoto_compressing);
        try {
            Bitmap fullS = Util.getLocalScaledBitmap(pickedPhoto);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Saved as JPEG at quality 90, then encoded with commons-codec Base64 into one
            // unchunked string.
            fullS.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] bytes = org.apache.commons.codec.binary.Base64.encodeBase64(baos.toByteArray());
            String strBase64 = new String(bytes);
            // The string and its ClaimInfo are both added at the end, which keeps the order
            // want_delete uses to pair them.
            list.add(new ImageListData(strBase64));
            // A second, smaller bitmap is made with the 256 argument and used as the grid image.
            Bitmap shotS = Util.getLocalScaledBitmap(pickedPhoto, 256);

            SubmitScan.ClaimInfo claimInfo = new SubmitScan.ClaimInfo();
            claimInfo.Photo = shotS;
            // Tagged with the current step so the adapter's filter shows it.
            claimInfo.Type = app.submitScan.current_upload_step;
            claimInfo.ReceiptNo = "";
            claimInfo.Uri = pickedPhoto;
            app.submitScan.ClaimInfos.add(claimInfo);

            adapter.notifyDataSetChanged();
        } catch (NullPointerException e) {
            app.pop(this,R.string.Global_system_error);
        }

        // 拒绝时, 关闭页面, 缺少主要权限, 无法运行
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBack();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        // Other items fall through to the base class, and the tap is still recorded.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }
}
