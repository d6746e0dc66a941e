/*
 * Captures a handwritten signature and hands it back to the calling activity as a saved image
 * file. onCreate titles the toolbar from the "pCompanyId" extra, binds the signature view, then
 * requests runtime permissions. The options menu drives the rest: cancel closes the screen and
 * reset clears the view. Save works only once the view reports a drawn path; it renders the view
 * to a bitmap, scales it to 220x100 and saves it as lipei_tem.jpg under the external storage root,
 * then returns the saved name in the "bitmap" extra with result code 100. Menu picks and the back
 * icon are reported to the analytics helper.
 */
package com.fenvotor.march.insuranceclaims;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altetra.tool.ToastTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.sign.SignatureView;
import com.fenvotor.march.insuranceclaims.util.FileUtils;

import java.util.ArrayList;

public class SignatureActivity extends AppCompatActivity{
    private Toolbar toolbar;
    /**
     * Assigned in onCreate and used by the reset and save menu items, which only run after
     * onCreate.
     */
    private SignatureView qianming;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.signature_menu, menu);//将定义的菜单引入
        // Returning true is what makes the inflated cancel, reset and save items show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.cancel:
                this.finish();
                break;
            case R.id.reset:
                qianming.clear();
                break;
            case R.id.save:
                // With no path drawn, the early return skips both the save and the shared tracking
                // call at the end, so this branch makes its own tracking call and the pick is
                // still reported once.
                if (!qianming.getPathState()){
                    ToastTools.showLong(this,"请签名！");
                    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                    return true;
                }else {
                    // 定义变量放置位图数据
                    Bitmap mBitmap = Bitmap.createBitmap(qianming.getWidth(),qianming.getHeight(),Bitmap.Config.ARGB_8888);
                    // 定义画布
                    Canvas canvas = new Canvas(mBitmap);
                    qianming.draw(canvas);//将位图加载到画布上
                    /**
                     * 将定义变量mBitmap对象保存为图片
                     * 参数1：位图对象
                     * 参数2：要保存到的位置
                     * 参数3：保存的名称。
                     */
                    mBitmap = Bitmap.createScaledBitmap(mBitmap,220,100,true);//压缩图片至220*100大小
                    // Folder and file name are fixed, so every save targets the same path;
                    // whatever saveBitmap returns is passed back unchanged.
                    String fileName = FileUtils.saveBitmap(mBitmap,Environment.getExternalStorageDirectory().getAbsolutePath(),"lipei_tem.jpg");
                    Intent intent = new Intent();
                    intent.putExtra("bitmap",fileName);//将保存的图片名字由intent传回
                    // The caller must test for 100 rather than RESULT_OK (-1) to pick up the file.
                    setResult(100,intent);
                    finish();
                }
                break;
        }
        // Cancel, reset and a successful save all reach here, so super sees the item and the pick
        // is tracked once.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signature_activity_layout);
        toolbar = (Toolbar) findViewById(R.id.toolBars);
        // A missing extra yields 0, which takes the default title.
        int pCompanyId=getIntent().getIntExtra("pCompanyId",0);
        if(pCompanyId==380){
            toolbar.setTitle("请正楷签名");
        }else {
            toolbar.setTitle("理赔申请书签名");
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        qianming = (SignatureView) findViewById(R.id.qianming);
        // Runs on every creation, including recreation after rotation, so missing permissions are
        // asked for again each time.
        getPersimmions();
    }
    private String permissionInfo;
    private final int SDK_PERMISSION_REQUEST = 127;
    @TargetApi(23)
    private void getPersimmions() {
        // Runtime permissions exist only from API 23; below that nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 定位精确位置
            if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            // 读取电话状态权限
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }

            // All missing permissions go out in one request under code 127; with none missing no
            // dialog is shown.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Returns false when the permission was added to the list without a rationale. Returns true when
     * it is already granted, or when a rationale should be shown; in that case it is still requested.
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)){
                permissionsList.add(permission);
                return true;
            }else{
                permissionsList.add(permission);
                return false;
            }

        }else{
            return true;
        }
    }

    @TargetApi(23)
    @Override
    public  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        // Results are only passed to super and the request code is not checked, so a denial does
        // not stop signing or saving.
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
    }
}
