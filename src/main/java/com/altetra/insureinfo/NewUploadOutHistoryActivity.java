/*
 * onCreate fills the form either from the sticky details or from the manInfo extra, and keeps the
 * four ID card picture paths in fields that have no view on this screen. save checks the required
 * fields and builds a HistoryEditOkObj1 from the trimmed texts and those held paths. It posts the
 * object and closes the screen. A cancelled screen posts nothing.
 */
package com.altetra.insureinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.altetra.insureinfo.entity.CommitEntity;
import com.altetra.insureinfo.entity.HistoryEditOkObj;
import com.altetra.insureinfo.entity.HistoryEditOkObj1;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 出险信息: the accident details of a claim form. The form hands in its last details as a sticky
 * HistoryEditOkObj, or else the out person's ManInfo under "manInfo" (for the ID card pictures).
 * Saving posts the details back as a HistoryEditOkObj1, which the form copies, and closes.
 */
public class NewUploadOutHistoryActivity extends NewBaseActivity {

    private EditText etInsuranceType, etRiskTime, etPlace, etReason, etClaimContent, etApplyMoney;
    /**
     * The local and uploaded (URL) ID card picture paths are never edited here; they are only
     * carried through to the saved details unchanged.
     */
    private String personFacePath, personReversePath, urlPersonFacePath, urlPersonReversePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_history);
        setToolbar((Toolbar) findViewById(R.id.tb_out_history), "出险信息", true);
        etInsuranceType = findViewById(R.id.et_out_insurance_type);
        etRiskTime = findViewById(R.id.et_out_risk_time);
        etPlace = findViewById(R.id.et_out_place);
        etReason = findViewById(R.id.et_out_reason);
        etClaimContent = findViewById(R.id.et_out_claim_content);
        etApplyMoney = findViewById(R.id.et_out_apply_money);

        // Removed once read, so a later form does not receive these details again.
        HistoryEditOkObj last = EventBus.getDefault().removeStickyEvent(HistoryEditOkObj.class);
        // When sticky details exist, they take precedence and the manInfo extra is ignored, even
        // for the picture paths.
        if (last != null) {
            etInsuranceType.setText(last.getInsuranceType());
            etRiskTime.setText(last.getRiskTime());
            etPlace.setText(last.getPlace());
            etReason.setText(last.getReason());
            etClaimContent.setText(last.getClaimContent());
            etApplyMoney.setText(last.getApplyMoney());
            personFacePath = last.getPersonFacePath();
            personReversePath = last.getPersonReversePath();
            urlPersonFacePath = last.getURLPersonFacePath();
            urlPersonReversePath = last.getURLPersonReversePath();
        } else {
            // Without earlier details the text fields stay empty and only the picture paths are
            // taken. With no manInfo either, all four paths stay null and are posted as null.
            CommitEntity.ManInfo manInfo = getIntent().getParcelableExtra("manInfo");
            if (manInfo != null) {
                personFacePath = manInfo.getPersonFacePath();
                personReversePath = manInfo.getPersonReversePath();
                urlPersonFacePath = manInfo.getURLPersonFacePath();
                urlPersonReversePath = manInfo.getURLPersonReversePath();
            }
        }

        findViewById(R.id.btn_out_history_save).setOnClickListener(v -> {
            save();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void save() {
        // The texts are trimmed, so a field holding only spaces counts as empty in the check
        // below.
        String type = etInsuranceType.getText().toString().trim();
        String riskTime = etRiskTime.getText().toString().trim();
        String applyMoney = etApplyMoney.getText().toString().trim();
        // Only type, risk time and amount are required; place, reason and claim content may be
        // saved empty.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(riskTime) || TextUtils.isEmpty(applyMoney)) {
            Toast.makeText(this, "请填写理赔类型、出险时间和申请金额", Toast.LENGTH_SHORT).show();
            return;
        }
        HistoryEditOkObj1 obj = new HistoryEditOkObj1();
        obj.setInsuranceType(type);
        // The typed type text doubles as the shown type label, so both fields carry the same
        // string.
        obj.setShowTypeStr(type);
        obj.setRiskTime(riskTime);
        obj.setPlace(etPlace.getText().toString().trim());
        obj.setReason(etReason.getText().toString().trim());
        obj.setClaimContent(etClaimContent.getText().toString().trim());
        obj.setApplyMoney(applyMoney);
        obj.setPersonFacePath(personFacePath);
        obj.setPersonReversePath(personReversePath);
        obj.setURLPersonFacePath(urlPersonFacePath);
        obj.setURLPersonReversePath(urlPersonReversePath);
        // The object is posted as a plain, not sticky, event, so only a subscriber registered at
        // this moment receives it. The screen closes right after.
        EventBus.getDefault().post(obj);
        finish();
    }
}
