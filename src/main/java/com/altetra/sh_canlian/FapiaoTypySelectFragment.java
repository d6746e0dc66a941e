/*
 * Collects the claim categories the user wants to file and records them on the host
 * SH_CanlianUploadActivity. After checking that the insured person has not expired, it asks the
 * listener for step 2. The labels offered depend on app.me.PCompanyID: 277 and 295 get two, and
 * every other ID gets four, with selection rules that link the second and third. Pressing next
 * turns the selected indices into a comma-separated string and a numeric insureType. It may then
 * show a notice dialog or an upload-limit dialog; otherwise it calls checkEdu, which either
 * advances the flow or finishes the activity.
 */
package com.altetra.sh_canlian;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.altetra.tool.ToastTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class FapiaoTypySelectFragment extends Fragment implements View.OnClickListener {

    private SH_CanlianUploadActivity sh_canlianUploadActivity;
    private Button mNextBtn;

    /**
     * Set when label 1 is first selected and the view switches to multi-select; cleared when that
     * pairing ends.
     */
    private boolean zhuyuanyiliaoFlag = false;

    DatePickerDialog datePicker;
    private FaiaoTypeState fapiaoTypeState;
    private App app;
    private List<String> lableList;

    /**
     * Derived in onClick as the first selected index plus one; stays -1 until next is pressed.
     */
    private int insureType = -1;
    LabelsView labelsView;
    /**
     * Records that label 2 was picked while the label-1 pairing was active, so deselecting label 1
     * can keep label 2 on its own.
     */
    private boolean zhuyuanJintieFlag = false;
    private OnNextStepListener onNextStepListener;

    public void setOnNextStepListener(OnNextStepListener onNextStepListener) {
        this.onNextStepListener = onNextStepListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getActivity().getApplication();
        lableList = new ArrayList<>();
        // app.me must already be set, or reading PCompanyID throws NullPointerException.
        boolean isBuchinvesTest = app.me.PCompanyID == 277 | app.me.PCompanyID == 295;
        if (isBuchinvesTest) {
            // Label positions follow insertion order: for 277/295, index 0 is 门急诊 and 1 is 住院医疗;
            // otherwise 0 is 门诊医疗, 1 住院医疗, 2 住院津贴 and 3 身故保险金.
            lableList.add("门急诊");
            lableList.add("住院医疗");
        } else {
            lableList.add("门诊医疗");
            lableList.add("住院医疗");
            lableList.add("住院津贴");
            lableList.add("身故保险金");
        }
        sh_canlianUploadActivity = (SH_CanlianUploadActivity) getActivity();
        // The null check keeps an existing FaiaoTypeState if this runs again on the same instance.
        createFapiaoTypeState();

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // labelsView is assigned in initView, called from onCreateView, which the framework runs
        // before onViewCreated.
        labelsView.setLabels(lableList);
        updateUi();

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.sh_canlian_fapiaotype, container, false);

        initView(fragmentView);
        return fragmentView;
    }

    private void updateUi() {

    }

    /**
     * Reached only on the 277/295 path with insureType 2. The dialog cannot be cancelled, so the
     * flow continues only through its 我已了解 button, which stores the type string on the host.
     */
    private void dialogShowOKCancel(final String type) {


        new AlertDialog.Builder(sh_canlianUploadActivity)
                .setTitle("提示：")
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("请上传后将所有完整材料递交到我司。")
                .setCancelable(false).setNegativeButton("我已了解", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Stores the same fields as the direct path in onClick, then applies the
                        // same upload-limit-or-expiry check.
                        sh_canlianUploadActivity.fapiaoType = insureType;
                        sh_canlianUploadActivity.sh_uploadEntity.setInsureType(type);

                        if (onNextStepListener != null) {
                            if((app.me.PCompanyID == 277|app.me.PCompanyID == 295) && sh_canlianUploadActivity.ReceiptScanCount>=5&&insureType==1){
                                //    手机上传次数已满，请选择线下提交理赔材料
                                     showDialog();
                            }else{
                                checkEdu();
                            }


                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
    }

    private void initView(View view) {
        mNextBtn = view.findViewById(R.id.nextBtn);
        labelsView = (LabelsView) view.findViewById(R.id.labelsView);
        // Copies the app-wide ReceiptScanCount into the host, where the next-step check compares
        // it with 5.
        sh_canlianUploadActivity.ReceiptScanCount = App.ReceiptScanCount;
        mNextBtn.setOnClickListener(this);

        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // For these company IDs, LabelsView keeps its own selection behaviour and none of
                // the pairing rules below apply.
                if (app.me.PCompanyID == 277 | app.me.PCompanyID == 295) {
                    return;
                }
                //住院医疗+住院津贴
                if (isSelect && position == 1 && !zhuyuanyiliaoFlag) {
                    // The first selection of label 1 switches to multi-select and picks labels 1
                    // and 2 together: tapping 住院医疗 also ticks 住院津贴.
                    zhuyuanyiliaoFlag = true;
                    labelsView.setSelectType(LabelsView.SelectType.MULTI);
                    labelsView.setSelects(1, 2);
                }
                //取消住院医疗
                if (!isSelect && position == 1) {
                    //有住院津贴了，又取消住院医疗，就置为false
                    if (zhuyuanJintieFlag) {
                        // Reached only when label 2 was flagged: the view returns to single-select
                        // with only label 2 chosen. Deselecting label 1 without the flag changes
                        // nothing here.
                        zhuyuanyiliaoFlag = false;
                        if (labelsView.getSelectType() != LabelsView.SelectType.SINGLE) {
                            labelsView.setSelectType(LabelsView.SelectType.SINGLE);
                        }
                        labelsView.setSelects(new int[]{2});
                    }
                }
                //取消住院津贴
                if (!isSelect && position == 2) {
                    zhuyuanJintieFlag = false;
                }

                //优先选择住院医疗之后单选
                if (isSelect && position != 1 && zhuyuanyiliaoFlag) {
                    // While the pairing is active, picking label 2 only sets its flag. Picking any
                    // other label ends the pairing and, if the view is still multi-select, leaves
                    // just that label chosen.
                    if (position == 2) {
                        zhuyuanJintieFlag = true;
                    } else {
                        zhuyuanyiliaoFlag = false;
                        if (labelsView.getSelectType() != LabelsView.SelectType.SINGLE) {
                            labelsView.setSelectType(LabelsView.SelectType.SINGLE);
                            labelsView.setSelects(new int[]{position});
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextBtn) {
            // Reset to 0 so the loop below takes its value from the first index returned.
            insureType = 0;
            List<Integer> integers = labelsView.getSelectLabels();
            if (integers == null || integers.size() == 0) {
                ToastTools.showShort(getActivity(), "请选择理赔类型");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Example: indices [1, 2] build "1,2,", and removing the trailing comma gives "1,2"
            // with insureType 2; [0] gives "0" with insureType 1.
            for (int i : integers) {
                stringBuilder.append(i + ",");
                if (insureType == 0) {
                    insureType = i + 1;
                }
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            // insureType 2 means the first selected index was 1; the 277/295 path shows the notice
            // dialog first, other IDs go on directly.
            if (insureType == 2) {
                boolean isBuchinvesTest = (app.me.PCompanyID == 277 | app.me.PCompanyID == 295);
                if (isBuchinvesTest) {
                    dialogShowOKCancel(stringBuilder.toString());
                } else {
                    sh_canlianUploadActivity.fapiaoType = insureType;
                    sh_canlianUploadActivity.sh_uploadEntity.setInsureType(stringBuilder.toString());
                    if (onNextStepListener != null) {
                        if((app.me.PCompanyID == 277|app.me.PCompanyID == 295) && sh_canlianUploadActivity.ReceiptScanCount>=5&&insureType==1){
                            //    手机上传次数已满，请选择线下提交理赔材料
                            showDialog();
                        }else{
                            checkEdu();
                        }
                    }
                }
            } else {

                sh_canlianUploadActivity.fapiaoType = insureType;
                sh_canlianUploadActivity.sh_uploadEntity.setInsureType(stringBuilder.toString());
                // With no listener, fapiaoType and the type string are still stored, but nothing
                // advances and no dialog appears.
                if (onNextStepListener != null) {
                    // The limit dialog replaces checkEdu for company 277 or 295 when at least 5
                    // scans are counted and insureType is 1, meaning the first index was 0; the
                    // step does not advance then.
                    if((app.me.PCompanyID == 277|app.me.PCompanyID == 295) && sh_canlianUploadActivity.ReceiptScanCount>=5&&insureType==1){
                        //    手机上传次数已满，请选择线下提交理赔材料
                        showDialog();
                    }else{
                        checkEdu();
                    }

                }
            }



        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows information only; its single button just dismisses it, so the user stays on this step.
     */
    private void showDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setMessage("您的门诊手机上传次数已满，请选择线下提交理赔材料，谢谢！");
        builder.setTitle("提示：");
        builder.setCancelable(false);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);

            }
        });
        builder.show();
    }

    /**
     * Posts InsuredExpired with app.InsuredID behind a progress dialog that both callbacks
     * dismiss. Code 0 with IsExpired false requests step 2. Code 0 with IsExpired true, or any
     * other code, finishes the host and shows the server's Message. A transport error only shows
     * the message and keeps the user here.
     */
    public void checkEdu() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("InsuredID", app.InsuredID);
        CustomProgressDialog.show(getActivity(), "请稍后...", false, null);
        app.post("InsuredExpired", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject object) {
                Log.e("sun", "数据" + object.toJSONString());
                CustomProgressDialog.dismissDialog();
                String message = object.getString("Message");
                int code = object.getIntValue("Code");
                if (code == 0) {
                    // Code 0 replies must carry IsExpired, because unboxing a missing Boolean into
                    // the primitive throws NullPointerException.
                    boolean IsExpired = object.getBoolean("IsExpired");
                    //如果未过期
                    if (!IsExpired) {
                        if (onNextStepListener != null) {
                            onNextStepListener.onNextStep(2);
                        }
                    } else {
                        getActivity().finish();
                        ToastTools.showLong(getActivity(), message);//账号过期提示
                    }
                } else {
                    //其他错误
                    getActivity().finish();
                    ToastTools.showLong(getActivity(), message);
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String message) {
                CustomProgressDialog.dismissDialog();
                ToastTools.showLong(getActivity(), message);
                Log.e("sun", "失败" + message);
            }
        });
    }

    public void jumpToNext() {


    }

    private void createFapiaoTypeState() {
        if (fapiaoTypeState == null) {
            fapiaoTypeState = new FaiaoTypeState();
        }
    }

    /**
     * Holds a receipt-type position and two date labels; both labels start as the 请选择 placeholder.
     */
    class FaiaoTypeState {

        int fapiaoTypePosition = 0;
        String fapiaoDate = "请选择";
        String chuyuanDate = "请选择";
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
