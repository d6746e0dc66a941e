/*
 * A caller starts it through startActivityForResult with its own request code and a list of
 * permission names. The activity reads them from its intent, and finishes at once with
 * PERMISSIONS_GRANTED when none is missing. Otherwise it shows the system prompt and folds the
 * grant results into one result code for the caller's onActivityResult.
 */
package com.fenvotor.march.insuranceclaims.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Asks for the permissions it is started with and finishes with PERMISSIONS_GRANTED, or
 * PERMISSIONS_DENIED when any is refused.
 */
public class PermissionsActivity extends AppCompatActivity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "com.fenvotor.march.insuranceclaims.permission.extra_permission";
    /**
     * Request code between this activity and the system only, apart from the caller's requestCode.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A null list, as when the activity is started without the extra, counts as nothing to ask
        // for and is reported as granted.
        if (permissions == null || !new PermissionsChecker(this).lacksPermissions(permissions)) {
            setResult(PERMISSIONS_GRANTED);
            finish();
        } else {
            // The activity stays open with no content until the system calls
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system hands back an empty grantResults when the request is interrupted, and that is
        // reported as denied.
        int result = grantResults.length == 0 ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED;
        for (int g : grantResults) {
            // One refusal is enough: for two permissions, one granted and one refused, the caller
            // gets PERMISSIONS_DENIED.
            if (g != PackageManager.PERMISSION_GRANTED) result = PERMISSIONS_DENIED;
        }
        setResult(result);
        finish();
    }
}
