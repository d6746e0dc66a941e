/*
 * Builds the personal-center screen: it binds the profile, balance and menu rows, fills them from
 * the App user record and the AppConstant flags, and sends each row tap to an activity or dialog.
 * The first onResume sets isResume and calls setData. After that, setUserVisibleHint refills the
 * screen through setData each time the fragment becomes visible. setData posts to the bank card
 * row and runs initData, and when app.isShowBankGuide is set it also shows a highlight guide over
 * that row. initData restores the hide-balance checkbox from SPUtils, requests the balance and
 * sets which rows are visible.
 */
package com.altetra;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.blankj.utilcode.util.ScreenUtils;
import com.altetra.jinka.RelationActivity;
import com.altetra.view.isme.MyCardActivity;
import com.altetra.view.other_value.TaishanUpdataBankInfoActivity;
import com.altetra.view.other_value.UpdataOpenBankInfoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.jalvadex.sensortracksdk.SensorEventUtils;
import com.jalvadex.sensortracksdk.SensorTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.AppConstant;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ReceiptScanList;
import com.fenvotor.march.insuranceclaims.RelationPersonActivity;
import com.fenvotor.march.insuranceclaims.bean.reqBean.HanLianBalanceBean;
import com.fenvotor.march.insuranceclaims.fragment.BaseFragment;
import com.fenvotor.march.insuranceclaims.ui.homepage.MyClaimsActivity;
import com.fenvotor.march.insuranceclaims.ui.mine.MyCouponActivity;
import com.fenvotor.march.insuranceclaims.ui.mine.UploadInfomationActivity;
import com.fenvotor.march.insuranceclaims.util.BitmapUtils;
import com.fenvotor.march.insuranceclaims.util.SPUtils;
import com.fenvotor.march.insuranceclaims.util.SensorClickUtils;

public class MainMeFragment extends BaseFragment implements View.OnClickListener {
    //昵称
    private TextView meUserNameTv;
    //公司
    private TextView meUserConpanyNameTv;
    //头像
    private ImageView userImg;
    //个人信息
    private ConstraintLayout meToUserInfoBtn;
    //卡包
    private ConstraintLayout meBagCardBtn;

    private ConstraintLayout meYhtLayout;
    private TextView meYhtYueTv;
    private CheckBox meHideHYTBtn;
    private TextView meLookHYTDatailsBtn;
    private ConstraintLayout meTolipeiCheckBtn;
    private ConstraintLayout meBankCardBtn;
    private ImageView meBankCardImg;
    private ConstraintLayout meSecondaryInsuerPersonBtn;
    private ConstraintLayout meMainInsuerUploadBtn;
    private ConstraintLayout meSecondaryInsuerUploadBtn;
    private ConstraintLayout meYhqBtn;
    private ConstraintLayout meVIPServiceBtn;
    private TextView meVIPServiceCallNoTv;
    private ImageView meToSettingBtn;
    private TextView meBankCardTv;
    private ImageView bankPhone;

    /**
     * The hide-balance choice last read from SPUtils in initData. The listener and the balance
     * reply check the checkbox itself, not this field.
     */
    private boolean showHYTState = false;
    /**
     * The SPUtils key that the checkbox listener writes and initData reads.
     */
    private String showHYTStateKey = "showHYTState";
    /**
     * True only while initData sets the checkbox. The listener then skips both analytics calls for
     * that change, but it still stores the state and updates the balance text.
     */
    private boolean restoringHYTState = false;

