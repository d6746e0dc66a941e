package com.altetra.taibao_upload.fragment;

import android.text.TextUtils;
import android.view.View;

import com.altetra.taibao_upload.PicUploadFragment;
import com.altetra.taibao_upload.TaibaoChangeItemEvent;
import com.altetra.tool.ToastTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Page 2 of the Taibao entrustment wizard: the ID card front and back, uploaded as in
 * PicUploadFragment (which stores the uploaded names in app.aibaoIdcardUploadA/B). Inside the
 * wizard "next" moves on to the signature page and "cancel" back to the first page, instead of
 * closing the screen.
 */
public class UploadIdcardPicFragment extends PicUploadFragment {

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nextBtn) {
            App app = (App) getActivity().getApplication();
            if (TextUtils.isEmpty(app.aibaoIdcardUploadA)) {
                ToastTools.showShort(getActivity(), "请上传身份证正面照片");
            } else if (TextUtils.isEmpty(app.taibaoIdcardUploadB)) {
                ToastTools.showShort(getActivity(), "请上传身份证反面照片");
            } else {
                EventBus.getDefault().post(new TaibaoChangeItemEvent(2));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (id == R.id.cancelBtn) {
            EventBus.getDefault().post(new TaibaoChangeItemEvent(0));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            super.onClick(v);
        }
    }
}
