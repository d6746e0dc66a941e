// Stand-in for qrcodelib's ActionUtils: opens the system gallery picker for one image.
package io.github.xudaojie.qrcodelib.common;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ActionUtils {
    private ActionUtils() {
    }

    public static void startActivityForGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
