/*
 * Abstract base for image-upload screens. Each subclass gives its upload type through
 * initUploadType, and onCreate uses it to build the shared PhotoUtil. Results from activities
 * started for a photo are passed to the PhotoListener set through setPhotoListener. A denied
 * camera permission request (request code 1001) shows a failure message.
 */
package com.fenvotor.march.insuranceclaims.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.PhotoUtil;

/**
 * 影像资料上传的父类
 */
public abstract class BasePhotoActivity  extends ICActivity {
   // 点击上传图片后的回调
    private PhotoUtil.PhotoListener listener;
    public void setPhotoListener(PhotoUtil.PhotoListener listener) {
        this.listener = listener;
    }
    protected PhotoUtil photoUtil;

    public abstract int initUploadType();    // 获取当前上传的影像资料类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUploadType is called from inside onCreate, so its answer must not depend on fields
        // the subclass sets later.
        photoUtil = new PhotoUtil(this, initUploadType());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setPhotoListener must be called before any started activity returns, because the result
        // is passed on here with no null check.
        listener.callback(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1001: 相机权限请求
        if (requestCode == 1001) {
            // An empty grantResults array, as when the request is interrupted, shows no message.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                app.pop(this, "获取相机权限失败。");
                return;
            }
        }
    }
}
