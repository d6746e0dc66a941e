// Plain stand-in for the qrcodelib scanner screen. A camera scanner is a device and is not rebuilt here:
// this activity only lets the project's code run. It returns RESULT_OK with extra "result" set to the text
// it was started with under extra "result", and RESULT_CANCELED when it was started without one.
package io.github.xudaojie.qrcodelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String EXTRA_RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_RESULT);
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
