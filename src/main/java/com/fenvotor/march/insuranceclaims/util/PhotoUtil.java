/*
 * Lets a BasePhotoActivity take a camera photo or pick a gallery image from a two-button dialog.
 * The image is then re-tinted, JPEG-compressed, Base64-encoded and posted to "UploadTempFile". The
 * constructor registers a PhotoListener on the activity, and its callback reacts to REQ_GALLERY
 * and REQ_CAMERA. Callers build the object, then call show with an UploadListener, which receives
 * the server's FilePath and the processed bitmap after a successful upload. photoFromCameraPath
 * links openCamera to the camera result, and upload_bm is kept so that a failed upload can be
 * retried.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.Util;
import com.fenvotor.march.insuranceclaims.activity.BasePhotoActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.codec.binary.Base64;

/**
 * @desc 调用相机拍照或者从相机胶卷中选择照片
 */
public class PhotoUtil {

    /**
     * Takes the same three values as an activity result; the constructor's lambda dispatches on
     * the request code.
     */
    public interface PhotoListener {
        void callback(int requestCode, int resultCode, Intent data);
    }

    public interface UploadListener {
        void callback(String filePath, Bitmap bitmap);
    }

    /**
     * Request codes passed to startActivityForResult and matched in the constructor's listener;
     * any other code reaching that listener shows the error toast.
     */
    public static final int REQ_CAMERA = 1;
    public static final int REQ_GALLERY = 2;

    BasePhotoActivity activity;
    /**
     * Sent as the "Type" field of every upload request.
     */
    private int type;

    public UploadListener uploadListener;
    private AlertDialog dialog;
    //拍照时保存的临时图片路径
    String photoFromCameraPath, UPLOAD_TMP;
    private Uri upload_uri;
    private Bitmap upload_bm;
    /**
     * Colour saturation for the next SaturationPicture call; it starts at 1.0, which leaves
     * colours unchanged.
     */
    private float saturation;

    public PhotoUtil(final BasePhotoActivity activity, int type) {
        saturation = 1.0f;
        this.type = type;
        this.activity = activity;

        activity.setPhotoListener((requestCode, resultCode, data) -> {


            try {
                switch (requestCode) {
                    case REQ_GALLERY:
                        // A cancelled gallery pick delivers no data, so the listener returns
                        // without a message.
                        if (data == null) {
                            return;
                        }
                        upload_uri = data.getData();
                        upload_bm = SaturationPicture(Util.getLocalScaledBitmap(upload_uri));
                        uploadPhoto();
                        break;
                    case REQ_CAMERA:
                        // The camera writes to the file chosen in openCamera rather than returning
                        // the image, so the result is read back from photoFromCameraPath. If
                        // openCamera never set it, new File(null) throws and the catch shows the
                        // error toast.
                        File file = new File(photoFromCameraPath);
                        upload_uri = Uri.fromFile(file);
                        upload_bm = SaturationPicture(Util.getLocalScaledBitmap(upload_uri));
                        uploadPhoto();
                        break;
                    default:
                        activity.app.pop(activity, "选择图片出错！");
                        break;
                }
            } catch (Exception e) {
                activity.app.pop(activity, "选择图片出错！");
            }

        });

        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.UploadPhoto_upload)
                .setMessage(R.string.UploadPhoto_upload_method)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.UploadPhoto_camera, (dialog, which) -> {
                    // If the permission is missing, this tap only requests it and does not open
                    // the camera.
                    if (hasCameraPermission()) {
                        PhotoUtil.this.openCamera();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.UploadPhoto_gallery, (dialog, which) -> {
                    PhotoUtil.this.openGallery();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .create();

    }

    public void show(UploadListener uploadListener) {
        // Only the first listener is kept; later calls to show reuse it and ignore their argument.
        if (this.uploadListener == null) {
            this.uploadListener = uploadListener;
        }
        dialog.show();
    }

    /**
     * Compresses upload_bm at JPEG quality 90 and posts it Base64-encoded. A missing or empty
     * FilePath in the first Results entry counts as failure. That failure offers a retry that
     * resends the same bitmap, while cancelling calls the activity's onBackPressed. A request
     * error only shows its message.
     */
    final void uploadPhoto() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        upload_bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] photo5 = Base64.encodeBase64(baos.toByteArray());
        String photoStr = new String(photo5);

        Log.e("PhotoUtil 拍照或者图片选择-->", photoStr);
        JSONObject jo = new JSONObject();
        jo.put("Type", type);
        jo.put("FileStream", photoStr);
        activity.app.post("UploadTempFile", jo, (App.CallbackJson) jo1 -> {
            CustomProgressDialog.dismissDialog();
            JSONArray array = jo1.getJSONArray("Results");
            String path = "";
            // path stays empty unless Results has a first object, and getString may yield null,
            // which the next check also treats as failure.
            if (array != null && !array.isEmpty() && array.getJSONObject(0) != null) {
                path = array.getJSONObject(0).getString("FilePath");
            }

            if (path == null || path.length() <= 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("图片上传失败，是否重新上传？");
                builder.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        uploadPhoto();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        PhotoUtil.this.activity.onBackPressed();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                });
                AlertDialog builderDialog = builder.create();
                builderDialog.show();
            } else {
                activity.app.pop(activity, R.string.UploadPhoto_successful);
                if (uploadListener != null) {
                    uploadListener.callback(path, upload_bm);
                }

            }
        }, msg -> {
            CustomProgressDialog.dismissDialog();
            activity.app.pop(activity, msg);
        });
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/jpeg");//请求Action为choose picture ，type 为image/jpeg类型
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, REQ_GALLERY);
    }

    public void openCamera() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles ACTION_IMAGE_CAPTURE, nothing happens and no message is
        // shown.
        if (camera.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                activity.app.pop(activity, "选择图片出错！");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                photoFromCameraPath = photoFile.getAbsolutePath();
                // FileProvider.getUriForFile needs this authority to match a provider declared for
                // the app, or it throws IllegalArgumentException. The path is recorded before
                // launching so that the result handler can find the file.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.fenvotor.march.insuranceclaims.fileProvider", photoFile));
                activity.startActivityForResult(camera, REQ_CAMERA);
            }
        }
    }

    //创建临时图片文件
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds random digits between prefix and suffix, so two photos taken in the
        // same second still get distinct files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        UPLOAD_TMP = image.getAbsolutePath();
        return image;
    }

    private final int permissionRequestCode = 1001;

    private Boolean hasCameraPermission() {
        //检查权限
        int permCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (permCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    permissionRequestCode);
            return false;
        }
    }

    /**
     * Draws the bitmap into a new one of the same size and config through a saturation
     * ColorMatrix, leaving the input untouched. Each call then raises saturation by 0.1 and wraps
     * at 1.5, so successive photos get 1.0, 1.1, 1.2, 1.3, 1.4 and then 1.0 again.
     */
    private Bitmap SaturationPicture(Bitmap bitmap) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));

        Matrix matrix = new Matrix();
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, matrix, paint);

        saturation += 0.1f;
        if (saturation >= 1.5f) {
            saturation = 1.0f;
        }

        return output;
    }

}
