/*
 * Displays the message held in app.message and closes itself straight away if none is set. System
 * messages show their creation time and Content text, and the read-time row is hidden. Other
 * messages show push time, read time and the Message text. Every timestamp arrives as Unix seconds
 * and is multiplied by 1000 before formatting, so a CreateTime of 60 becomes 60000 ms, one minute
 * after the epoch.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.transaction.Message;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DetailMessage extends ICActivityWithTitle {

    TextView text_content, text_send_time, text_read_time;
    LinearLayout layout_read_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_message);

        // With no selected message there is nothing to show. It navigates back, and the return
        // stops the code below from dereferencing null.
        if (app.message == null) {
            app.back(DetailMessage.this);
            return;
        }

        JSONObject message = app.message.detail_message;

        text_content = (TextView) findViewById(R.id.text_content);
        text_send_time = (TextView) findViewById(R.id.text_send_time);
        text_read_time = (TextView) findViewById(R.id.text_read_time);
        layout_read_time = (LinearLayout) findViewById(R.id.layout_read_time);

        if (app.message.detail_message_type == Message.SYSTEM_MESSAGES) {
            DateFormat df = new SimpleDateFormat(app.getString(R.string.DetailMessage_time_format), Locale.getDefault());
            text_send_time.setText(df.format(message.getLongValue("CreateTime") * 1000));
            layout_read_time.setVisibility(View.GONE);

            text_content.setText(message.getString("Content")); // NO I18N
        } else {
            DateFormat df = new SimpleDateFormat(app.getString(R.string.DetailMessage_time_format), Locale.getDefault());
            text_send_time.setText(df.format(message.getLongValue("PushTime") * 1000));

            // Read time is shown only for non-system messages, formatted the same way as the push
            // time.
            text_read_time.setText(df.format(message.getLongValue("ReadTime") * 1000));

            text_content.setText(message.getString("Message")); // NO I18N
        }

    }

}
