/*
 * Shows a dialog with no title that holds four claim-category checkboxes and Cancel and Confirm
 * buttons, and publishes the chosen categories over EventBus. onCreateView inflates the layout,
 * and initView binds the views and makes this fragment their click listener, so onClick can read
 * the checkboxes. On confirm, the checked labels are joined with the "、" separator, wrapped in an
 * ApplyTypeEventObj and posted before the dialog closes. With nothing checked, a toast is shown
 * and the dialog stays open. The lifecycle overrides pass each event on to
 * SensorsDataAutoTrackHelper.
 */
package com.altetra.insureinfo.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.altetra.insureinfo.entity.ApplyTypeEventObj;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

import org.greenrobot.eventbus.EventBus;

public class CheckBoxDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * The four checkboxes, in the same order their labels are appended on confirm: accident
     * medical, illness medical, allowance, fund.
     */
    private CheckBox yiwaiCheckBox;
    private CheckBox jibingCheckBox;
    private CheckBox jintieCheckBox;
    private CheckBox jijinCheckBox;
    private TextView mCancelBtn;
    private TextView mConfrimBtn;
    private boolean isSelectedMedical = false;
    View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置样式
        int styleNoTitle = STYLE_NO_TITLE;
        int theme = android.R.style.Theme_Holo_Light_Dialog_MinWidth;
        // setStyle has to run before the dialog is created, so it runs here in onCreate, ahead of
        // onCreateView.
        setStyle(styleNoTitle, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        contentView = inflater.inflate(R.layout.checkbox_dialog_fragment, container, false);
        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {
        yiwaiCheckBox = (CheckBox) contentView.findViewById(R.id.yiwaiCheckBox);
        jibingCheckBox = (CheckBox) contentView.findViewById(R.id.jibingCheckBox);
        jintieCheckBox = (CheckBox) contentView.findViewById(R.id.jintieCheckBox);
        jijinCheckBox = (CheckBox) contentView.findViewById(R.id.jijinCheckBox);
        mCancelBtn = (TextView) contentView.findViewById(R.id.cancelBtn);
        // Cancel and Confirm share this listener, and onClick tells them apart by view id.
        mCancelBtn.setOnClickListener(this);
        mConfrimBtn = (TextView) contentView.findViewById(R.id.confrimBtn);
        mConfrimBtn.setOnClickListener(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Any path that does not return early falls through to the tracking call after the switch.
        switch (v.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            case R.id.confrimBtn:
                // Labels are appended in fixed checkbox order, each followed by "、". For example,
                // checking accident and allowance gives "意外伤害医疗、津贴、".
                StringBuilder stringBuilder = new StringBuilder();
                if (yiwaiCheckBox.isChecked()) {
                    stringBuilder.append("意外伤害医疗、");
                }
                if (jibingCheckBox.isChecked()) {
                    stringBuilder.append("疾病医疗、");
                }
                if (jintieCheckBox.isChecked()) {
                    stringBuilder.append("津贴、");
                }
                if (jijinCheckBox.isChecked()) {
                    stringBuilder.append("基金、");
                }

                // An empty builder means no box is checked, so the user gets a toast asking for at
                // least one choice and the dialog stays open.
                if (stringBuilder.length() == 0) {
                    Toast.makeText(getActivity(), "最少选择一项！", Toast.LENGTH_SHORT).show();
                    // The early return skips the tracking call after the switch, so the click is
                    // reported here instead.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Log.e("sun", "最终选择的类别" + stringBuilder.toString());
                ApplyTypeEventObj applyTypeEventObj = new ApplyTypeEventObj();
                String finalString = stringBuilder.toString();

                // Takes the last character. The length check above guarantees the string is not
                // empty, so these substring indices stay in range.
                String substring = finalString.substring(finalString.length() - 1, finalString.length());

                // Every appended label ends with the separator, so it is dropped here:
                // "意外伤害医疗、津贴、" becomes "意外伤害医疗、津贴".
                if ("、".equals(substring)) {
                    finalString = finalString.substring(0, finalString.length() - 1);
                }
                applyTypeEventObj.setFinalString(finalString);

                // Unlike the final string, the display string keeps the trailing separator.
                applyTypeEventObj.setShowString(stringBuilder.toString());
                // Subscribers registered on the default bus for this event type get the selection,
                // which is posted before dismiss().
                EventBus.getDefault().post(applyTypeEventObj);
                dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports hide and show changes to the tracking helper after the base class handles them.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
