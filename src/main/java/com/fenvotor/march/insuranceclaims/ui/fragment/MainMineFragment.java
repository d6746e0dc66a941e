/*
 * Shows the signed-in insured person's profile screen and sends its rows to edit screens, dialogs
 * or server calls. initViews fills the labels from values cached through SPUtils, masking the ID
 * and bank card numbers, and then bind_me attaches click handlers whose behaviour depends on the
 * app.me edit flags and the AppConstant switches. Switching company is a chain of calls:
 * GetCompanyInfo, then a single-choice dialog, then ChangeLogin, which overwrites session fields
 * on app, blanks the cached profile keys and saves the new session to the default
 * SharedPreferences. fetchData_me writes those cached keys back from a server reply, and when a
 * switch is pending it broadcasts USER_LOGINOUT_ACTION through the activity kept from onAttach.
 */
package com.fenvotor.march.insuranceclaims.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.altetra.ChangeEvent;
import com.altetra.isme.entity.OpenBankEntity;
import com.altetra.view.isme.MyCardActivity;
import com.altetra.view.other_value.UpdataOpenBankInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.AboutHelpActivity;
import com.fenvotor.march.insuranceclaims.Address;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.AppConstant;
import com.fenvotor.march.insuranceclaims.CardBagActivity;
import com.fenvotor.march.insuranceclaims.F_QActivity;
import com.fenvotor.march.insuranceclaims.Login;
import com.fenvotor.march.insuranceclaims.MainActivity;
import com.fenvotor.march.insuranceclaims.ProblemsAndAdviceActivity;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.RelationPersonActivity;
import com.fenvotor.march.insuranceclaims.UpdateInsuredInfo;
import com.fenvotor.march.insuranceclaims.UpdatePassWord;
import com.fenvotor.march.insuranceclaims.bean.CompanyInfo;
import com.fenvotor.march.insuranceclaims.fragment.BaseFragment;
import com.fenvotor.march.insuranceclaims.ui.mine.MyCouponActivity;
import com.fenvotor.march.insuranceclaims.ui.mine.UploadInfomationActivity;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMineFragment extends BaseFragment {
    private static final String TAG = MainMineFragment.class.getSimpleName();
    private static final int UPDATE_INFO_REQUEST = 0;
    /**
     * Root view from onCreateView. Every findViewById in initViews and bind_me goes through it, so
     * those methods work only after inflation; onCreateView calls initViews right after inflating
     * for that reason.
     */
    private View inflaterView;
    private TextView tvCompanyName;
    private TextView tvIDcard;
    private TextView tvBankName;
    private TextView tvAccount;
    private TextView tvTel;
    private TextView real_name;
    /**
     * Host kept from onAttach. Only switchContent reads it, so the fragment must be attached
     * before a broadcast is sent.
     */
    private Activity activity;
    /**
     * Warning dialog built once per view in initViews. The exit button reconfigures and reuses it
     * on every tap, and onDestroy dismisses it.
     */
    private SweetAlertDialog sweetDialog;
    public final static String CONSOLE_BANNER = "CONSOLE_BANNER";

    TextView text_version2;
    String versionName;
    /**
     * Set from the VersionCheck reply just before showUpdateNotice runs; showUpdateNotice reads
     * LatestVersion and onUpdateVersion reads LatestVersionUrl.
     */
    String LatestVersion;
    String LatestVersionUrl;
    /**
     * Rebuilt by the switch-account reply. The dialog position in showCompanyInfo indexes straight
     * into this list, so the labels and the list must stay in the same order.
     */
    private ArrayList<CompanyInfo> companyInfos = new ArrayList<>();
    private LinearLayout cradBagLayout;
    private LinearLayout ismeKefuService;
    private TextView tvCardBag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroyView, so the subscription
        // lasts from creation until the view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowUserInfo() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. initViews depends on inflaterView being assigned first.
        inflaterView = inflater.inflate(R.layout.fragment_main_mine_old,
                container, false);
        initViews();
        return inflaterView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    private void initViews() {
        // Created here so the exit handler in bind_me already has a dialog instance to configure.
        sweetDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        text_version2 = (TextView) inflaterView.findViewById(R.id.text_version2);
        real_name = (TextView) inflaterView.findViewById(R.id.text_name);
        tvCompanyName = (TextView) inflaterView.findViewById(R.id.text_company);
        tvIDcard = (TextView) inflaterView.findViewById(R.id.text_IDCardNo);
        tvTel = (TextView) inflaterView.findViewById(R.id.text_tel);
        tvBankName = (TextView) inflaterView.findViewById(R.id.text_bank);
        tvAccount = (TextView) inflaterView.findViewById(R.id.text_account);
        tvCardBag = (TextView) inflaterView.findViewById(R.id.tv_cardBag);
        cradBagLayout = inflaterView.findViewById(R.id.card_bag);
        versionName = App.getAppVersionName(getActivity());
        text_version2.setText(versionName);
        // Each cached value defaults to an empty string when its key is absent, so a missing cache
        // entry shows a blank label rather than failing.
        String name = (String) SPUtils.getParam(getActivity(), "REAL_NAME", "");
        real_name.setText(name);
        String companyName = (String) SPUtils.getParam(getActivity(), "COMPANY_NAME", "");
        Log.d(TAG, "companyName:" + companyName);
        tvCompanyName.setText(companyName);
        // The lambda captures companyName as it was when the views were built. A later cache
        // update does not change the tooltip text until the views are built again.
        tvCompanyName.setOnClickListener(v -> {
            new SimpleTooltip.Builder(getActivity())
                    .anchorView(tvCompanyName)
                    .text(companyName)
                    .textColor(Color.WHITE)
                    .backgroundColor(Color.BLACK)
                    .arrowColor(Color.BLACK)
                    .gravity(Gravity.TOP)
                    .animated(true)
                    .transparentOverlay(true)
                    .build()
                    .show();
        });
        String idCardNum = (String) SPUtils.getParam(getActivity(), "ID_CARD_NUMBER", "");
        setIDCardNum(idCardNum);
        setext();
        // Set before bind_me, which reads the other app.me flags to decide each row's handler.
        app.me.myInfoFetched = true;
        bind_me();
        // The owner-information row is revealed only when this switch equals 1. clearLoginStatus
        // sets it to -1, so after an account switch the row stays hidden on the next rebuild until
        // something sets it back to 1.
        if (1 == AppConstant.UP_LOAD_OWNER_INGOMATION) {
            View uploadOwnerInfo = inflaterView.findViewById(R.id.tv_upload_owner_information);
            ((View) uploadOwnerInfo.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty value is passed to setText unchanged. Otherwise the first four and last four
     * characters are kept with six asterisks between them.
     */
    private void setIDCardNum(String idCardNum) {
        if (idCardNum != null && !idCardNum.isEmpty()) {
            int len = idCardNum.length();
            // The middle part is always six asterisks, whatever the length. For example,
            // "ABCDEFGHIJKL" becomes "ABCD******IJKL".
            String res = idCardNum.substring(0, 4) + "******" + idCardNum.substring(len - 4, len);
            tvIDcard.setText(res);
        } else {
            tvIDcard.setText(idCardNum);
        }
    }

    /**
     * Fills the phone and bank-name labels straight from the cache, then hands the card number to
     * setBankNum for masking.
     */
    private void setext() {
        String tel = (String) SPUtils.getParam(getActivity(), "TEL", "");
        String bankName = (String) SPUtils.getParam(getActivity(), "BANK_NAME", "");

        tvTel.setText(tel);
        tvBankName.setText(bankName);
        String bankNum = (String) SPUtils.getParam(getActivity(), "BANK_CARD_NUM", "");
        setBankNum(bankNum);
    }

    private void setBankNum(String bankNum) {
        // Null values and values of six characters or fewer are shown unmasked. A 16-digit
        // "1234567890123456" goes to the else branch and shows as "1234******3456".
        if (bankNum == null || bankNum.length() <= 6) {
            tvAccount.setText(bankNum);
        } else {
            int len = bankNum.length();
            String res = bankNum.substring(0, 4) + "******" + bankNum.substring(len - 4, len);
            tvAccount.setText(res);
        }
    }

    /**
     * Attaches the handlers for every row. Editable rows open an edit screen, locked rows show a
     * hint dialog and hide their edit marker, and the remaining rows open fixed screens or make
     * server calls.
     */
    void bind_me() {
        if (app.me.canEditBank == 1) {
            ((View) inflaterView.findViewById(R.id.text_bank).getParent())
                    .setOnClickListener((v) -> {
                        app.me.currentUpdate = "Bank";
                        // The bank name is read from the cache at click time, not when bind_me
                        // ran, so the edit screen starts from the latest cached value.
                        // currentUpdate tells UpdateInsuredInfo which field it is editing.
                        app.me.Bank = (String) SPUtils.getParam(getActivity(), "BANK_NAME", "");
                        app.me.currentValue = app.me.Bank;
                        app.coverBy(getActivity(), UpdateInsuredInfo.class);
                    });
        } else {
            ((View) inflaterView.findViewById(R.id.text_bank).getParent())
                    .setOnClickListener((v) -> {
                        hintDialog(R.string.Console_static_bank);
                    });
            View hintView = inflaterView.findViewById(R.id.bank_tip);
            hintView.setVisibility(View.INVISIBLE);
        }

        // The account row opens the bank-info editor if either the account flag or the bank flag
        // is 1. The locked branch acts only when canEditAccount is exactly 0; any other value
        // leaves the row without a listener and keeps its marker visible.
        if (app.me.canEditAccount == 1 || app.me.canEditBank == 1) {
            inflaterView.findViewById(R.id.text_account_layout).setOnClickListener((v) -> {
                app.coverBy(getActivity(), UpdataOpenBankInfoActivity.class);
            });
        } else {
            if (app.me.canEditAccount == 0) {
                inflaterView.findViewById(R.id.text_account_layout)
                        .setOnClickListener((v) -> {
                            hintDialog(R.string.Console_static_account);
                        });
                inflaterView.findViewById(R.id.bank_account).setVisibility(View.INVISIBLE);
            }
        }
        // Same rule for the phone row: 1 opens the editor with the cached TEL, and 0 shows a hint
        // and hides the marker. Any other value attaches no listener.
        if (app.me.canEditPhone == 1) {
            ((View) inflaterView.findViewById(R.id.text_tel).getParent())
                    .setOnClickListener((v) -> {
                        app.me.currentUpdate = "Tel";
                        app.me.Tel = (String) SPUtils.getParam(getActivity(), "TEL", "");
                        app.me.currentValue = app.me.Tel;
                        app.coverBy(getActivity(), UpdateInsuredInfo.class);
                    });
        } else if (app.me.canEditPhone == 0) {
            ((View) inflaterView.findViewById(R.id.text_tel).getParent())
                    .setOnClickListener((v) -> {
                        hintDialog(R.string.Console_static_phone);
                    });
            inflaterView.findViewById(R.id.bank_phone).setVisibility(View.INVISIBLE);
        }
        ((View) inflaterView.findViewById(R.id.my_coupon).getParent())
                .setOnClickListener((v) -> {
                    Intent intent = new Intent(getActivity(), MyCouponActivity.class);
                    startActivity(intent);
                });
        inflaterView.findViewById(R.id.ismeIsKaquan)
                .setOnClickListener((v) -> {
                    Intent intent = new Intent(getActivity(), MyCardActivity.class);
                    startActivity(intent);
                });
        inflaterView.findViewById(R.id.tv_upload_owner_information)
                .setOnClickListener((v) -> {
                    app.coverBy(getActivity(), UploadInfomationActivity.class);
                });
        // The customer-service row is hidden by default and is shown only when the AppConstant
        // switch is 1. Its dialog offers cancel or call.
        if (AppConstant.CUSTOMER_SERVICE == 1) {
            View customerService = inflaterView.findViewById(R.id.text_my_customer_service);
            ((View) customerService.getParent()).setVisibility(View.VISIBLE);
            ((View) customerService.getParent()).setOnClickListener((v) -> {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                sweetAlertDialog.setSpannaleTitleText(getResources().getString(R.string.my_customer_service_title));
                sweetAlertDialog.setCancelText("取消");
                sweetAlertDialog.setConfirmText("呼叫");
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setCancelClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog.dismiss();
                        }

                );
                sweetAlertDialog.setConfirmClickListener(sweetAlertDialog12 -> {
                    try {
                        // tellPhone uses ACTION_DIAL, which opens the dialer with the number
                        // filled in and leaves placing the call to the user. Failures are only
                        // printed, for example when no app can handle the intent.
                        tellPhone("13000000000");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
                sweetAlertDialog.show();
            });
        }
        inflaterView.findViewById(R.id.button)
                .setOnClickListener((v) -> {
                    app.coverBy(getActivity(), Address.class);
                });
        inflaterView.findViewById(R.id.btn_my_relation_person)
                .setOnClickListener((v) -> {
                    app.coverBy(getActivity(), RelationPersonActivity.class);
                });
        inflaterView.findViewById(R.id.btn_change_password)
                .setOnClickListener((v) -> {
                    app.coverBy(getActivity(), UpdatePassWord.class);
                });
        inflaterView.findViewById(R.id.about_help)
                .setOnClickListener((v) -> {
                    app.coverBy(getActivity(), AboutHelpActivity.class);
                });
        inflaterView.findViewById(R.id.question_and_adivce)
                .setOnClickListener((v) -> {
                    app.coverBy(getActivity(), ProblemsAndAdviceActivity.class);
                });
        inflaterView.findViewById(R.id.F_Q)
                .setOnClickListener((v) -> {
                    app.coverBy(getActivity(), F_QActivity.class);
                });
        inflaterView.findViewById(R.id.card_bag).
                setOnClickListener(v -> {
                    app.coverBy(getActivity(), CardBagActivity.class);
                });
        inflaterView.findViewById(R.id.on_current_version)
                .setOnClickListener((v) -> {
                    // Sends the fingerprint that app derives from the current version name. The
                    // reply decides whether a newer version exists.
                    JSONObject param = new JSONObject();
                    param.put("Fingerprint", app.getFingerPrint(versionName));
                    app.post("VersionCheck", param, (jso) -> {
                        try {
                            int chk = jso.getIntValue("CheckResult");
                            // A CheckResult above zero means an update is available: the URL and
                            // version are stored before showUpdateNotice reads them. Zero or a
                            // negative value shows the no-update hint. A malformed reply throws
                            // into the catch and shows the generic server-error popup.
                            if (chk > 0) {
                                LatestVersionUrl = jso.getString("LatestVersionUrl");
                                LatestVersion = jso.getString("LatestVersion");
                                showUpdateNotice();
                            } else {
                                hintDialog(R.string.Console_has_no_update);
                            }
                        } catch (Exception e) {
                            app.pop(getActivity(), R.string.Global_server_error);
                        }
                    }, (msg) -> {
                        app.pop(getActivity(), msg);
                    });
                });
        inflaterView.findViewById(R.id.btn_exit)
                .setOnClickListener((v) -> {
                    if (sweetDialog != null) {
                        sweetDialog.setTitleText("确定要退出？");
                        sweetDialog.setCancelText("取消");
                        sweetDialog.setConfirmText("确定");
                        sweetDialog.showCancelButton(true);
                        sweetDialog.setCancelClickListener(sweetAlertDialog -> {
                            sweetDialog.dismiss();
                        });
                        sweetDialog.setConfirmClickListener(sweetAlertDialog -> {
                            // Push is unbound and the login state cleared before Login starts. The
                            // host is then finished so that pressing back does not return to the
                            // signed-out screen. The extra FIRST_LOGIN_FLAG=200 travels to Login
                            // in the bundle.
                            app.unbindPushService();
                            app.clearLoginStatus();
                            Intent intent = new Intent(getActivity(), Login.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            bundle.putInt("FIRST_LOGIN_FLAG", 200);
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        });
                    }
                    sweetDialog.show();
                });
        inflaterView.findViewById(R.id.btn_switchAcount)
                .setOnClickListener(v -> {
                    // Asks the server for every company role tied to the current ID card number,
                    // then lets the user choose one in showCompanyInfo.
                    JSONObject param = new JSONObject();
                    param.put("IdCardNo", app.IDCardNo);
                    app.post("GetCompanyInfo", param, (json) -> {
                        JSONArray roleList = json.getJSONArray("Results");
                        // The list is cleared before refilling, so repeated taps do not pile up
                        // duplicate entries.
                        companyInfos.clear();
                        for (int i = 0; i < roleList.size(); i++) {
                            JSONObject role = roleList.getJSONObject(i);
                            CompanyInfo info = new CompanyInfo();
                            info.setInsuredId(role.getInteger("InsuredId"));
                            info.setCompanyId(role.getInteger("CompanyId"));
                            info.setCompanyName(role.getString("CompanyName"));
                            info.setPCompanyId(role.getInteger("PCompanyId"));
                            info.setPCompanyName(role.getString("PCompanyName"));
                            companyInfos.add(info);
                        }
                        showCompanyInfo(companyInfos);
                    }, (msg) -> {
                        app.pop(getActivity(), msg);
                    });
                });
    }

    /**
     * Builds one "CompanyName-PCompanyName" label per role and preselects the role whose company
     * matches the current one.
     */
    private void showCompanyInfo(ArrayList<CompanyInfo> companyInfos) {
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < companyInfos.size(); i++) {
            CompanyInfo info = companyInfos.get(i);
            Log.d(TAG, "" + info.toString());
            String companyAndpcompany = info.getCompanyName() + "-" + info.getPCompanyName();
            items.add(companyAndpcompany);
            // If several entries match, the last one wins. If none matches, app.pos keeps whatever
            // value it held before this call.
            if (app.me.CompanyID == info.getCompanyId()) {
                app.pos = i;
            }
        }
        Log.d(TAG, "app.pos:" + app.pos + "");
        final String[] item1 = items.toArray(new String[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.setTitle("切换账号").setSingleChoiceItems(item1, app.pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                app.pos = which;
                CompanyInfo companyInfo = companyInfos.get(which);
                // The switch is skipped only when there is exactly one entry and it is already the
                // current company. Otherwise any pick, including the current company when others
                // exist, triggers ChangeLogin.
                if (item1.length > 1 || companyInfo.getCompanyId() != app.me.CompanyID) {
                    changeAccount(companyInfo);
                }
                dialog.dismiss();
            }
        }).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Logs in as the chosen insured record. The reply replaces the session token and the user
     * fields on app, and local state is updated to match.
     */
    private void changeAccount(CompanyInfo info) {
        JSONObject param = new JSONObject();
        param.put("InsuredID", info.getInsuredId());
        app.post("ChangeLogin", param, (json) -> {
            JSONArray roleArray = json.getJSONArray("Results");
            // When Results is missing or its first element is null, the method returns without
            // touching app state or the cache.
            if (roleArray == null) {
                return;
            }
            JSONObject hyBean = roleArray.getJSONObject(0);
            if (hyBean == null) {
                return;
            }
            app.HY_TPA_TOKEN = hyBean.getString("Token");
            app.InsuredID = hyBean.getIntValue("InsuredID");
            app.AccountState = hyBean.getIntValue("AccountState");
            app.PKBExternalUserCode = hyBean.getString("PKBExternalUserCode");
            app.IsHealthInsuranceUser = hyBean.getIntValue("IsHealthInsuranceUser");
            app.InsuredAuthority = hyBean.getString("InsuredAuthority");
            app.UserType = hyBean.getIntValue("UserType");
            Log.i("123", "app.UserType--->>>" + app.UserType);
            app.IDCardNo = hyBean.getString("IDCardNo");
            app.EncIDCardNo = hyBean.getString("EncIDCardNo");
            app.THIRD_URL = hyBean.getString("ThirdUrl");
            app.YXT_URL = hyBean.getString("YXTUrl");
            app.TAI_JI_URL = hyBean.getString("TJUrl");
            app.AGREE_SIGNATYLE = hyBean.getIntValue("IsAgreeInsuredSignature");
            app.hasLoginWithThisVersion = true;
            app.username = hyBean.getString("Name");
            app.HY_APP_QRCODE_CONTENT = hyBean.getString("HYAPPQRCodeContent");
            // Runs after InsuredAuthority has been overwritten, so the permissions are rebuilt
            // from the new account's value.
            app.initMeAuthority(app.InsuredAuthority);
            Log.e("sun", "来来来");
            EventBus.getDefault().post(new ChangeEvent());
            // Set after ChangeEvent is posted. fetchData_me later checks this flag to decide
            // whether to broadcast USER_LOGINOUT_ACTION.
            app.isSwitchAcount = true;
            // Blanking the cached profile first keeps the previous company's name, phone and card
            // from showing. saveLoginStatus then stores the new session.
            clearLoginStatus();
            saveLoginStatus();

        }, (msg) -> {
            app.pop(getActivity(), msg);
        });
    }

    /**
     * Blanks the six profile keys that initViews and setext read, using the application context.
     * It also sets the AppConstant switches to -1, which hides, for example, the owner-information
     * row on the next view build.
     */
    public void clearLoginStatus() {
        SPUtils.setParam(getActivity().getApplicationContext(), "REAL_NAME", "");
        SPUtils.setParam(getActivity().getApplicationContext(), "COMPANY_NAME", "");

        SPUtils.setParam(getActivity().getApplicationContext(), "TEL", "");
        SPUtils.setParam(getActivity().getApplicationContext(), "ID_CARD_NUMBER", "");
        SPUtils.setParam(getActivity().getApplicationContext(), "BANK_NAME", "");
        SPUtils.setParam(getActivity().getApplicationContext(), "BANK_CARD_NUM", "");

        AppConstant.UPDATE_SHOP_INFO = -1;

        AppConstant.UPDATE_SHOP_INFO = -1;

        AppConstant.UP_LOAD_OWNER_INGOMATION = -1;
    }

    /**
     * Writes the session fields held on app into the default SharedPreferences. apply() commits
     * asynchronously, so the write is not guaranteed to be on disk when this method returns.
     */
    public void saveLoginStatus() {
        PreferenceManager.getDefaultSharedPreferences(getActivity()
                .getApplicationContext()).edit()
                .putString("Secret", "")
                .putString("hy_tpa_token", app.HY_TPA_TOKEN)
                .putInt("InsuredID", app.InsuredID)
                .putString("username", app.username)
                .putString("PKBExternalUserCode", app.PKBExternalUserCode)
                .putInt("IsHealthInsuranceUser", app.IsHealthInsuranceUser)
                .putString("InsuredAuthority", app.InsuredAuthority)
                .putBoolean("", app.hasLoginWithThisVersion)
                .putInt("UserType", app.UserType)
                .putString("IDCardNo", app.IDCardNo)
                .putString("THIRD_URL", app.THIRD_URL)
                .putInt("AGREE_SIGNATYLE", app.AGREE_SIGNATYLE)
                .putString("YXT_URL", app.YXT_URL)
                .putString("TAI_JI_URL", app.TAI_JI_URL)
                .apply();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Sends an app-wide broadcast through the attached host. fetchData_me calls it once a company
     * switch has completed.
     */
    public void switchContent() {
        Intent intent = new Intent("USER_LOGINOUT_ACTION");
        activity.sendBroadcast(intent);
    }


    public void tellPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }


    /**
     * The catch also covers a sweetDialog that was never created because no view was built, so
     * teardown continues to super.onDestroy either way.
     */
    @Override
    public void onDestroy() {
        try {
            sweetDialog.dismiss();
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    /**
     * The message is built as two string resources with the latest version between them. Both
     * buttons report the click to SensorsDataAutoTrackHelper, and only the positive button opens
     * the download.
     */
    void showUpdateNotice() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Global_tip)
                .setMessage(getString(R.string.Console_new_version1) +
                        LatestVersion + getString(R.string.Console_new_version2))
                .setPositiveButton(R.string.Global_OK, (di, which) -> {
                    onUpdateVersion(null);
                    SensorsDataAutoTrackHelper.trackDialog(di, which);
                })
                .setNegativeButton(R.string.Global_cancel, (di, which) -> {
                    SensorsDataAutoTrackHelper.trackDialog(di, which);

                }).show();
    }
    /**
     * The View argument is ignored. The method opens LatestVersionUrl with ACTION_VIEW, so the
     * version check must have stored a URL before this runs.
     */
    public void onUpdateVersion(View v) {
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setData(Uri.parse(LatestVersionUrl));
        startActivity(it);
    }
    /**
     * Each call builds a new local dialog. It hides the field of the same name, so the exit
     * dialog's listeners and texts are left alone.
     */
    public void hintDialog(int stringId) {
        String message = getString(stringId);
        SweetAlertDialog sweetDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sweetDialog.setTitleText("提示：");
        sweetDialog.setContentText(message);
        sweetDialog.setCustomImage(R.mipmap.ic_launcher);
        sweetDialog.show();
    }

    /**
     * Posts apiName and copies the first Results entry into app.me and app. It then caches the
     * profile fields that initViews reads and tells MainActivity that the data changed.
     */
    void fetchData_me(String apiName, JSONObject param) {
        app.post(apiName, param, (json) -> {
            try {
                // json is reassigned to the first result, so every read below comes from that
                // single entry.
                json = json.getJSONArray("Results").getJSONObject(0);
                app.me.RealName = json.getString("RealName");
                app.me.Tel = json.getString("Tel");
                app.me.Bank = json.getString("Bank");
                app.me.CardNo = json.getString("CardNo");
                app.me.Sex = json.getString("Sex");
                app.me.YiBaoUrl = json.getString("YiBaoUrl");
                app.me.BirthDay = json.getString("BirthDay");
                app.me.IDCardNo = json.getString("IDCardNo");
                app.me.CompanyID = json.getInteger("CompanyID");
                app.me.PCompanyID = json.getInteger("PCompanyID");
                Log.i("123", "PCompanyID===>>>" + app.me.PCompanyID);
                Log.i("123", "CompanyID -->>" + app.me.CompanyID);
                app.InsuranceCompanyIntroduceUrl = json.getString("InsuranceCompanyIntroduceUrl");
                app.InsuranceCompanyAgreementUrl = json.getString("InsuranceCompanyAgreementUrl");
                app.InsuranceMsgUrl = json.getString("InsuranceMsgUrl");
                app.InsuranceHelpUrl = json.getString("InsuranceHelpUrl");
                app.me.CompanyName = json.getString("CompanyName");
                app.InsuranceCompanyTel = json.getString("InsuranceCompanyTel");
                app.InsuredAuthority = json.getString("InsuredAuthority");
                app.appAuthType = json.getIntValue("AppAuthType");
                // Overwrites the value read a few lines earlier with a trimmed copy, keeping null
                // when the key is absent.
                app.me.CompanyName = json.getString("CompanyName") == null ? null : json.getString("CompanyName").trim();
                app.me.IDCardNo = json.getString("IDCardNo");
                app.me.CardNo = json.getString("CardNo");
                app.me.CodeTel = json.getString("Tel");
                app.me.EnableEditBank = json.getIntValue("EnableEditBank");
                app.me.myInfoFetched = true;
                // Updated only when the key is present; otherwise the previous InsuranceCompanyId
                // is kept.
                if (json.containsKey("InsuranceCompanyID")) {
                    app.InsuranceCompanyId = json.getInteger("InsuranceCompanyID");
                }
                app.InsuranceInformationUrl = json.getString("InsuranceInformationUrl");
                app.InsuranceCompanyLogoUrl = json.getString("InsuranceCompanyLogoUrl");
                Gson gson2 = new Gson();
                List<OpenBankEntity> bankEntityList = new ArrayList<>();
                // Each bank entry is serialized by fastjson and then parsed by Gson into
                // OpenBankEntity. When Banks is absent, app.openBankEntities keeps its earlier
                // list.
                JSONArray jsonArray = json.getJSONArray("Banks");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        String jsonObject = jsonArray.getJSONObject(i).toJSONString();
                        OpenBankEntity openBankEntity = gson2.fromJson(jsonObject, OpenBankEntity.class);
                        bankEntityList.add(openBankEntity);
                    }
                    app.openBankEntities = bankEntityList;
                    Log.e("sun", "银行信息" + bankEntityList.toString());
                }
                // Only these three PCompanyID values reveal the card-bag row. This code never
                // hides it again.
                if (app.me.PCompanyID == 20 || app.me.PCompanyID == 104 || app.me.PCompanyID == 102) {
                    cradBagLayout.setVisibility(View.VISIBLE);
                }
                Log.d(TAG, "app.InsuranceCompanyLogoUrl:" + app.InsuranceCompanyLogoUrl);

                ((MainActivity) getActivity()).onUserInfoDateChanage();
                // Each cache key is written only when the reply contains its field. A missing
                // field leaves the earlier cached value, or the blank set by clearLoginStatus
                // after a switch.
                if (json.containsKey("RealName")) {
                    SPUtils.setParam(getActivity(), "REAL_NAME", app.me.RealName);
                }
                Log.d(TAG, "name:" + (String) SPUtils.getParam(getActivity(), "REAL_NAME", app.me.RealName));
                if (json.containsKey("CompanyName")) {
                    SPUtils.setParam(getActivity(), "COMPANY_NAME", app.me.CompanyName);
                }
                if (json.containsKey("Tel")) {
                    SPUtils.setParam(getActivity(), "TEL", app.me.Tel);
                }
                if (json.containsKey("IDCardNo")) {
                    SPUtils.setParam(getActivity(), "ID_CARD_NUMBER", app.me.IDCardNo);
                }
                if (json.containsKey("Bank")) {
                    SPUtils.setParam(getActivity(), "BANK_NAME", app.me.Bank);
                }
                if (json.containsKey("CardNo")) {
                    SPUtils.setParam(getActivity(), "BANK_CARD_NUM", app.me.CardNo);
                }

                // After a company switch, ends the flow with the USER_LOGINOUT_ACTION broadcast.
                if (app.isSwitchAcount) {
                    switchContent();
                }
            } catch (Exception e) {
                // Any parsing or UI failure in this reply ends in the generic server-error popup.
                // The failure callback shows the server's own message instead.
                e.printStackTrace();
                app.pop(getActivity(), R.string.Global_server_error);
            }
        }, (msg) -> {
            app.pop(getActivity(), msg);
        });
    }
}
