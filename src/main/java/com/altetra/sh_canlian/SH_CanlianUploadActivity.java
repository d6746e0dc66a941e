/*
 * Runs a step-by-step claim upload wizard in one activity, swapping five fragments (upload mode,
 * invoice type, image upload, bank card confirmation, result) into a single container. Each step
 * calls onNextStep with the next page number, showFragment replaces the content and pushes a
 * back-stack entry, and nowPageFlag tracks the page so onBackPressed can step back one page at a
 * time and reset the title. Public fields such as sh_uploadEntity, uploadModel and
 * fapiaoNumberLimit hold the claim state. commitInsure stamps the insured id and uploadModel onto
 * sh_uploadEntity just before posting it. Server calls go through app.post behind a progress
 * dialog that both callbacks dismiss, and bank choices arrive over EventBus.
 */
package com.altetra.sh_canlian;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.altetra.insureinfo.NewBaseActivity;
import com.altetra.tool.ToastTools;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.BankModel;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SH_CanlianUploadActivity extends NewBaseActivity implements OnNextStepListener {
    private App app;
    private ChoiceUploadTypeFragment choiceUploadTypeFragment;
    private FapiaoTypySelectFragment fapiaoTypeSelectFragment;
    private PicUploadFragment picUploadFragment;
    private BankInfoConfrimFragment bankInfoConfrimFragment;
    private SubmitResultFragment submitResultFragment;
    /**
     * Page numbers must follow the order the pages are shown, because onBackPressed returns to the
     * previous page by subtracting one from nowPageFlag.
     */
    public static final int CHOICE_UPLOAD_TYPE = 0;
    public static final int SELECT_FAPIAO_TYPE = 1;
    public static final int UPLOAD_PIC_TYPE = 2;
    public static final int CONFRIM_BANKINFO_TYPE = 3;
    public static final int SUBMIT_RESULT_TYPE = 4;
    /**
     * The page on screen, one of the constants above; it is saved in onSaveInstanceState and
     * restored in onCreate.
     */
    private int nowPageFlag = 0;
    private FragmentManager fragmentManager;
    private Toolbar toolbar;
    /**
     * Values for uploadModel; the company shortcut in onCreate sets uploadModel to 0, the
     * QUICK_TYPE value.
     */
    public static int NORMAL_TYPE = 1;
    public static int QUICK_TYPE = 0;
    /**
     * Replaced by the server's LimitReceiptNumber when getUplaodNumber succeeds.
     */
    public int fapiaoNumberLimit = 10;//默认10;
    public int ReceiptScanCount = 0;//底板扫描出的票数
    public String fapiaoDate;//快速理赔本次发票日期
    public SH_UploadEntity sh_uploadEntity;
    public int uploadModel;
    public String insureType;//险种类型
    private boolean menuVisible = false;
    public int fapiaoType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sh_canlian_upload);
        EventBus.getDefault().register(this);
        app = (App) getApplication();
        Toolbar toolbar = findViewById(R.id.toolBar);
        this.toolbar = toolbar;
        setToolbar(toolbar, "选择上传方式", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fragmentManager = getSupportFragmentManager();
        sh_uploadEntity = new SH_UploadEntity();
        //这两家公司直接快速理赔，不用选择理赔方式
        if ((app.me.PCompanyID == 277) | (app.me.PCompanyID == 295)) {
            // Starting at page 1 skips ChoiceUploadTypeFragment, so the first back-stack entry is
            // the invoice type page and pressing back there finishes the activity.
            nowPageFlag = 1;
            uploadModel = 0;
        }
        if (savedInstanceState != null) {
            // The fragment manager restores the shown fragment and the back stack itself.
            nowPageFlag = savedInstanceState.getInt("nowPageFlag", nowPageFlag);
        } else {
            // Only on a fresh start; after recreation the fragment manager has already restored
            // the fragment, and showing it again would stack a duplicate.
            showFragment(nowPageFlag);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("nowPageFlag", nowPageFlag);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ChoiceUploadTypeFragment) {
            choiceUploadTypeFragment = (ChoiceUploadTypeFragment) fragment;
            choiceUploadTypeFragment.setOnNextStepListener(this);
        } else if (fragment instanceof FapiaoTypySelectFragment) {
            fapiaoTypeSelectFragment = (FapiaoTypySelectFragment) fragment;
            fapiaoTypeSelectFragment.setOnNextStepListener(this);
        } else if (fragment instanceof PicUploadFragment) {
            picUploadFragment = (PicUploadFragment) fragment;
            picUploadFragment.setOnNextStepListener(this);
        } else if (fragment instanceof BankInfoConfrimFragment) {
            bankInfoConfrimFragment = (BankInfoConfrimFragment) fragment;
            bankInfoConfrimFragment.setOnNextStepListener(this);
        } else if (fragment instanceof SubmitResultFragment) {
            submitResultFragment = (SubmitResultFragment) fragment;
        }
    }

    /**
     * 展示fragment
     *
     * @param pageFlag 页码
     */
    private void showFragment(int pageFlag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (pageFlag) {
            case CHOICE_UPLOAD_TYPE:
                if (choiceUploadTypeFragment == null) {
                    choiceUploadTypeFragment = new ChoiceUploadTypeFragment();
                    choiceUploadTypeFragment.setOnNextStepListener(this);
                }
                setTitle("选择理赔方式");
                fragmentTransaction.replace(R.id.contentLayout, choiceUploadTypeFragment);
                break;
            case SELECT_FAPIAO_TYPE:
                if (fapiaoTypeSelectFragment == null) {
                    fapiaoTypeSelectFragment = new FapiaoTypySelectFragment();
                    fapiaoTypeSelectFragment.setOnNextStepListener(this);
                }
                setTitle("选择理赔类型");
                fragmentTransaction.replace(R.id.contentLayout, fapiaoTypeSelectFragment);
                break;
            case UPLOAD_PIC_TYPE:
                if (picUploadFragment == null) {
                    picUploadFragment = new PicUploadFragment();
                    picUploadFragment.setOnNextStepListener(this);
                }
                setTitle("上传影像件");
                fragmentTransaction.replace(R.id.contentLayout, picUploadFragment);
                break;
            case CONFRIM_BANKINFO_TYPE:
                if (bankInfoConfrimFragment == null) {
                    bankInfoConfrimFragment = new BankInfoConfrimFragment();
                    bankInfoConfrimFragment.setOnNextStepListener(this);
                }
                setTitle("银行卡信息详情");
                fragmentTransaction.replace(R.id.contentLayout, bankInfoConfrimFragment);
                break;
            case SUBMIT_RESULT_TYPE:
                if (submitResultFragment == null) {
                    submitResultFragment = new SubmitResultFragment();
                }
                setTitle("上传成功");
                fragmentTransaction.replace(R.id.contentLayout, submitResultFragment);
                break;
        }
        fragmentTransaction.addToBackStack("frist");//这个是加入返回栈，不然按返回会直接退出界面
        // commit() runs asynchronously and throws IllegalStateException if called after
        // onSaveInstanceState, which applies here because commitInsure reaches this through a
        // network callback.
        fragmentTransaction.commit();
    }

    private void popFragment() {
        fragmentManager.popBackStack();
    }

    @Override
    public void onNextStep(int nowPageFlag) {
        showFragment(nowPageFlag);
        this.nowPageFlag = nowPageFlag;
    }

    public void out() {
    }

    @Override
    public void onBackPressed() {
        if (nowPageFlag == 3 && bankInfoConfrimFragment.isResetModel) {//如果在银行卡界面，没提交则返回上一级
            bankInfoConfrimFragment.setResetModel();
            return;
        }
        // Page 4 finishes at once, so the result page never leads back into the wizard and never
        // reaches the switch below.
        if (fragmentManager.getBackStackEntryCount() == 1 || nowPageFlag == 4) {//如果堆栈里只剩下一个直接退出界面
            nowPageFlag = 0;
            finish();
            return;
        }
        // super pops the top entry, and the flag is stepped back to match. This stays correct only
        // while each step advanced exactly one page.
        super.onBackPressed();
        nowPageFlag--;
        switch (nowPageFlag) {
            case CHOICE_UPLOAD_TYPE:
                setTitle("选择上传方式");
                break;
            case SELECT_FAPIAO_TYPE:
                setTitle("选择发票日期");
                break;
            case UPLOAD_PIC_TYPE:
                setTitle("上传影像件");
                break;
            case CONFRIM_BANKINFO_TYPE:
                setTitle("确认银行卡信息");
                break;
        }
    }

    /**
     * 普通理赔的提交上传,得到上传类型得型号
     */

    public void commitInsure() {
        sh_uploadEntity.setInsuredID(app.InsuredID + "");
        sh_uploadEntity.setUploadModel(uploadModel);

        //框架采用阿里得FastJSON
        Gson gson = new Gson();
        String orderGSON = gson.toJson(sh_uploadEntity);
        JSONObject jsonObject = JSONObject.parseObject(orderGSON);
        Log.e("sun", jsonObject.toJSONString());
        CustomProgressDialog.show(this, "请稍后...", false, null);
        app.post("SubmitScanClApp", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                Log.e("sun", "提交上传" + result.toJSONString());
                CustomProgressDialog.dismissDialog();
                String message = result.getString("Message");
                int code = result.getIntValue("Code");
                // Code 0 means success and moves to the result page; any other code shows the
                // server's Message and leaves the user on the current page so they can try again.
                if (code == 0) {
                    ToastTools.showLong(SH_CanlianUploadActivity.this, "上传成功");
                    onNextStep(SUBMIT_RESULT_TYPE);
                } else {
                    ToastTools.showLong(SH_CanlianUploadActivity.this, message);
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String message) {
                CustomProgressDialog.dismissDialog();
                ToastTools.showLong(SH_CanlianUploadActivity.this, message);
                Log.e("sun", "失败" + message);
            }
        });
    }

    /**
     * 获取快速理赔得发票数量限定
     */
    public void getUplaodNumber() {
        CustomProgressDialog.show(this, "请稍后...", false, null);
        app.post("AppCLFPLimit", null, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                Log.e("sun", "数量" + result.toJSONString());
                CustomProgressDialog.dismissDialog();
                String message = result.getString("Message");
                int code = result.getIntValue("Code");
                if (code == 0) {
                    fapiaoNumberLimit = result.getInteger("LimitReceiptNumber");
                } else {
                    finish();
                    ToastTools.showLong(SH_CanlianUploadActivity.this, message);
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String message) {
                CustomProgressDialog.dismissDialog();
                ToastTools.showLong(SH_CanlianUploadActivity.this, message);
                Log.e("sun", "失败" + message);
            }
        });
    }

    //设置右上角显示的toolbar取消保存按钮
    public void setMenuVisible(boolean menuVisible) {
        this.menuVisible = menuVisible;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Goes by index, so the toggled button is whatever item comes first in save_menu.
        MenuItem item = menu.getItem(0);
        item.setVisible(menuVisible);
        return true;
    }

    /**
     * 发票号码校验
     *
     * @param fapiaoNo 发票号码
     * @param back     校验结果回调，未重复时为true
     */
    public void checkFapiaoNo(String fapiaoNo, OnCheckFpaioBack back) {
        JSONObject params = new JSONObject();
        params.put("InsuredID", app.InsuredID);
        params.put("ReceiptNo", fapiaoNo);
        CustomProgressDialog.show(this, "请稍后...", false, null);
        app.post("CLReceiptJudge", params, (App.CallbackJson) response -> {
            CustomProgressDialog.dismissDialog();
            back.onResult(!response.getBoolean("IsRepeat"));
        }, error -> {
            CustomProgressDialog.dismissDialog();
            back.onResult(false);
        });
    }

    /**
     * BankModel events posted on the default EventBus arrive here on the main thread while the
     * activity is registered, and are passed on to the bank confirmation fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankCallback(BankModel bankBean) {//回调有事件
        bankInfoConfrimFragment.changeBank(bankBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to, and holding, a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
