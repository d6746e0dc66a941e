/*
 * Shows a signature pad whose drawing is saved to the file path held by SignatyrePadActivity. Save
 * and commit both write the drawing, set result 100, broadcast "update_action" and close; delete
 * only clears the pad. The result is set to 50 up front, so leaving without a successful save
 * reports 50. Commit also forwards the launching intent's flags on the broadcast, but only when
 * they equal SCAN_QR_FLAG. Each resume checks the storage permissions and opens
 * PermissionsActivity when any is missing, and a denial from that screen closes this one.
 */
package com.fenvotor.march.insuranceclaims.signatyrepad;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.signatyrepad.views.SignaturePad;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.view.PermissionsActivity;
import com.fenvotor.march.insuranceclaims.view.PermissionsChecker;

import java.io.IOException;

/**
 * 描述:签名的界面
 *
 */
public class SignedActivity extends ICActivity {
    private TextView tv_save;
    private TextView tv_del;
    private TextView tv_commit;
    private SignaturePad signaturePad;
    private String path;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Holds the flags of the launching intent, read in onCreate and compared with SCAN_QR_FLAG by
     * the commit handler.
     */
    private int SIGN_FLAG;
    private static final int SCAN_QR_FLAG=1001;

    /**
     * Both permissions are checked on every resume, because saving writes the signature to a file.
     */
    static final String[] PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE };

    /**
     * Passed to PermissionsActivity and matched again in onActivityResult to recognise its answer.
     */
    private static final int REQUEST_CODE = 0; // 请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signed);
        SIGN_FLAG=getIntent().getFlags();
        // Stays as the result unless a save succeeds and replaces it with 100, so pressing back or
        // failing to save reports 50.
        setResult(50);
        tv_save=(TextView)findViewById(R.id.tv_save);
        tv_del=(TextView)findViewById(R.id.tv_del);
        tv_commit=(TextView)findViewById(R.id.tv_commit);
        signaturePad=(SignaturePad)findViewById(R.id.signature_pad);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An untouched pad writes nothing and shows a toast instead, leaving the result at
                // 50 and the activity open.
                if(signaturePad.getTouched()){
                    try {
                        // On IOException the catch skips setting the result, the broadcast and
                        // finish, so the user stays here with an error toast and can try again.
                        signaturePad.save(SignatyrePadActivity.path,true,10);
                        setResult(100);
                        // Receivers of "update_action" are told the signature file changed; the
                        // broadcast goes out before finish.
                        Intent intent=new Intent("update_action");
                        sendBroadcast(intent);
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(SignedActivity.this,"签名保存失败~",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(SignedActivity.this,"您没有签名~",Toast.LENGTH_SHORT).show();
                }
                // Click tracking runs in every branch, after the save attempt has finished.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(signaturePad.getTouched()){
                    try {
                        signaturePad.save(SignatyrePadActivity.path,true,10);
                        setResult(100);
                        Intent intent=new Intent("update_action");
                        // Only the flag value 1001 is copied. Example: launched with flags 1001,
                        // the broadcast carries 1001; launched with any other flags, the broadcast
                        // carries none.
                        if (SCAN_QR_FLAG==SIGN_FLAG){
                            intent.setFlags(SIGN_FLAG);
                        }
                        sendBroadcast(intent);
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(SignedActivity.this,"签名保存失败~",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(SignedActivity.this,"您没有签名~",Toast.LENGTH_SHORT).show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only erases the drawing; the result and any file already saved are left as they
                // were.
                signaturePad.clear();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Created at the end of onCreate so onResume, which runs after it, always finds the
        // checker set.
        mPermissionsChecker = new PermissionsChecker(this);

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result keeps this activity open.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }

    }
}
