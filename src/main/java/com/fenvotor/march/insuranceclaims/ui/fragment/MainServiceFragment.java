/*
 * Shows the customer-service screen. Tapping the phone image starts a direct call to a fixed
 * service number once the CALL_PHONE permission is held. Each tap runs getPermissions, which
 * either calls right away, sends the user to the app's system settings page or asks the system for
 * the permission.
 */
package com.fenvotor.march.insuranceclaims.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lidroid.xutils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.fragment.BaseFragment;
import com.fenvotor.march.insuranceclaims.view.PermissionsChecker;

public class MainServiceFragment extends BaseFragment {

    ImageView imageView;//客服电话

    private View inflaterView;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int REQUEST_CODE = 0; // 请求码
    //需要添加的权限  添加打电话
    static final String[] PERMISSIONS = {Manifest.permission.CALL_PHONE};
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils injects annotated views into the host activity, not into this fragment's layout.
        // The image view here is found with findViewById.
        ViewUtils.inject(getActivity());
        inflaterView = inflater.inflate(R.layout.fragment_main_service, container, false);
        imageView = inflaterView.findViewById(R.id.customer_service_tel);
        mPermissionsChecker = new PermissionsChecker(getActivity());
        initListener();
        return inflaterView;
    }

    private void initListener() {
        imageView.setOnClickListener((View v) -> {
            getPermissions();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * If the permission is already granted, it calls at once. If it was denied before, so the
     * rationale flag is true, it shows a toast and opens this app's details page in system
     * settings. Otherwise it requests the permission through the activity with code 1, so the
     * answer goes to the activity's onRequestPermissionsResult and not to this fragment's.
     */
    private void getPermissions() {
        //获取权限
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CALL_PHONE)) {
                Toast.makeText(getActivity(), "请授权！", Toast.LENGTH_LONG).show();
                //跳转到系统设置权限页面
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(localIntent);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            //允许权限，有了权限你就去调用吧
            //进行电话拨打操作
            CallPhone();
        }
    }

    /**
     * ACTION_CALL places the call without the dialer's confirmation and is allowed only with
     * CALL_PHONE. That is why it is reached only from the granted branch.
     */
    private void CallPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + "4000000000");
        intent.setData(data);
        startActivity(intent);
    }
}
