/*
 * Shows the app version, a hotline entry, links to the signature pad, about and help screens, and
 * an optional signature section. onCreate injects views, fills the version from the package
 * manager, decides whether the signature section is visible and creates the permission checker
 * that onResume then uses to ask once for the call-phone permission. onTel picks a hotline from
 * the insurance company and parent company IDs. It then dials directly, dials through a confirm
 * dialog, or offers a bottom sheet of three numbers.
 */
package com.fenvotor.march.insuranceclaims;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.signatyrepad.SignatyrePadActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.AppUtils;
import com.fenvotor.march.insuranceclaims.view.PermissionsActivity;
import com.fenvotor.march.insuranceclaims.view.PermissionsChecker;

@ContentView(R.layout.activity_about_help) //设置布局 替代setContentView
public class AboutHelpActivity extends ICActivity {

    @ViewInject(R.id.verson)
    TextView tv;
    @ViewInject(R.id.iv_logo)
    ImageView ivLogo;
    @ViewInject(R.id.tel)
    TextView tel;
    @ViewInject(R.id.ll_signatyre)
    LinearLayout ll_signatyre;

    /**
     * Created in onCreate, which runs before the first onResume that reads it.
     */
    private PermissionsChecker mPermissionsChecker;
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CALL_PHONE};
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Set before the permission screen opens, so later resumes, including the one after it
     * returns, do not relaunch it even if the permission was refused.
     */
    private boolean mPermissionRequested = false;


    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on each resume, so a change of AGREE_SIGNATYLE to 1 made while another screen
        // was on top still hides the section; the onCreate check alone would miss it.
        if (app.AGREE_SIGNATYLE == 1) {
            ll_signatyre.setVisibility(View.GONE);
        }
        if (!mPermissionRequested && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    private void startPermissionsActivity() {
        mPermissionRequested = true;
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // 当前应用的版本名称
            String versionName = info.versionName;
            tv.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The section is shown only to user types 3 and 4, and only while AGREE_SIGNATYLE is 0.
        if ((app.UserType == 3 || app.UserType == 4) && app.AGREE_SIGNATYLE == 0) {
            ll_signatyre.setVisibility(View.VISIBLE);
        } else {
            ll_signatyre.setVisibility(View.GONE);
        }

        mPermissionsChecker = new PermissionsChecker(this);
        if (app.me.PCompanyID == 87) {
            tel.setText("示例理赔咨询电话");
        }

        // Long-pressing the logo toasts the channel name; returning false leaves the event
        // unconsumed.
        ivLogo.setOnLongClickListener(v -> {
            ToastUtils.showShort(AppUtils.getChannelName(this));
            return false;
        });

    }

    public void onSignatyrePad(View view) {
        this.app.coverBy(this, SignatyrePadActivity.class);
    }

    public void onAbout(View view) {
        this.app.coverBy(this, AboutActivity.class);
    }

    public void onHelp(View view) {
        this.app.coverBy(this, HelpActivity.class);
    }

    public void onTel(View view) {
        String phone = "";
        // Branch order matters: the InsuranceCompanyId list is checked first, so a PCompanyID of
        // 380 only wins when the company ID is not 1, 9, 10, 15, 16 or 22.
        if (app.InsuranceCompanyId == 1 || app.InsuranceCompanyId == 9 || app.InsuranceCompanyId == 10 || app.InsuranceCompanyId == 15 || app.InsuranceCompanyId == 16 || app.InsuranceCompanyId == 22) {
            phone = "4000000001";

        } else if (app.me.PCompanyID == 380) {
            phone = "4000000002";

        } else if (app.InsuranceCompanyId == 2 || app.InsuranceCompanyId == 12 || app.InsuranceCompanyId == 13 ||  app.InsuranceCompanyId == 14 || app.InsuranceCompanyId == 17 || app.InsuranceCompanyId == 21) {
            phone = "4000000003";
        } else if (app.InsuranceCompanyId == 4) {
            phone = "4000000004";
        } else if (app.InsuranceCompanyId == 3) {
            phone = "4000000005";
        } else {
            // PCompanyID 87 with no matching company ID gets a bottom sheet of three numbers and
            // returns early, skipping the dialing step below.
            if (app.me.PCompanyID == 87) {
                BottomSheetDialog dialog = new BottomSheetDialog(this);
                View view1 = LayoutInflater.from(this).inflate(R.layout.haikangweishi_tel, null);
                TextView text_1 = view1.findViewById(R.id.text_1);
                TextView text_2 = view1.findViewById(R.id.text_2);
                TextView text_3 = view1.findViewById(R.id.text_3);
                TextView cancel = view1.findViewById(R.id.cancel);
                cancel.setOnClickListener(v -> {
                    dialog.dismiss();
                });
                text_1.setOnClickListener(v -> {
                    callPhone("000-00000001");
                    dialog.dismiss();
                });
                text_2.setOnClickListener(v -> {
                    callPhone("13000000001");
                    dialog.dismiss();
                });
                text_3.setOnClickListener(v -> {
                    callPhone("13000000002");
                    dialog.dismiss();
                });
                dialog.setContentView(view1);
                dialog.show();
                return;
            } else {
                phone = "4000000006";
            }
        }
        // Applied after the branches above, so PCompanyID 4 always gets the hotline-with-extension
        // dialog instead of a direct dial of the chosen number.
        if (app.me.PCompanyID == 4) {
            app.showDialog(this, "服务热线: 000-00000002分机号：8061", (dialog, which) -> {
                dialog.dismiss();
                callPhone("000-00000002");
            });
        } else {
            callPhone(phone);
        }

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
     */
    private void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }
}
