/*
 * Shows a consent dialog whose text carries two tappable links, saves the user's choice in
 * preferences and reports it to an optional listener. onCreate sets the style and turns off
 * cancel-by-back. onCreateView inflates the layout, initView wires the links and buttons, and
 * onClick handles both buttons. Declining also finishes the activity that hosts the dialog. The
 * lifecycle overrides pass each event to the Sensors Data auto-track helper.
 */
package com.altetra;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.Loading;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

public class ProtocolDialog extends DialogFragment implements View.OnClickListener {

    private TextView mContentTv;
    private TextView mCancelBtn;
    private TextView mConfrimBtn;
    private String contentText = "请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：" +
            "为了向你提供保险理赔、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。" +
            "你可以在“设置”中查看、变更、删除个人信息并管理你的授权。你可阅读《服务协议》和《隐私政策》了解详细信息。" +
            "如你同意，请点击同意接受我们的服务。";

    /**
     * Optional; onClick checks it for null, so the dialog works without a listener.
     */
    private OnCancelListener onCancelListener;

    public ProtocolDialog() {

    }

    public OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * Callbacks fired from onClick after the choice is written to preferences.
     */
    public interface OnCancelListener {
        void onCancel();

        void onConfrim();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog_MinWidth);
        // Stops back presses and outside taps from closing the dialog, so only the two buttons can
        // end it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.protocol_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mContentTv = (TextView) view.findViewById(R.id.contentTv);
        mCancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
        mConfrimBtn = (TextView) view.findViewById(R.id.confrimBtn);
        SpannableString spannableString = new SpannableString(contentText);
        URLSpan service = new URLSpan("http://oldapp.api.portal.example/H5/20200303/%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE1.htm");
        // The span offsets are fixed character indices into contentText, so editing that text
        // changes which characters become links. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge outside the link.
        spannableString.setSpan(service, 112, 118, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        URLSpan policy = new URLSpan("http://oldapp.api.portal.example/H5/20200303/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.htm");
        spannableString.setSpan(policy, 119, 125, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContentTv.setText(spannableString);
        // Without LinkMovementMethod the URLSpans still render, but tapping them does nothing.
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        mConfrimBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                // Stores false under the protocol key, then dismisses, notifies the listener and
                // finishes the host activity, so declining also closes whatever screen opened the
                // dialog.
                SPUtils.setParam(getActivity(), Loading.protocol_key, false);
                dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
                getActivity().finish();
                break;
            case R.id.confrimBtn:
                // Writes true before notifying, so the preference is already saved when onConfrim
                // runs.
                SPUtils.setParam(getActivity(), Loading.protocol_key, true);
                if (onCancelListener != null) {
                    onCancelListener.onConfrim();
                }
                dismiss();
                break;
        }
        // Runs after either branch, and for any other clicked view too.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
