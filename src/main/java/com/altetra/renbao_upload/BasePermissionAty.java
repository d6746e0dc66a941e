/*
 * A pick runs in this order: selectImg asks for the read permission if it is missing. The grant
 * callback calls selectImg again, which opens the system content picker. onActivityResult copies
 * the chosen Uri into a cache file, then downsamples and encodes it, and only then calls the
 * subclass's onImageResult. A denied permission, a cancelled picker and a read failure never reach
 * onImageResult; only the read failure shows a toast.
 */
package com.altetra.renbao_upload;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.altetra.insureinfo.NewBaseActivity;

import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Toolbar activity that lets the user pick a photo from the gallery, asking for the storage
 * permission first. The picked photo is copied into the cache and handed to onImageResult with
 * its path and its JPEG bytes in Base64.
 */
public abstract class BasePermissionAty extends NewBaseActivity {

    /**
     * The request codes let the two callbacks below ignore results that belong to other requests
     * of the same activity.
     */
    private static final int REQUEST_PERMISSION = 201;
    private static final int REQUEST_PICK_IMAGE = 202;
    /**
     * Longest side, in pixels, of the image that is encoded.
     */
    private static final int MAX_SIDE = 1280;

    protected abstract void onImageResult(String photoPath, String photoBase64);

    /**
     * Call this to start a pick. When the permission is missing it returns right after the
     * request; the grant callback re-enters it.
     */
    protected void selectImg() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant resumes the pick. A denial, or an empty result from an interrupted request,
        // ends silently.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            selectImg();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without a content Uri, is dropped without calling
        // onImageResult.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            File file = copyToCache(data.getData());
            // Both the copy and the encoding happen on the calling thread before the callback. An
            // IOException from either step shows the toast instead of calling onImageResult.
            onImageResult(file.getAbsolutePath(), encode(file));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "图片读取失败，请重新选择", Toast.LENGTH_SHORT).show();
        }
    }

    private File copyToCache(Uri uri) throws IOException {
        // The millisecond timestamp gives each pick its own cache file. The .jpg suffix is used
        // whatever the source format is.
        File file = new File(getCacheDir(), "select_img_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null. Throwing here sends that case down the same
            // IOException path as a read error.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private String encode(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // The sample size doubles until the longest side fits MAX_SIDE. For a 4000x3000 photo,
        // 4000/2 = 2000 and 4000/4 = 1000 ≤ 1280, so sample is 4 and the decoded bitmap is about
        // 1000x750. Unreadable bounds leave the sizes at -1, so sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // A fresh Options object is needed, because the old one still has inJustDecodeBounds set
        // and would decode no pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A null bitmap means the file is not decodable. The exception turns it into the toast in
        // onActivityResult.
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is re-encoded as JPEG at quality 90, so the Base64 text holds downscaled JPEG
        // bytes, while photoPath still points to the original full-size copy.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        return new String(Base64.encodeBase64(baos.toByteArray()));
    }
}
