/*
 * Final step screen. Its next button stores the current scan ID under the insured ID key through
 * SPUtils and posts a TaibaoChangeItemEvent with value -1 on the default EventBus. A static image
 * path is shared with SignFragment, which sets it from the server reply after a signature upload.
 * submitSignImg turns a Bitmap into base64 JPEG text and posts it to UploadFile with the current
 * scan and claim form IDs. On success it appends the returned file path to submitScan.ClaimInfos
 * as a type-2 entry. Lifecycle callbacks feed the analytics auto-tracker.
 */
package com.altetra.taibao_upload.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetra.taibao_upload.TaibaoChangeItemEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.transaction.SubmitScan;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

import java.io.ByteArrayOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.greenrobot.eventbus.EventBus;

public class PreviewFragment extends Fragment {
    private App app;
    private ImageView imageView;
    /**
     * Static, so it can be set before an instance exists and is shared by every instance.
     */
    private static String imgPath;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taibao_preview_fragment, container,false);
        imageView = view.findViewById(R.id.img);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        app = (App) getActivity().getApplication();

        view.findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The insured ID is concatenated with an empty string to form a string key, so
                // insured 42 stores the scan ID under "42".
                SPUtils.setParam(getActivity(),app.submitScan.InsuredID+"",app.submitScan.ScanId);
                EventBus.getDefault().post(new TaibaoChangeItemEvent(-1));
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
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

    /**
     * Called from SignFragment's upload success callback with the AuthImageUrl returned by the
     * server.
     */
    public static void setImagePath(String imgPath) {
        PreviewFragment.imgPath = imgPath;
    }


    /**
     * 签名后上传图片
     */
    private void submitSignImg(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality-90 JPEG. The bytes are then base64-encoded, which grows them by about a third:
        // 3,000 bytes become 4,000 characters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] bitmapBytes = baos.toByteArray();
        bitmapBytes = Base64.encodeBase64(bitmapBytes);
        final String base64Content = new String(bitmapBytes);
        Log.d("UploadPhoto::OnActiv...", String.format("base64 length: %d", bitmapBytes.length));
        // Shows an uploading message before the request; the progress dialog is dismissed in both
        // callbacks.
        app.pop(getActivity(), R.string.UploadPhoto_uploading);
        JSONObject param = new JSONObject();
        param.put("ScanId", app.submitScan.ScanId);
        param.put("ClaimFormId", app.submitScan.ClaimFormId);
        // The same Type value 2 is written into the ClaimInfo added on success.
        param.put("Type", 2);
        param.put("FileStream", base64Content);
        Log.e("UploadPhoto 签名文件-->", base64Content);
        app.post("UploadFile", param, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject json) {
                        app.pop(getActivity(), R.string.UploadPhoto_successful);
                        JSONArray results = json.getJSONArray("Results");
                        // A missing Results array skips the append but still dismisses the dialog;
                        // only the first element is read, so extra results are ignored.
                        if (results != null) {
                            JSONObject result = results.getJSONObject(0);
                            SubmitScan.ClaimInfo claimItem = new SubmitScan.ClaimInfo();
                            claimItem.Type = 2;
                            claimItem.FilePath = result.getString("FilePath");
                            claimItem.ReceiptNo = "";
                            app.submitScan.ClaimInfos.add(claimItem);
                        }
                        CustomProgressDialog.dismissDialog();
                    }
                },
                new App.CallbackErrMsg() {
                    @Override
                    public void errMsg(String reason) {
                        // The error path dismisses the dialog first, then shows the reason passed
                        // to the callback.
                        CustomProgressDialog.dismissDialog();
                        app.pop(getActivity(), reason);
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden);
    }
}