    private App baseApp;
    /**
     * Set on the first onResume and never cleared here. Until then setUserVisibleHint skips
     * setData, because it can be called before onCreateView has bound the views that setData uses.
     */
    private boolean isResume = false;
    private boolean isShow = false;
    /**
     * The last balance text from the server reply, "0.00" until one arrives. It is shown whenever
     * the checkbox is unchecked.
     */
    private String balance = "0.00";
    /**
     * Rebuilt each time the guide is shown. It carries the draw callback that paints the bank
     * guide image over the highlighted row.
     */
    private HighlightOptions options;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast to the App subclass. Both baseApp and the app field from the base class are used
        // below for the user record and for navigation.
        baseApp = (App) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_me_fragment, null);

        // The views are bound before the view is returned, so onViewCreated can set the typeface
        // on meYhtYueTv.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The asset font is loaded on every view creation and is applied only to the balance text.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font_b.ttf");
        meYhtYueTv.setTypeface(typeface);
    }

    private void initView(View view) {
        meToUserInfoBtn = (ConstraintLayout) view.findViewById(R.id.meToUserInfoBtn);
        userImg = (ImageView) view.findViewById(R.id.userImg);
        meUserNameTv = (TextView) view.findViewById(R.id.meUserNameTv);
        meBankCardTv = (TextView) view.findViewById(R.id.meBankCardTv);
        meUserConpanyNameTv = (TextView) view.findViewById(R.id.meUserConpanyNameTv);
        bankPhone = (ImageView) view.findViewById(R.id.bank_phone);

        meYhtLayout = (ConstraintLayout) view.findViewById(R.id.meYhtLayout);
        meHideHYTBtn = (CheckBox) view.findViewById(R.id.meHideHYTBtn);
        meToSettingBtn = (ImageView) view.findViewById(R.id.meToSettingBtn);
        meYhtYueTv = (TextView) view.findViewById(R.id.meYhtYueTv);
        meLookHYTDatailsBtn = (TextView) view.findViewById(R.id.meLookHYTDatailsBtn);
        meTolipeiCheckBtn = (ConstraintLayout) view.findViewById(R.id.meTolipeiCheckBtn);
        meBankCardBtn = (ConstraintLayout) view.findViewById(R.id.meBankCardBtn);
        meBankCardImg = (ImageView) view.findViewById(R.id.meBankCardImg);
        meMainInsuerUploadBtn = (ConstraintLayout) view.findViewById(R.id.meMainInsuerUploadBtn);
        meSecondaryInsuerUploadBtn = (ConstraintLayout) view.findViewById(R.id.meSecondaryInsuerUploadBtn);
        meYhqBtn = (ConstraintLayout) view.findViewById(R.id.meYhqBtn);
        meBagCardBtn = (ConstraintLayout) view.findViewById(R.id.meBagCardBtn);
        meVIPServiceBtn = (ConstraintLayout) view.findViewById(R.id.meVIPServiceBtn);
        meVIPServiceCallNoTv = (TextView) view.findViewById(R.id.meVIPServiceCallNoTv);
        meSecondaryInsuerPersonBtn = (ConstraintLayout) view.findViewById(R.id.meSecondaryInsuerPersonBtn);


        meToUserInfoBtn.setOnClickListener(this);
        meToSettingBtn.setOnClickListener(this);
        // Stores the new state, then shows "***" when checked or the balance when unchecked.
        // Analytics run only for user taps, as decided by restoringHYTState.
        meHideHYTBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!restoringHYTState) {
                SensorClickUtils.otherEventClick("我的-点击“眼睛”");
            }
            SPUtils.setParam(getActivity(), showHYTStateKey, isChecked);
            if (isChecked) {
                meYhtYueTv.setText("***");
            } else {
                meYhtYueTv.setText(balance);
            }
            if (!restoringHYTState) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        meLookHYTDatailsBtn.setOnClickListener(this);
        meBankCardBtn.setOnClickListener(this);
        meTolipeiCheckBtn.setOnClickListener(this);
        meMainInsuerUploadBtn.setOnClickListener(this);
        meSecondaryInsuerUploadBtn.setOnClickListener(this);
        meYhqBtn.setOnClickListener(this);
        meBagCardBtn.setOnClickListener(this);
        meVIPServiceBtn.setOnClickListener(this);
        meSecondaryInsuerPersonBtn.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions must hold, so setData never touches unbound views. Each later switch to
        // visible logs a page-in event and refills the screen.
        if (isVisibleToUser && isResume) {
            SensorTrackHelper.Companion.trackPageIn(SensorEventUtils.Companion.getPageEvent("我的"));
            setData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The masked card number is refreshed on every resume, but setData runs only on the first
        // resume. Later refills come through setUserVisibleHint.
        setBankNum(app.me.CardNo);
        if (!isResume) {
            isResume = true;
            setData();
        }
    }


    private void initData() {
        meUserNameTv.setText(baseApp.me.RealName);
        meUserConpanyNameTv.setText(baseApp.me.CompanyName);
        // Read before the balance request is sent; the reply checks the checkbox when it arrives.
        showHYTState = (boolean) SPUtils.getParam(getActivity(), showHYTStateKey, new Boolean(false));
        // setChecked calls the listener only when the state actually changes. If the box already
        // matches, the balance text is left for the reply below to set.
        restoringHYTState = true;
        meHideHYTBtn.setChecked(showHYTState);
        restoringHYTState = false;
        // The balance block shows only when hytMenuInfo exists and isShowBalance is 0. Any other
        // case hides it.
        if (AppConstant.hytMenuInfo != null && app.me.isShowBalance == 0) {
            if (meYhtLayout.getVisibility() == View.GONE) {
                meYhtLayout.setVisibility(View.VISIBLE);
            }

            // With no ID card number, no request is sent and the balance text keeps whatever it
            // showed before.
            if (app.IDCardNo != null && !app.IDCardNo.isEmpty()) {

                JSONObject data = new JSONObject();
                data.put("IDCardNo", app.IDCardNo);
                // The reply takes the balance of the first result. A null bean or an empty result
                // list leaves balance unchanged, and the error callback does nothing with
                // failures.
                app.post("QueryConsumerBalance", data, (App.CallbackJson) result -> {
                    HanLianBalanceBean hanLianBalanceBean = JSON.parseObject(result.toString(), HanLianBalanceBean.class);
                    if (hanLianBalanceBean != null && hanLianBalanceBean.getResults().size() > 0) {
                        // Joining with an empty string turns the value into text without any
                        // number formatting.
                        balance = "" + hanLianBalanceBean.getResults().get(0).getBalance();

                        // The checkbox is read when the reply arrives, so a toggle made during the
                        // request still decides between masked and plain text.
                        if (meHideHYTBtn.isChecked()) {
                            meYhtYueTv.setText("***");
                        } else {
                            meYhtYueTv.setText(balance);
                        }
                    }
                }, error -> {
                });
            }

        } else {
            meYhtLayout.setVisibility(View.GONE);
        }

        // The claims-query row is shown only when lpMenuInfo is set.
        if (AppConstant.lpMenuInfo == null) {
            meTolipeiCheckBtn.setVisibility(View.GONE);
        } else {
            if (meTolipeiCheckBtn.getVisibility() == View.GONE) {
                meTolipeiCheckBtn.setVisibility(View.VISIBLE);
            }
        }

        String cardNo = app.me.CardNo;
        // The edit icon on the bank row shows when either edit flag is 1. onClick uses the same
        // test to decide whether tapping the row can open an editor.
        if (baseApp.me.canEditAccount == 1 || baseApp.me.canEditBank == 1) {
            if (meBankCardImg.getVisibility() == View.GONE) {
                meBankCardImg.setVisibility(View.VISIBLE);
            }
        } else if (meBankCardImg.getVisibility() == View.VISIBLE) {
            meBankCardImg.setVisibility(View.GONE);
        }
        setBankNum(cardNo);

        // The main-insured upload row is shown only when UP_LOAD_OWNER_INGOMATION is 1.
        if (AppConstant.UP_LOAD_OWNER_INGOMATION == 1) {
            if (meMainInsuerUploadBtn.getVisibility()==View.GONE){
                meMainInsuerUploadBtn.setVisibility(View.VISIBLE);
            }
        } else if(meMainInsuerUploadBtn.getVisibility()==View.VISIBLE) {
            meMainInsuerUploadBtn.setVisibility(View.GONE);

        }


        // Making the service row visible also sets its click listener again, although initView has
        // already set it.
        if (AppConstant.CUSTOMER_SERVICE == 1) {

            if (meVIPServiceBtn.getVisibility()==View.GONE) {
                meVIPServiceBtn.setVisibility(View.VISIBLE);
                meVIPServiceBtn.setOnClickListener(this);
            }

        }  else if (meVIPServiceBtn.getVisibility()==View.VISIBLE){
            meVIPServiceBtn.setVisibility(View.GONE);

        }
        // The card bag row is shown only for these three parent company IDs.
        if (app.me.PCompanyID==20||app.me.PCompanyID==104||app.me.PCompanyID==102) {
            meBagCardBtn.setVisibility(View.VISIBLE);

        } else {
            meBagCardBtn.setVisibility(View.GONE);
        }

        // The linked-insured upload row follows the static App.isShowLinkInsureMan flag.
        if (App.isShowLinkInsureMan){
            meSecondaryInsuerUploadBtn.setVisibility(View.VISIBLE);
        }else {
            meSecondaryInsuerUploadBtn.setVisibility(View.GONE);
        }

        // The change-request row is shown only when canEditPerson is 1.
        if (app.me.canEditPerson == 1){
            meSecondaryInsuerPersonBtn.setVisibility(View.VISIBLE);
        }else {
            meSecondaryInsuerPersonBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Masks any number longer than six characters to its first four characters, six asterisks and
     * its last four. For example, "1234567890123456" becomes "1234******3456", and "1234567"
     * becomes "1234******4567" because the two ends overlap. Null or shorter values are passed on
     * unmasked.
     */
    private void setBankNum(String cardNo) {
        if (cardNo != null && cardNo.length() > 6) {
            int length = cardNo.length();
            cardNo = cardNo.substring(0, 4) + "******" + cardNo.substring(length - 4, length);
            meBankCardTv.setText(cardNo);
        } else {
            meBankCardTv.setText(cardNo);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     * startActivity throws if no app handles the intent, and the VIP dialog's caller catches that.
     */
    public void tellPhone(String phone) {
        Intent intents = new Intent(Intent.ACTION_DIAL);
        intents.setData(Uri.parse("tel:" + phone));
        startActivity(intents);
    }

    /**
     * Looks up the string resource, then builds the same titled dialog with the launcher icon as
     * the String overload.
     */
    public void hintDialog(int stringresource) {
        String dialogTxt = getString(stringresource);
        SweetAlertDialog sd = new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sd.setTitleText("提示：");
        sd.setContentText(dialogTxt);
        sd.setCustomImage(R.mipmap.ic_launcher);
        sd.show();
    }

    public void hintDialog(String textString) {
        SweetAlertDialog sd = new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sd.setTitleText("提示：");
        sd.setContentText(textString);
        sd.setCustomImage(R.mipmap.ic_launcher);
        sd.show();
    }

    /**
     * Posting through meBankCardBtn runs the refill later as a message on the UI thread instead of
     * inline. initData runs in both branches.
     */
    private void setData() {
        meBankCardBtn.post(() -> {
            if (app.isShowBankGuide) {
                initData();
                // The flag is cleared right after initData, so the guide appears once for each
                // time app.isShowBankGuide is set.
                app.isShowBankGuide = false;

                options = new HighlightOptions.Builder()
                        .setOnHighlightDrewListener((canvas, rectF) -> {

                    Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.gui_bank_center);
                    int bitHeight = bitmap.getHeight();

                    Bitmap newmap = BitmapUtils.getNewBitmap(bitmap,
                            ScreenUtils.getScreenWidth(),bitHeight);

                    float gravityHeight = (rectF.bottom - rectF.top) / 2.0f - bitHeight / 2.0f;


                    Paint paint = new Paint();
                    canvas.drawBitmap(newmap,0,rectF.top+gravityHeight, paint);
                })
                        .build();

                // alwaysShow(true) makes the library show the guide whatever it recorded for the
                // label guide2, so showing it only once depends on isShowBankGuide. The page dims
                // the background and adds three highlights on the bank row: the custom-drawn one,
                // plus layouts placed below and above it.
                NewbieGuide.with(getActivity())
                        .setLabel("guide2")
                        .alwaysShow(true)
                        .setOnGuideChangedListener(new OnGuideChangedListener() {
                            @Override
                            public void onShowed(Controller controller) {

                            }

                            @Override
                            public void onRemoved(Controller controller) {

                            }
                        })
                        .addGuidePage(
                                GuidePage.newInstance().setBackgroundColor(getResources().getColor(R.color.color_000_25))
                                        .addHighLightWithOptions(meBankCardBtn, options)
                                        .addHighLight(meBankCardBtn, new RelativeGuide(R.layout.mebank_hight_layout_buttom, Gravity.BOTTOM))
                                        .addHighLight(meBankCardBtn, new RelativeGuide(R.layout.mebank_hight_layout_top, Gravity.TOP))
                                        .setLayoutRes(R.layout.view_bank_guide)
                        ).show();

            } else {
                initData();
            }


        });

    }

    @Override
    public void onClick(View v) {

        // Each case logs its own analytics event before it navigates. trackViewOnClick after the
        // switch runs for every click, including unmatched IDs.
        switch (v.getId()) {
            case R.id.meBagCardBtn:
                SensorClickUtils.otherEventClick("我的-我的卡包");
                startActivity(new Intent(getActivity(), MyCardActivity.class));
                break;
            case R.id.meToUserInfoBtn:
                SensorClickUtils.otherEventClick("我的-查看个人信息");
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.meToSettingBtn:
                SensorClickUtils.otherEventClick("我的-设置");
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.meLookHYTDatailsBtn:
                SensorClickUtils.otherEventClick("我的-进入瀚银通");
                // Without hytMenuInfo the tap is logged but nothing opens. Otherwise
                // MyClaimsActivity gets the menu category as pId and the action "hanyingtong".
                if (AppConstant.hytMenuInfo != null) {
                    Intent intent = new Intent(getActivity(), MyClaimsActivity.class);
                    intent.putExtra("pId", AppConstant.hytMenuInfo.getMenuCategoryID());
                    intent.setAction("hanyingtong");
                    startActivity(intent);
                }
                break;
            case R.id.meTolipeiCheckBtn:
                SensorClickUtils.otherEventClick("我的-理赔查询");
                startActivity(new Intent(getActivity(), ReceiptScanList.class));
                break;
            case R.id.meBankCardBtn:
                SensorClickUtils.otherEventClick("我的-银行卡");

                // Either edit flag together with IsCanEditBank opens an editor:
                // TaishanUpdataBankInfoActivity for PCompanyID 277 or 295,
                // UpdataOpenBankInfoActivity for all others. If IsCanEditBank is false,
                // EditBankMsg is shown. With neither flag set, the static-account string is shown.
                if (baseApp.me.canEditAccount == 1 || baseApp.me.canEditBank == 1) {
                    if (baseApp.IsCanEditBank) {
                        if (app.me.PCompanyID == 277 | app.me.PCompanyID == 295) {
                            baseApp.coverBy(getActivity(), TaishanUpdataBankInfoActivity.class);
                        } else {
                            baseApp.coverBy(getActivity(), UpdataOpenBankInfoActivity.class);
                        }
                    } else {
                        hintDialog(baseApp.EditBankMsg);
                    }

                } else {
                    hintDialog(R.string.Console_static_account);
                }

                break;
            case R.id.meMainInsuerUploadBtn:
                SensorClickUtils.otherEventClick("我的-主被保险人资料上传");
                app.coverBy(getActivity(), UploadInfomationActivity.class);
                break;
            case R.id.meSecondaryInsuerUploadBtn:
                SensorClickUtils.otherEventClick("我的-连带被保险人");
                baseApp.coverBy(getActivity(),RelationPersonActivity.class);
                break;
            case R.id.meYhqBtn:
                SensorClickUtils.otherEventClick("我的-我的优惠劵");
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
                break;
            case R.id.meVIPServiceBtn:
                SensorClickUtils.otherEventClick("我的-专属客服");
                // Cancel dismisses the dialog. Confirm opens the dialer with a fixed number, and
                // any exception from that is printed instead of being thrown.
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                dialog.setSpannaleTitleText(getResources().getString(R.string.my_customer_service_title));
                dialog.setCancelText("取消");
                dialog.setConfirmText("呼叫");
                dialog.showCancelButton(true);
                dialog.setCancelClickListener(sweetAlertDialog -> {
                    dialog.dismiss();
                });
                dialog.setConfirmClickListener(sweetAlertDialog -> {
                    try {
                        tellPhone("13800000000");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                dialog.show();
                break;
            case R.id.meSecondaryInsuerPersonBtn:
                SensorClickUtils.otherEventClick("我的-个人信息修改申请");
                baseApp.coverBy(getActivity(),RelationActivity.class);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
