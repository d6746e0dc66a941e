/*
 * Holds the network calls and results behind EntrustRenBaoAty. getUploadImage posts the two
 * insured ids to GetRefIDCardNo and publishes any stored card data through bankRes; uploadImage
 * validates the form, posts it to SaveRefIDCardNo and publishes the returned JointPhotosID, or
 * null on failure, through jointPhotosID. Both requests go through the App set by init, which must
 * run first, and each shows a progress dialog that its callbacks dismiss.
 */
package com.altetra.renbao_upload;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.altetra.entity.UploadImageBean;
import com.altetra.entity.UploadImageGetBean;
import com.altetra.insureinfo.entity.CommitEntity;
import com.altetra.taibao_upload.TaibaoBankEvent;
import com.altetra.taibao_upload.TaobaoIdcarBean;
import com.altetra.taibao_upload.fragment.DialogListener;
import com.altetra.taibao_upload.fragment.DialogRenBaoFragment;
import com.altetra.tool.DateUtil;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

/**
 * 委托授权章节变量
 */
public class EntrustRenBaoVM extends ViewModel {
    private App app;

    /**
     * 获取银行卡信息
     */
    MutableLiveData<TaobaoIdcarBean> bankRes = new MutableLiveData<>();
    /**
     * 提交成功的返回
     */
    MutableLiveData<Integer> jointPhotosID = new MutableLiveData<>();

    /**
     * Must be called before either request method, since both use app for posting and for
     * messages.
     */
    public void init(App app) {
        this.app = app;
    }

    /**
     * 弹出人保dialog
     *
     * @param fragmentManager
     * @param showType
     * @param dialogListener
     */
    public void showRenBaoDialog(FragmentManager fragmentManager, String showType, DialogListener dialogListener) {
        // The showType is passed as the "name" argument and the dialog is shown under the tag
        // "renbao".
        DialogRenBaoFragment fragment = new DialogRenBaoFragment();
        fragment.setDialogListener(dialogListener);
        Bundle bundle = new Bundle();
        bundle.putString("name", showType);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, "renbao");
    }

    /**
     * 上传该照片
     *
     * @param bitmapURL
     * @param manInfo
     * @param manInfoRelated
     */
    public void uploadImage(Activity activity,String bitmapURL, CommitEntity.ManInfo manInfo, CommitEntity.ManInfo manInfoRelated, TaibaoBankEvent bankEvent, String bankNo) {
        // Checks run in this order and stop at the first failure, showing one message and sending
        // nothing: card number, bank choice, then photo.
        if (TextUtils.isEmpty(bankNo)) {
            app.pop(activity, "银行账户不能为空");
            return;
        }
        if (bankEvent == null) {
            app.pop(activity, "开户行名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(bitmapURL)) {
            app.pop(activity, "请选择图片");
            return;
        }
        CustomProgressDialog.show(activity, "请稍候...", false, null);
        UploadImageBean bean = new UploadImageBean();
        bean.setInsuredID(manInfo.getInsuredID());
        bean.setRefInsuredID(manInfoRelated.getInsuredID());
        // Start and end date are both today's date, and IsForever is sent as the string "1".
        bean.setStartDate(DateUtil.currentDate());
        bean.setEndDate(DateUtil.currentDate());
        bean.setFrontImage(bitmapURL);
        bean.setIsForever("1");
        bean.setAccount(manInfo.getAccount());
        bean.setBank(bankEvent.bankHodler);
        bean.setBackCode(bankEvent.bankCodeHodler);
        bean.setCardNo(bankNo);

        app.post("SaveRefIDCardNo", bean.toJsonObj(),
                (App.CallbackJson) data -> {
                    CustomProgressDialog.dismissDialog();
                  app.pop(activity, "上传成功");
                    try {
                        // If reading the id throws, the success message has already been shown; a
                        // parse-failure message follows and null is posted.
                        int id = data.getIntValue("JointPhotosID");
                        // postValue can be called from any thread, and the activity's observer
                        // then receives the id on the main thread.
                        jointPhotosID.postValue(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        app.pop(activity, "上传解析失败");
                        jointPhotosID.postValue(null);
                    }
                },
                error -> {
                    CustomProgressDialog.dismissDialog();
                    app.pop(activity, "上传失败");
                    // Posting null keeps the activity open, since its observer ignores null.
                    jointPhotosID.postValue(null);
                });
    }

    /**
     * 获取上传过的图片
     *   @param manInfo
     * @param manInfoRelated
     */
    public void getUploadImage(Activity activity, CommitEntity.ManInfo manInfo, CommitEntity.ManInfo manInfoRelated) {
        CustomProgressDialog.show(activity, "请稍候...", false, null);
        UploadImageGetBean bean = new UploadImageGetBean();
        bean.setInsuredID(manInfo.getInsuredID());
        bean.setRefInsuredID(manInfoRelated.getInsuredID());
        app.post("GetRefIDCardNo", bean.toJsonObj(),
                (App.CallbackJson) data -> {
                    CustomProgressDialog.dismissDialog();
                    Log.e("xwk", "data:" + data.toJSONString());
                    // The response is turned back into text and parsed with Gson into a
                    // TaobaoIdcarBean.
                    TaobaoIdcarBean response = new Gson().fromJson(data.toJSONString(), TaobaoIdcarBean.class);
                    // This message means nothing was stored, so nothing is posted and the screen
                    // keeps the values from its Intent.
                    if ("暂无数据".equals(response.getMessage())) {
                        return;
                    }
                    bankRes.postValue(response);
                },
                error -> {
                    // Errors only close the progress dialog; no message is shown and bankRes is
                    // not posted.
                    CustomProgressDialog.dismissDialog();
                });
    }

}
