/*
 * Signature capture step. The reset button clears the SignatureView, and the next button refuses
 * to continue until a stroke is present. It then renders the view into a bitmap, shrinks it to 220
 * by 100, and sends it as base64 JPEG to SaveSignImage with the logged-in insured ID, the
 * referenced insured ID and the scan ID. On success the returned AuthImageUrl is handed to
 * PreviewFragment and a TaibaoChangeItemEvent with value 3 is posted; on failure only a fixed
 * message is shown. A progress dialog covers the request and is dismissed in both callbacks.
 */
package com.altetra.taibao_upload.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.altetra.taibao_upload.TaibaoChangeItemEvent;
import com.altetra.tool.ToastTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.sign.SignatureView;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.io.ByteArrayOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.greenrobot.eventbus.EventBus;

public class SignFragment extends Fragment {
    private SignatureView qianming;
    private App app;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taibao_sign_fragment, container,false);
        qianming = (SignatureView) view.findViewById(R.id.qianming);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set in onViewCreated, before the click listeners that use it can fire.
        app = (App) getActivity().getApplication();

        view.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qianming.clear();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPathState reports whether anything has been drawn; an empty pad shows a toast
                // and still records the click before returning.
                if (!qianming.getPathState()) {
                    ToastTools.showLong(getActivity(), "请签名！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                //获取签名下一步
                Bitmap bitmap = Bitmap.createBitmap(qianming.getWidth(), qianming.getHeight(), Bitmap.Config.ARGB_8888);
                // The bitmap matches the view's on-screen size, and the view draws itself into it
                // through this canvas; a view not yet laid out has zero width or height, and
                // createBitmap would throw.
                Canvas canvas = new Canvas(bitmap);
                qianming.draw(canvas);
                // Scaling to a fixed 220x100 ignores the view's aspect ratio, so a 1080x540 pad
                // shrinks about 4.9 times horizontally but 5.4 times vertically.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 220, 100, true);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] bitmapBytes = baos.toByteArray();
                bitmapBytes = Base64.encodeBase64(bitmapBytes);
                String img = new String(bitmapBytes);

                JSONObject param = new JSONObject();
                // app.InsuredID and submitScan.InsuredID are sent as separate fields alongside the
                // scan ID.
                param.put("InsuredID", app.InsuredID);
                param.put("RefInsuredID", app.submitScan.InsuredID);
                param.put("ScanID", app.submitScan.ScanId);
                param.put("SignImage", img);

                CustomProgressDialog.show(getActivity(), "请稍候...", false, null);
                app.post("SaveSignImage", param, new App.CallbackJson() {
                            @Override
                            public void json(JSONObject json) {
                                CustomProgressDialog.dismissDialog();
                                app.pop(getActivity(), "上传成功");
                                Log.e("sun", "json: "+json.toJSONString());
                                //设置图片路径
                                PreviewFragment.setImagePath(json.getString("AuthImageUrl"));

                                EventBus.getDefault().post(new TaibaoChangeItemEvent(3));
                            }
                        }, new App.CallbackErrMsg() {
                            @Override
                            public void errMsg(String reason) {
                                CustomProgressDialog.dismissDialog();
                                // The reason passed to this callback is discarded; the user sees
                                // only a fixed failure message.
                                app.pop(getActivity(), "上传失败");
                            }
                        });
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden);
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
