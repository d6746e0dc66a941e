/*
 * Shows the signed-in user's profile page and hosts the account actions reached from it.
 * onCreateView inflates the layout and subscribes to EventBus. initViews copies the shared app.me
 * record into the name, company, masked ID, phone, bank and masked account labels, then bind_me
 * attaches row handlers according to the app.me.canEdit* flags. When the page becomes visible
 * after onResume, fetchData_me reloads the profile into app.me and SPUtils preferences. Switching
 * account lists companies from GetCompanyInfo and calls ChangeLogin. The new session is then
 * copied onto app, persisted, and announced with a ChangeEvent and the USER_LOGINOUT_ACTION
 * broadcast; logout instead clears login state and restarts at Login.
 */
package com.fenvotor.march.insuranceclaims.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.altetra.ShowUserInfoEvent;
import com.altetra.isme.entity.OpenBankEntity;
import com.altetra.view.other_value.UpdataOpenBankInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.jalvadex.sensortracksdk.SensorEventUtils;
import com.jalvadex.sensortracksdk.SensorTrackHelper;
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

/**
 * 我的
 */
public class MainMineFragmentOld extends BaseFragment {
    public static final String CONSOLE_BANNER = "CONSOLE_BANNER";
    /**
     * The tag is taken from MainMineFragment's simple name, so this class's log lines appear under
     * that tag.
     */
    private final static String TAG = MainMineFragment.class.getSimpleName();
	/**
	 * Root view from onCreateView; every findViewById below goes through it, so initViews and
	 * bind_me must not run before onCreateView has assigned it.
	 */
	private View inflaterView;
	private LinearLayout cradBagLayout;//证券包
	private TextView tvCardBag;//证券包
	private TextView real_name; //真实姓名
	private TextView tvCompanyName; //公司名称
	private TextView tvIDcard; //身份证号
	private TextView tvTel; //手机号
	private TextView tvBankName; //开户行
	private TextView tvAccount; //银行账号
	private SweetAlertDialog sweetDialog;
	/**
	 * Reused list: cleared and refilled on each GetCompanyInfo response, and the switch dialog's
	 * click handler indexes into it by the chosen position.
	 */
	private ArrayList<CompanyInfo> companyInfos=new ArrayList<CompanyInfo>();
	/**
	 * Kept so that showCompanyInfo opens no second chooser while one is still showing.
	 */
	private AlertDialog companyDialog;

