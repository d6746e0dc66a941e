/*
 * Shows the company profile text from the server together with the app version name. onCreate
 * reads the version before injecting views, pops a loading notice, then posts GetCompanyProfile.
 * The success callback fills both text views; a parse failure pops a server-error notice and a
 * request failure pops the returned message.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

@ContentView(R.layout.view_console_about)
public class AboutActivity extends ICActivity {
    private String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        versionName = App.getAppVersionName(this);

        ViewUtils.inject(this);

        TextView textAbout = (TextView)findViewById(R.id.text_about);
        TextView textVersion = (TextView)findViewById(R.id.text_version);

        this.app.pop(this, R.string.Global_loading);

        this.app.post("GetCompanyProfile", null, result -> {
            try {
                // Content comes from the first Results entry, so an empty array throws into the
                // catch and leaves the version text unset as well.
                textAbout.setText(result.getJSONArray("Results").getJSONObject(0).getString("Content"));
                textVersion.setText(getString(R.string.Console_versions) + versionName);
            } catch (Exception ex) {
                app.pop(this, R.string.Global_server_error);
            }
        }, msg -> {
            app.pop(this, msg);
        });
    }

    public void onTel() {
    }

    public void onHelp(View view) {
    }

    public void onAbout(View view) {

    }
}
