/*
 * Shows the bank-card authorization screen for a principal (manInfo) and a related person
 * (manInfoRelated) passed in the starting Intent, and lets the user pick a bank, change the card
 * photo and submit. On create it fills the views from the Intent, then asks EntrustRenBaoVM for
 * previously uploaded data, whose bankRes result overwrites the bank fields and photo. The bank
 * choice comes from that result or an EventBus TaibaoBankEvent, and the photo base64 from that
 * result or onImageResult; the Next button hands both plus the shown card number to the VM. When
 * the VM posts a non-null jointPhotosID, the id is returned to the caller and the screen closes.
 */
package com.altetra.renbao_upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.altetra.insureinfo.entity.CommitEntity;
import com.altetra.taibao_upload.TaibaoBankEvent;
import com.altetra.taibao_upload.TaibaoBankSelectActivity;
import com.altetra.taibao_upload.TaobaoIdcarBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EntrustRenBaoAty extends BasePermissionAty {

    private Toolbar mToolBar;
    private TextView mWeiTuoManTv;
    private TextView mWeiTuoManIdnumber;
    private TextView mSoutuoManName;
    private TextView mSoutuoManIdnumber;
    private TextView mSoutuoManBankNumber;
    private TextView mSoutuoManBankName;
    private Button mNextBtn;
    private CommitEntity.ManInfo manInfo;
    private CommitEntity.ManInfo manInfoRelated;
    private EntrustRenBaoVM vm;
    /**
     * Result code passed to setResult together with the jointPhotosID extra.
     */
    public static int resultCode = 101;
    private ImageView ivBankPhoto;
    private App app;
    /**
     * 图片的base64
     */
    private String imageBase64;

    /**
     * 需要提交的银行卡信息
     */
    private TaibaoBankEvent bankEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renbao_manselect_bank);
        // Registered here and unregistered in onDestroy, so bankSelected receives TaibaoBankEvent
        // posts only while this activity exists.
        EventBus.getDefault().register(this);
        app  = (App) getApplication();
        ViewModelProvider provider = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory());
         vm = provider.get(EntrustRenBaoVM.class);
         vm.init(app);

        initView();
        initData();
        initObserver();
        // Runs after initData because it sends the manInfo and manInfoRelated read there.
        vm.getUploadImage(this,manInfo,manInfoRelated);
    }

    private void initObserver() {
        vm.bankRes.observe(this, new Observer<TaobaoIdcarBean>() {
            @Override
            public void onChanged(TaobaoIdcarBean bean) {
                mSoutuoManBankName.setText(bean.getBank());
                mSoutuoManBankNumber.setText(bean.getCardNo());
                // A bank event is created only when none exists, so a bank already picked through
                // bankSelected is kept even though the displayed name above is overwritten.
                if (bankEvent == null) {
                    bankEvent = new TaibaoBankEvent();
                    bankEvent.bankCodeHodler = bean.getBackCode();
                    bankEvent.bankHodler = bean.getBank();
                }
                // The photo and its base64 are taken only when the response has a front image URL;
                // otherwise imageBase64 keeps its earlier value.
                if (!TextUtils.isEmpty(bean.getFrontImage())) {
                    imageBase64 = bean.getFrontImageBase();
                    Glide.with(EntrustRenBaoAty.this)
                            .load(bean.getFrontImage())
                            .into(ivBankPhoto);
                }
            }
        });
        vm.jointPhotosID.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The VM posts null after a failed upload, so the screen stays open for another
                // try.
                if (integer != null) {
                    uploadInvoice(integer);
                }
            }
        });
    }

    private void initView() {
        mToolBar =  findViewById(R.id.toolBar);
        setToolbar(mToolBar,"授权委托", true);
        mWeiTuoManTv = findViewById(R.id.weiTuoManTv);
        ivBankPhoto = findViewById(R.id.ivBankPhoto);
        mWeiTuoManIdnumber = findViewById(R.id.weiTuoManIdnumber);
        mSoutuoManName = findViewById(R.id.soutuoManName);
        mSoutuoManIdnumber = findViewById(R.id.soutuoManIdnumber);
        mSoutuoManBankNumber = findViewById(R.id.soutuoManBankNumber);
        mSoutuoManBankName = findViewById(R.id.soutuoManBankName);
        mNextBtn = findViewById(R.id.nextBtn);
        ivBankPhoto.setOnClickListener(view -> {selectImg();
            SensorsDataAutoTrackHelper.trackViewOnClick(view); });
        // The card number is read from the text view at click time, so it is whichever of the
        // Intent value or the server response was set last.
        mNextBtn.setOnClickListener(view -> {vm.uploadImage(this,imageBase64, manInfo, manInfoRelated, bankEvent, mSoutuoManBankNumber.getText().toString());
            SensorsDataAutoTrackHelper.trackViewOnClick(view); });
        mSoutuoManBankName.setOnClickListener(view -> {startActivity(new Intent(this, TaibaoBankSelectActivity.class));
            SensorsDataAutoTrackHelper.trackViewOnClick(view); });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bankSelected(TaibaoBankEvent bankEvent) {
        mSoutuoManBankName.setText(bankEvent.bankHodler);
        this.bankEvent = bankEvent;
    }

    private void initData() {
        manInfo = getIntent().getParcelableExtra("manInfo");
        manInfoRelated = getIntent().getParcelableExtra("manInfoRelated");
        if (manInfo != null) {
            mWeiTuoManTv.setText(manInfo.getName());
            mWeiTuoManIdnumber.setText(manInfo.getIdcardNo());
        }

        if (manInfoRelated != null) {
            mSoutuoManName.setText(manInfoRelated.getName());
            // When app.me.PCompanyID is 261, the first three characters of the related person's ID
            // number are dropped before display.
            if (app.me.PCompanyID == 261)
            mSoutuoManIdnumber.setText(manInfoRelated.getIdcardNo().substring(3));
            else
                mSoutuoManIdnumber.setText(manInfoRelated.getIdcardNo());
            mSoutuoManBankName.setText(manInfoRelated.getOpenBank());
            mSoutuoManBankNumber.setText(manInfoRelated.getBankNumber());
        }
    }

    @Override
    public void onImageResult(String photoPath, String photoBase64) {
        // Replaces any base64 taken from the server response, so Next uploads the newly chosen
        // photo.
        imageBase64 = photoBase64;
        Glide.with(this)
                .load(photoPath)
                .into(ivBankPhoto);
    }

    /**
     * 回传
     *
     * @param jointPhotosID
     */
    private void uploadInvoice(int jointPhotosID) {
        Intent intent = new Intent();
        intent.putExtra("jointPhotosID", jointPhotosID);
        // Hands the id back to the caller and closes the screen once the upload has succeeded.
        setResult(resultCode, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