	private static final int UPDATE_INFO_REQUEST = 0;
	/**
	 * Set true in onResume and never set back to false in this class; it gates the refetch in
	 * setUserVisibleHint and the refresh on ShowUserInfoEvent.
	 */
	private boolean isResume = false;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        inflaterView = inflater.inflate(R.layout.fragment_main_mine_old, container,
                false);
        initViews();
        // Registration is paired with unregister in onDestroyView, so a recreated view registers
        // again without a duplicate subscription.
        EventBus.getDefault().register(this);
        return inflaterView;
    }

	@Override
	public void onResume() {
		super.onResume();
		isResume = true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser){//页面切换成功统计
			SensorTrackHelper.Companion.trackPageIn(SensorEventUtils.Companion.getPageEvent("我的"));
		}
		// Fetches only once the page is visible and the fragment has resumed, because the
		// visibility hint can arrive before the view exists. UserType 3 uses the USER_MSG_HLT
		// endpoint with IDCardNo as a parameter; every other type uses USER_MSG_PKB with no
		// parameters.
		if (isVisibleToUser && isResume) {
			if (app.UserType != 3) {
				fetchData_me(app.USER_MSG_PKB, null);
			} else {

				// With UserType 3 and no IDCardNo nothing is fetched, and the labels keep whatever
				// initViews last showed.
				if (app.IDCardNo != null && !app.IDCardNo.isEmpty()) {
					JSONObject params = new JSONObject();
					params.put("IDCardNo", app.IDCardNo);
					fetchData_me(app.USER_MSG_HLT,params);

				}

			}

		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShowUserInfo(ShowUserInfoEvent showUserInfoEvent){
			// Rebuilds the labels only after onResume, when inflaterView is already set.
			if (isResume){
				initViews();
			}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
	   // Runs on every transition animation, so each one re-finds the views, recreates sweetDialog
	   // and replaces every click listener that bind_me set before.
	   initViews();
		return super.onCreateAnimation(transit, enter, nextAnim);
	}


	/* 初始化ui */
	private void initViews() {
        // A fresh dialog on each initViews call; the logout handler always uses the most recent
        // one.
        sweetDialog = new SweetAlertDialog(getActivity(),
                SweetAlertDialog.WARNING_TYPE);
        //版本号
        text_version2 = (TextView) inflaterView.findViewById(R.id.text_version2);
        real_name = (TextView) inflaterView.findViewById(R.id.text_name);
        tvCompanyName = (TextView) inflaterView.findViewById(R.id.text_company);
        tvIDcard = (TextView) inflaterView.findViewById(R.id.text_IDCardNo);
        tvTel = (TextView) inflaterView.findViewById(R.id.text_tel);
        tvBankName = (TextView) inflaterView.findViewById(R.id.text_bank);
        tvAccount = (TextView) inflaterView.findViewById(R.id.text_account);
        tvCardBag = (TextView) inflaterView.findViewById(R.id.tv_cardBag);
        cradBagLayout = (LinearLayout) inflaterView.findViewById(R.id.card_bag);
        // Also feeds the fingerprint sent with the VersionCheck request.
        versionName = App.getAppVersionName(getActivity());
        text_version2.setText(versionName);
        String realName = (String) SPUtils.getParam(getActivity(), "REAL_NAME", "");
        real_name.setText(app.me.RealName);
        // Captured as final for the tooltip, so the tooltip shows COMPANY_NAME as stored at this
        // initViews call, while the label shows app.me.CompanyName.
        final String companyName = (String) SPUtils.getParam(getActivity(), "COMPANY_NAME", "");
        Log.d(TAG,"companyName:"+companyName);
        tvCompanyName.setText(app.me.CompanyName);
        tvCompanyName.setOnClickListener(view -> {
            //显示SimpleTooltip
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
            // Every click handler in this class ends by reporting the clicked view to Sensors
            // analytics.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        String idCard = (String) SPUtils.getParam(getActivity(), app.me.IDCardNo, "");
        setIDCardNum(app.me.IDCardNo);
        setext();
        // Set here whether or not fetchData_me has already filled app.me.
        app.me.myInfoFetched = true;
        bind_me();
        // The upload row is only ever made visible here, never hidden, so it stays shown until the
        // view is rebuilt.
        if (1 == AppConstant.UP_LOAD_OWNER_INGOMATION) {
            ((View) inflaterView.findViewById(R.id.tv_upload_owner_information).getParent()).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 身份证号做打码处理，显示头尾数字
     */
    private void setIDCardNum(String IDCardNumber) {
        // Keeps the first and last four characters around six asterisks: an 18-character value
        // becomes 4 + 6 + 4 = 14 characters. Non-empty input must have at least four characters or
        // substring throws; for 4 to 7 characters the head and tail overlap, so "12345" becomes
        // "1234******2345".
        String s;
        if (IDCardNumber!=null&&!IDCardNumber.isEmpty()) {
             int length=IDCardNumber.length();
             s=IDCardNumber.substring(0, 4)+"******"+IDCardNumber.substring(length-4,length);
            tvIDcard.setText(s);
        }else {
            tvIDcard.setText(IDCardNumber);
        }

    }

	/**
	 * Fills the phone, bank name and masked account labels from app.me.
	 */
	private void setext() {
        tvTel.setText(app.me.Tel);
        tvBankName.setText(app.me.Bank);
        setBankNum(app.me.CardNo);
    }

    private void setBankNum(String bankCardNumber){
        String s;
        // Masks only values longer than six characters: "1234567" becomes "1234******4567". Null
        // and shorter values are shown unmasked.
        if (bankCardNumber!=null&&bankCardNumber.length()>6){
            int length=bankCardNumber.length();
            s=bankCardNumber.substring(0,4)+"******"+bankCardNumber.substring(length-4,length);
            tvAccount.setText(s);
        }else {
            tvAccount.setText(bankCardNumber);
        }

    }



    /**
     * Attaches handlers whose target depends on the app.me edit flags. A value of 1 opens an
     * editor; otherwise a hint dialog explains why the field is fixed, and the row's tip marker is
     * hidden.
     */
    void bind_me() {
		if (app.me.canEditBank == 1) {
			((View) inflaterView.findViewById(R.id.text_bank).getParent())
					.setOnClickListener(view -> {
                        // The field key and its current value are placed on app.me before the
                        // editor opens. The value is reloaded from the stored BANK_NAME,
                        // overwriting app.me.Bank.
                        app.me.currentUpdate = "Bank";
                        app.me.Bank = (String) SPUtils.getParam(getActivity(), "BANK_NAME", "");
                        app.me.currentValue = app.me.Bank;

                        app.coverBy(getActivity(), UpdateInsuredInfo.class);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });

		} else {
			((View) inflaterView.findViewById(R.id.text_bank).getParent())
				.setOnClickListener(view -> {
					hintDialog(R.string.Console_static_bank);
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				});
			inflaterView.findViewById(R.id.bank_tip).setVisibility(View.INVISIBLE);

		}
		// The account row is editable if either flag is 1. The else branch only handles
		// canEditAccount == 0, so any other value with canEditBank not 1 leaves the row with no
		// listener and its tip visible.
		if (app.me.canEditAccount == 1 || app.me.canEditBank == 1) {
			((View) inflaterView.findViewById(R.id.text_account).getParent()).setOnClickListener(view -> {
                app.coverBy(getActivity(), UpdataOpenBankInfoActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

		} else
			if (app.me.canEditAccount == 0) {
				((View) inflaterView.findViewById(R.id.text_account).getParent())
				.setOnClickListener(view -> {
					hintDialog(R.string.Console_static_account);
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				});
			inflaterView.findViewById(R.id.bank_account).setVisibility(View.INVISIBLE);
		}
		// As with the account row, a canEditPhone value other than 0 or 1 leaves the phone row
		// without a listener.
		if (app.me.canEditPhone == 1) {
			((View) inflaterView.findViewById(R.id.text_tel).getParent())
					.setOnClickListener(view -> {
                        app.me.currentUpdate = "Tel";
                        // Reloads the phone from the stored TEL value, overwriting app.me.Tel
                        // before it becomes currentValue.
                        app.me.Tel = (String) SPUtils.getParam(getActivity(), "TEL", "");
                        app.me.currentValue = app.me.Tel;
                        app.coverBy(getActivity(), UpdateInsuredInfo.class);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });

		} else if (app.me.canEditPhone == 0) {
			((View) inflaterView.findViewById(R.id.text_tel).getParent())
			.setOnClickListener(view -> {
				hintDialog(R.string.Console_static_phone);
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			});
			inflaterView.findViewById(R.id.bank_phone).setVisibility(View.INVISIBLE);
		}

		((View) inflaterView.findViewById(R.id.my_coupon).getParent())
				.setOnClickListener(view -> {
                    startActivity(new Intent(getActivity(), MyCouponActivity.class));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });

		((View) inflaterView.findViewById(R.id.tv_upload_owner_information).getParent())
				.setOnClickListener(view -> {
                    app.coverBy(getActivity(), UploadInfomationActivity.class);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
		// The customer-service row appears only when this constant is 1; its confirm button opens
		// the dialer with a fixed number.
		if (AppConstant.CUSTOMER_SERVICE == 1) {
			((View) inflaterView.findViewById(R.id.text_my_customer_service).getParent()).setVisibility(View.VISIBLE);
			((View) inflaterView.findViewById(R.id.text_my_customer_service).getParent())
			.setOnClickListener(view -> {
				SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
				dialog.setSpannaleTitleText(getResources().getString(R.string.my_customer_service_title));
				dialog.setCancelText("取消");
				dialog.setConfirmText("呼叫");
				dialog.showCancelButton(true);
				// Cancel dismisses the dialog; confirm only starts the dialer and leaves the
				// dialog open.
				dialog.setCancelClickListener(sDialog -> dialog.dismiss()
				);
				dialog.setConfirmClickListener(sweetAlertDialog -> {
                    // startActivity can throw, for example when no app handles ACTION_DIAL; the
                    // exception is only printed.
                    try {
                        tellPhone("13800000000");
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                });
				dialog.show();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			});
		}


		//通讯地址
		inflaterView.findViewById(R.id.button).setOnClickListener(view -> {
            app.coverBy(getActivity(), Address.class);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

		//我的关联人
		inflaterView.findViewById(R.id.btn_my_relation_person).setOnClickListener(view -> {
            app.coverBy(getActivity(), RelationPersonActivity.class);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

		//更改密码
		inflaterView.findViewById(R.id.btn_change_password).setOnClickListener(view -> {
			app.coverBy(getActivity(), UpdatePassWord.class);
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});

		//帮助说明
		inflaterView.findViewById(R.id.about_help).setOnClickListener(view -> {
            app.coverBy(getActivity(), AboutHelpActivity.class);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

		inflaterView.findViewById(R.id.question_and_adivce).setOnClickListener(view -> {
            app.coverBy(getActivity(), ProblemsAndAdviceActivity.class);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

		//常见问题解答
		inflaterView.findViewById(R.id.F_Q).setOnClickListener(view -> {
            app.coverBy(getActivity(), F_QActivity.class);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

		//证券包页面
		inflaterView.findViewById(R.id.card_bag).setOnClickListener(view -> {
            app.coverBy(getActivity(), CardBagActivity.class);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

		//版本更新
		inflaterView.findViewById(R.id.on_current_version).setOnClickListener(view -> {
            // CheckResult above 0 stores the latest version and URL, then asks the user to update;
            // 0 or below shows a no-update hint. A parse error shows the generic server error, and
            // a request failure shows its reason.
            JSONObject params = new JSONObject();
            params.put("Fingerprint", app.getFingerPrint(versionName));
            app.post("VersionCheck", params, (JSONObject result) -> {
                try {
                    if (result.getIntValue("CheckResult") > 0) {
                        LatestVersionUrl = result.getString("LatestVersionUrl");
                        LatestVersion = result.getString("LatestVersion");
                        showUpdateNotice();
                    } else
                        hintDialog(R.string.Console_has_no_update);
                } catch (Exception e) {
                    app.pop(getActivity(), R.string.Global_server_error);
                }
            }, reason -> app.pop(getActivity(), reason));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

		//退出登录
		inflaterView.findViewById(R.id.btn_exit).setOnClickListener(view -> {
            // Reuses the warning dialog built in initViews and configures it as a logout
            // confirmation on each click.
            if (sweetDialog != null) {
                sweetDialog.setTitleText("确定要退出？");
                sweetDialog.setCancelText("取消");
                sweetDialog.setConfirmText("确定");
                sweetDialog.showCancelButton(true);
                sweetDialog.setCancelClickListener(sDialog -> sweetDialog.dismiss()
                );
                // Unbinds push and clears login state before starting Login. NEW_TASK with
                // FIRST_LOGIN_FLAG 200 starts the login screen; finishing the host then keeps Back
                // from returning to this page.
                sweetDialog.setConfirmClickListener(sweetAlertDialog -> {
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
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

		inflaterView.findViewById(R.id.btn_switchAcount).setOnClickListener(view -> {
			JSONObject params = new JSONObject();
			// Requests every company linked to the current ID number; each Results entry becomes
			// one CompanyInfo in the same order before the chooser opens.
			params.put("IdCardNo", app.IDCardNo);
			app.post("GetCompanyInfo", params, (JSONObject result) -> {
                JSONArray results = result.getJSONArray("Results");
                // Cleared first so that repeated taps do not pile up duplicate entries.
                companyInfos.clear();
                for (int i=0;i<results.size();i++){
                    JSONObject job = results.getJSONObject(i);

                    CompanyInfo companyInfo = new CompanyInfo();
                    companyInfo.setInsuredId(job.getInteger("InsuredId"));
                    companyInfo.setCompanyId(job.getInteger("CompanyId"));
                    companyInfo.setCompanyName(job.getString("CompanyName"));
                    companyInfo.setPCompanyId(job.getInteger("PCompanyId"));
                    companyInfo.setPCompanyName(job.getString("PCompanyName"));
                    companyInfos.add(companyInfo);
                }
                showCompanyInfo(companyInfos);

            }, reason -> app.pop(getActivity(), reason));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


	}

    /**
     * 公司列表
     *
     * @param companyInfos
     */
    private void showCompanyInfo(ArrayList<CompanyInfo> companyInfos) {


        // Each label is "CompanyName-PCompanyName". The row whose CompanyId equals
        // app.me.CompanyID is preselected by writing its index to app.pos: with three companies
        // where the second matches, app.pos becomes 1. If none matches, app.pos keeps its previous
        // value.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < companyInfos.size(); i++) {
            CompanyInfo companyInfo = companyInfos.get(i);
            Log.d(TAG, "" + companyInfo.toString());
            list.add(companyInfo.getCompanyName() + "-" + companyInfo.getPCompanyName());
            if (app.me.CompanyID == companyInfo.getCompanyId()) {
                app.pos = i;
            }

        }
        Log.d(TAG, "app.pos:" + app.pos);
        String[] items = list.toArray(new String[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("切换账号").setSingleChoiceItems(items, app.pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {
                app.pos = pos;
                CompanyInfo companyInfo = companyInfos.get(pos);
                // Switches when there are several choices, or when the only choice differs from
                // the current company. Picking the sole current company just closes the dialog;
                // with several choices, even re-picking the current company calls ChangeLogin.
                if (items.length > 1 || companyInfo.getCompanyId() != app.me.CompanyID) {
                    changeAccount(companyInfo);
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, pos);
            }
        });


        // The builder is always made, but a new dialog is shown only if none is already on screen,
        // so quick repeated taps do not stack choosers.
        if (companyDialog == null || !companyDialog.isShowing()) {

            companyDialog = builder.show();

        }

    }


    /**
     * 切换账号接口
     * @param companyInfo
     */
    private void changeAccount(CompanyInfo companyInfo) {
        // Only the first Results entry is used. A missing Results array or a null first entry ends
        // the callback silently, leaving the session unchanged.
        JSONObject params = new JSONObject();
        params.put("InsuredID", companyInfo.getInsuredId());
        app.post("ChangeLogin", params, (JSONObject result) -> {
            JSONArray results = result.getJSONArray("Results");
            if (results == null) {
                return;
            }
            JSONObject accountInfo = results.getJSONObject(0);
            if (accountInfo == null) {
                return;
            }
            // Overwrites the app-wide session fields with the chosen account's token, identity,
            // type and web-page URLs.
            app.HY_TPA_TOKEN = accountInfo.getString("Token");
            app.InsuredID = accountInfo.getIntValue("InsuredID");
            app.AccountState = accountInfo.getIntValue("AccountState");
            app.PKBExternalUserCode = accountInfo.getString("PKBExternalUserCode");
            app.IsHealthInsuranceUser = accountInfo.getIntValue("IsHealthInsuranceUser");
            app.InsuredAuthority = accountInfo.getString("InsuredAuthority");
            app.UserType = accountInfo.getIntValue("UserType");
            Log.i("123", "app.UserType--->>>" + app.UserType);
            app.IDCardNo = accountInfo.getString("IDCardNo");
            app.EncIDCardNo = accountInfo.getString("EncIDCardNo");
            app.THIRD_URL = accountInfo.getString("ThirdUrl");//第三方保险H5
            app.YXT_URL = accountInfo.getString("YXTUrl");//预授权H5
            app.TAI_JI_URL = accountInfo.getString("TJUrl");
            app.AGREE_SIGNATYLE = accountInfo.getIntValue("IsAgreeInsuredSignature");  //"IsAgreeInsuredSignature": 是否同意投保人电子签名授权 (1:同意 0:不同意)
            app.hasLoginWithThisVersion = true;
            app.username = accountInfo.getString("Name");
            app.HY_APP_QRCODE_CONTENT = accountInfo.getString("HYAPPQRCodeContent");
            // While this flag is true, every later fetchData_me also broadcasts through
            // switchContent; nothing here resets it.
            app.isSwitchAcount = true;
            // Order matters: the cached profile preferences and app.me fields are emptied first,
            // then the new session is persisted, and only then are listeners notified by the event
            // and the broadcast.
            clearLoginStatus();
            saveLoginStatus();
            EventBus.getDefault().post(new ChangeEvent());
            switchContent();


        }, reason -> app.pop(getActivity(), reason));
    }

    /**
     * Blanks the six SPUtils profile keys and the matching app.me fields. It also sets the
     * AppConstant flags to -1, so the upload-owner row is no longer made visible by initViews
     * until something sets the flag back to 1.
     */
    public void clearLoginStatus() {
        SPUtils.setParam(getActivity().getApplicationContext(), "REAL_NAME", "");
        SPUtils.setParam(getActivity().getApplicationContext(), "COMPANY_NAME", "");
        SPUtils.setParam(getActivity().getApplicationContext(), "TEL", "");
        SPUtils.setParam(getActivity().getApplicationContext(), "ID_CARD_NUMBER", "");
        SPUtils.setParam(getActivity().getApplicationContext(), "BANK_NAME", "");
        SPUtils.setParam(getActivity().getApplicationContext(), "BANK_CARD_NUM", "");
        app.me.RealName = "";
        app.me.Tel = "";
        app.me.IDCardNo = "";
        app.me.CompanyName = "";
        app.me.Bank = "";
        app.me.CardNo = "";
        AppConstant.UPDATE_SHOP_INFO = -1;
        AppConstant.UPDATE_SHOP_INFO = -1;
        AppConstant.UP_LOAD_OWNER_INGOMATION = -1;
    }


    /**
     * Writes the session to the default SharedPreferences; apply saves asynchronously. EncIDCardNo
     * and HY_APP_QRCODE_CONTENT, though set in changeAccount, are not written here.
     */
    public void saveLoginStatus() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity()
                .getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Secret", "");
        editor.putString("hy_tpa_token", app.HY_TPA_TOKEN);
        editor.putInt("InsuredID", app.InsuredID);
        editor.putInt("AccountState", app.AccountState);
        editor.putString("username", app.username);
        editor.putString("PKBExternalUserCode", app.PKBExternalUserCode);
        editor.putInt("IsHealthInsuranceUser", app.IsHealthInsuranceUser);
        editor.putString("InsuredAuthority", app.InsuredAuthority);
        editor.putBoolean("", app.hasLoginWithThisVersion);
        editor.putInt("UserType", app.UserType);
        editor.putString("IDCardNo", app.IDCardNo);
        editor.putString("THIRD_URL", app.THIRD_URL);//第三方保险H5
        editor.putInt("AGREE_SIGNATYLE", app.AGREE_SIGNATYLE);//是否同意投保人电子签名授权
        editor.putString("YXT_URL", app.YXT_URL);//预授权H5
        editor.putString("TAI_JI_URL", app.TAI_JI_URL);
        editor.apply();
    }

    TextView text_version2;
    private Activity activity;
    /**
     * Filled in initViews from the installed app and sent as part of the VersionCheck fingerprint.
     */
    String versionName;// 当前代码版本号
    /**
     * Set only by a VersionCheck response with CheckResult above 0; read by showUpdateNotice and
     * onUpdateVersion.
     */
    String LatestVersion;// 最新版本号
    String LatestVersionUrl;// 最新版本下载路径

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Held for switchContent, which broadcasts through this reference instead of
        // getActivity(); nothing here clears it.
        this.activity=activity;
    }

    /**
     * Called after a successful ChangeLogin and, while app.isSwitchAcount is true, after each
     * profile fetch.
     */
    public void switchContent() {
        // 让Fragment下面的Activity做响应的处理
        activity.sendBroadcast(new Intent("USER_LOGINOUT_ACTION"));
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user must still place the
     * call, so no call permission is needed.
     */
    public void tellPhone(String phone) {
        // 调用系统的拨号界面
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // sweetDialog is null if initViews never ran, and dismiss can fail once the window is
        // gone, so any exception is ignored. Dismissing here keeps the dialog from outliving the
        // fragment.
        try {
            sweetDialog.dismiss();
        } catch (Exception d) {
        }
        super.onDestroy();
    }

    /**
     * 提示是否更新
     */
    void showUpdateNotice() {
        // The message is the two resource strings with LatestVersion placed between them.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Global_tip)
                .setMessage(
                        getString(R.string.Console_new_version1) + LatestVersion
                                + getString(R.string.Console_new_version2))
                .setPositiveButton(R.string.Global_OK,
                        (dialog, which) -> {
                            // The view argument is not used by onUpdateVersion, so null is passed.
                            onUpdateVersion(null);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                .setNegativeButton(R.string.Global_cancel,
                        (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which)).show();
    }

    /**
     * Opens LatestVersionUrl with a generic VIEW intent, leaving the system to choose the app that
     * handles the link.
     */
    public void onUpdateVersion(View v) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(LatestVersionUrl));
        startActivity(intent);
    }



	/**
	 * Builds a new dialog on each call, showing the launcher icon and the given string resource
	 * under a fixed title.
	 */
	public void hintDialog(int string) {
		final String hint = getString(string);
		SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(),
				SweetAlertDialog.CUSTOM_IMAGE_TYPE);
		pDialog.setTitleText("提示：");
		pDialog.setContentText(hint);
		pDialog.setCustomImage(R.mipmap.ic_launcher);
		pDialog.show();
		return;
	}

	/* 获取用户数据 */
	void fetchData_me(String url, JSONObject param) {
		// Reads the first Results entry and copies it onto app.me and app-level fields, then
		// caches selected values through SPUtils. Fields are assigned one by one, so a failure
		// partway leaves the earlier ones updated.
		app.post(url, param, (JSONObject data) -> {
            try {
				JSONArray resultList = data.getJSONArray("Results");
				JSONObject result = resultList.getJSONObject(0);

				app.me.RealName = result.getString("RealName");
				app.me.Tel = result.getString("Tel");
				app.me.Bank = result.getString("Bank");
				app.me.CardNo = result.getString("CardNo");
				app.me.Sex = result.getString("Sex");
				app.me.YiBaoUrl = result.getString("YiBaoUrl");
				app.me.BirthDay = result.getString("BirthDay");
				app.me.IDCardNo = result.getString("IDCardNo");
				app.me.CompanyID = result.getInteger("CompanyID");
				app.me.PCompanyID = result.getInteger("PCompanyID");
				Log.i("123", "PCompanyID===>>>"+app.me.PCompanyID);
				Log.i("123", "CompanyID -->>"+app.me.CompanyID);
				app.InsuranceCompanyIntroduceUrl = result.getString("InsuranceCompanyIntroduceUrl");
				app.InsuranceCompanyAgreementUrl = result.getString("InsuranceCompanyAgreementUrl");
				app.InsuranceMsgUrl = result.getString("InsuranceMsgUrl");
				app.InsuranceHelpUrl = result.getString("InsuranceHelpUrl");
				app.me.CompanyName=result.getString("CompanyName");
				app.InsuranceCompanyTel = result.getString("InsuranceCompanyTel");
				app.InsuredAuthority = result.getString("InsuredAuthority");

				app.appAuthType = result.getIntValue("AppAuthType");
				// CompanyName is stored again here, trimmed when present; if the key is absent it
				// stays null.
				app.me.CompanyName = result.getString("CompanyName") == null ? null : result.getString("CompanyName").trim();
				// IDCardNo and CardNo get the same values again; CodeTel mirrors Tel.
				app.me.IDCardNo = result.getString("IDCardNo");
				app.me.CardNo = result.getString("CardNo");
				app.me.CodeTel = result.getString("Tel");
				app.me.EnableEditBank = result.getIntValue("EnableEditBank");

				app.me.myInfoFetched = true;
				// Updated only when the key is present, so otherwise the previous value, possibly
				// from another account, remains.
				if(result.containsKey("InsuranceCompanyID"))
					app.InsuranceCompanyId=result.getInteger("InsuranceCompanyID");
				//证券包
				app.InsuranceInformationUrl = result.getString("InsuranceInformationUrl");
				app.InsuranceCompanyLogoUrl= result.getString("InsuranceCompanyLogoUrl");

				// Each Banks element is re-serialized and read by Gson into an OpenBankEntity.
				// app.openBankEntities is replaced only when the array is present.
				Gson gson=new Gson();
				List<OpenBankEntity> openBankEntities=new ArrayList<>();
				JSONArray Banks = result.getJSONArray("Banks");
				if (Banks!=null){
					for (int i = 0; i < Banks.size(); i++) {
						OpenBankEntity entity = gson.fromJson(Banks.getJSONObject(i).toJSONString(), OpenBankEntity.class);
						openBankEntities.add(entity);
					}
					app.openBankEntities=openBankEntities;//返回的银行卡信息全局变量存起来
					Log.e("sun","银行信息"+openBankEntities.toString());
				}

                Log.d(TAG,"app.InsuranceCompanyLogoUrl:"+app.InsuranceCompanyLogoUrl);
				((MainActivity) (getActivity())).onUserInfoDateChanage();
                // Each cache key is written only if the response contains it, so a missing key
                // keeps the previous stored value. COMPANY_NAME receives the trimmed name.
                if (result.containsKey("RealName")) {
                    SPUtils.setParam(getActivity(), "REAL_NAME", app.me.RealName);
                }
                // Read back only for the log line that follows.
                String name = (String) SPUtils.getParam(getActivity(), "REAL_NAME", app.me.RealName);
                Log.d(TAG, "name:" + name);
                if (result.containsKey("CompanyName")) {
                    SPUtils.setParam(getActivity(), "COMPANY_NAME", app.me.CompanyName);
                }
                if (result.containsKey("Tel")) {
                    SPUtils.setParam(getActivity(), "TEL", app.me.Tel);
                }
                if (result.containsKey("IDCardNo")) {
                    SPUtils.setParam(getActivity(), "ID_CARD_NUMBER", app.me.IDCardNo);
                }
                if (result.containsKey("Bank")) {
                    SPUtils.setParam(getActivity(), "BANK_NAME", app.me.Bank);
                }
                if (result.containsKey("CardNo")) {
                    SPUtils.setParam(getActivity(), "BANK_CARD_NUM", app.me.CardNo);
                }
                if (app.isSwitchAcount) {
                    switchContent();
                }
            } catch (Exception e) {
				e.printStackTrace();
				app.pop(getActivity(), R.string.Global_server_error);
			}
		}, (String reason) -> app.pop(getActivity(), reason));
	}
}
