/*
 * Collects the images and personal details for one step of a claim wizard. The user takes or picks
 * photos of ID card and bank card sides, and of documents in each claim category. Each photo is
 * JPEG-compressed, Base64-encoded and posted to UploadTempFile, and the returned FilePath is kept
 * in a PicUploadState owned by the fragment. initData builds the category list shown by
 * UploadFileAdapter from the host activity's fapiaoType and uploadModel. onUploadPic must record
 * the pick target before the photo dialog opens, because the upload callbacks read it when the
 * response arrives. The next button validates everything, copies it into the shared
 * sh_uploadEntity and calls onNextStep(3).
 */
package com.altetra.guoshou;

import static com.altetra.guoshou.NewUploadInsureInfoguoshouActivity.sh_uploadEntity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialogLeft;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.altetra.sh_canlian.CreateFileLeve0;
import com.altetra.sh_canlian.CreateFileLeveImg;
import com.altetra.sh_canlian.OnNextStepListener;
import com.altetra.sh_canlian.OnSHItemClickListener;
import com.altetra.sh_canlian.SH_CanlianUploadActivity;
import com.altetra.sh_canlian.UploadFileAdapter;
import com.altetra.tool.TimeTools;
import com.altetra.tool.ToastTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.Util;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.JunlUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.apache.commons.codec.binary.Base64;

/**
 * Serves as the adapter's item listener (OnSHItemClickListener), the click listener for its own
 * views and the receiver of edited invoice data (GuoshouOnAdditionListener), so all three kinds of
 * callback meet in one object and share its fields.
 */
public class PicUploadFragmentGuoshou extends Fragment implements OnSHItemClickListener, View.OnClickListener, GuoshouOnAdditionListener {

    /**
     * Set to "1" when the permanent-validity checkbox is ticked and back to "2" when it is
     * cleared; the initial "2" matches the unticked state.
     */
    private String ExpiryType = "2";
    /**
     * Request codes for startActivityForResult; onActivityResult matches on them to decide between
     * the single-image path (camera or gallery) and the multi-image selector path.
     */
    public static final int REQ_CAMERA = 1;//拍照
    public static final int REQ_GALLERY = 2;//图取照
    public static final int REQ_MIS = 3;//多图取照
    /**
     * Only PIC_IDCARD_TYPE (0), PIC_FAPIAO_TYPE (1) and PIC_SOUYIREN_TYPE (6) are read in this
     * class: the first and last become the picType of items built for card images, and
     * PIC_FAPIAO_TYPE is compared with onecePicTyep to count invoice uploads.
     */
    private int PIC_IDCARD_TYPE = 0;//身份证
    private int PIC_FAPIAO_TYPE = 1;//费用类票据凭证
    private int PIC_CHUYUAN_TYPE = 2;//住院证明
    private int PIC_DEATH_TYPE = 3;//死亡证明
    private int PIC_HUOHUA_TYPE = 4;//火化证明
    private int PIC_HUKOU_TYPE = 5;//户口证明
    private int PIC_SOUYIREN_TYPE = 6;//受益人相关证明
    private int PIC_OHTER_TYPE = 7;//其他

    /**
     * Pick target read by both uploadPhoto overloads. Card taps in onClick set 0 (ID front), -1
     * (ID back), -2 (bank front) and -3 (bank back). Positive values come from adapter cells and
     * equal the picType of the categories built in initData.
     */
    private int onecePicTyep = -2;//当前拍照或选择的凭证类型
    /**
     * Index into the adapter data of the category that receives a new image; the upload callbacks
     * use it only in their default branch, which card targets never reach.
     */
    private int oneceParentPosition = -1;
    private int onecePosition = -1;
    /**
     * Adapter position saved by onAddition and used by onAdditionOk to flag the edited image cell.
     */
    private int oneceUpdatePosition = -1;
    private int dateSelectType = -1;
    /**
     * Built by the date dialog as year年month月day日, with the zero-based month shifted by one, so
     * the DatePicker's month index 0 shows as 1月.
     */
    private String dieDateString = "";

    private Button mNextBtn;//下一步


    private RecyclerView mRecycleView;
    private UploadFileAdapter uploadFileAdapter;

    /**
     * Holds the category list, the uploaded-image records and the card slots; created in onCreate
     * and never replaced, so it outlives view recreation while the fragment instance lives.
     */
    private PicUploadState picUploadState;
    /**
     * Host activity, cast in onCreate; its fapiaoType and uploadModel decide which categories
     * initData builds.
     */
    private NewUploadInsureInfoguoshouActivity sh_canlianUploadActivity;
    /**
     * The next button does nothing when this is null, not even validation.
     */
    private OnNextStepListener onNextStepListener;
    private int[] picCountLog = {0, 0, 0, 0, 0, 0, 0};//上传图片类计数log
    private boolean isRsumePage = false;

    public OnNextStepListener getOnNextStepListener() {
        return onNextStepListener;
    }

    public void setOnNextStepListener(OnNextStepListener onNextStepListener) {
        this.onNextStepListener = onNextStepListener;
    }


    @Override
    public void onResume() {
        super.onResume();

        SensorsDataAutoTrackHelper.trackFragmentResume(PicUploadFragmentGuoshou.this);
    }

    /**
     * Restores the camera output path first, so a camera result delivered to a recreated fragment
     * still finds the file written before the camera opened.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            photoFromCameraPath = savedInstanceState.getString("photoFromCameraPath");
        // Must run before initIDCard, whose response handler writes the card slots into
        // picUploadState.
        createState();
        // Throws ClassCastException if the fragment is hosted by any other activity type, because
        // the cast is unchecked.
        sh_canlianUploadActivity = (NewUploadInsureInfoguoshouActivity) getActivity();
        // Keeps the keyboard hidden on entry and resizes the window when it appears, so the form
        // fields stay reachable above it.
        sh_canlianUploadActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        app = (App) getActivity().getApplication();
        // Starts as the cache directory path; createImageFile later overwrites it with the path of
        // the latest camera file.
        UPLOAD_TMP = getActivity().getCacheDir().getAbsolutePath();
        // The date is written into the first adapter category as its other data. That category
        // exists only after onViewCreated builds the adapter, and the dialog is opened only from
        // the adapter callback onDieDateSelect.
        datePicker = new DatePickerDialog(getActivity(), (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
            dieDateString = year + "年" + (monthOfYear+1) + "月" + dayOfMonth + "日";
            ((CreateFileLeve0) uploadFileAdapter.getData().get(0)).setOtherData(dieDateString);
            uploadFileAdapter.notifyDataSetChanged();
        }, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Hands the current time in milliseconds, together with the dialog, to
        // JunlUtils.getMaxDatePickerNoshow.
        long oneceTime = new Date().getTime();
        JunlUtils.getMaxDatePickerNoshow(datePicker, oneceTime);
        // The prefill request starts before the view exists; its handler fills the image views and
        // text fields bound later in initView.
        initIDCard(app);
        // The camera button launches the camera only when CAMERA is granted; otherwise it requests
        // it with code 1001, and onRequestPermissionsResult launches the camera once it is
        // granted. The gallery button goes straight to onAddFromGallery, which may itself return
        // early to ask for storage permission.
        dlg_getPhoto = new AlertDialog.Builder(getActivity()).setTitle(R.string.UploadPhoto_upload).setMessage(R.string.UploadPhoto_upload_method).setIcon(R.mipmap.ic_launcher).setPositiveButton(R.string.UploadPhoto_camera, (DialogInterface dialog, int which) -> {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                onAddFromCamera();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1001);
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }).setNegativeButton(R.string.UploadPhoto_gallery, (DialogInterface dialog, int which) -> {
            onAddFromGallery();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);

        }).create();

    }

    /**
     * 隐藏键盘
     */
    protected void hideInput() {
        // peekDecorView returns null when the window has no decor yet, and in that case there is
        // no token to hide the keyboard from, so nothing is done.
        InputMethodManager imm = (InputMethodManager) sh_canlianUploadActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = sh_canlianUploadActivity.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * Runs only when app.me.PCompanyID is 380. It posts GetInsuredClaimInfo with the token and
     * insured ID, turns returned files into card slots, with ImageType 3 as ID card, 6 as bank
     * card, ImageSecType 1 as front and 2 as back, and fills the form from the first audit record.
     */
    public void initIDCard(App app) {
        if (app.me.PCompanyID == 380) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Token", app.HY_TPA_TOKEN);
            jsonObject.put("InsuredID", app.InsuredID);
            app.post("GetInsuredClaimInfo", jsonObject,
                    (JSONObject response) -> {
                        CustomProgressDialog.dismissDialog();

                        JSONArray InsuredIDCardFile = response.getJSONArray("InsuredIDCardFile");
                        if (InsuredIDCardFile != null && InsuredIDCardFile.size() > 0) {


                            // Entries with other ImageType or ImageSecType values are ignored; a
                            // later entry for the same type and side replaces the earlier one in
                            // the slot and the image view.
                            for (Object item : InsuredIDCardFile) {
                                JSONObject object = (JSONObject) item;
                                if (object.getIntValue("ImageType") == 3) {

                                    if (object.getIntValue("ImageSecType") == 1) {

                                        GS_UploadEntity.ClaimInfon claimInfon = new GS_UploadEntity.ClaimInfon();
                                        claimInfon.setSecType(1);
                                        claimInfon.setType(3);
                                        claimInfon.setFilePath(object.getString("FilePath"));
                                        claimInfon.setUrl(object.getString("FullFilePath"));
                                        // Filling the slot with a ClaimInfon is what the next
                                        // button's card checks look for, so a prefilled image
                                        // counts as uploaded even though no local Uri is stored;
                                        // onViewCreated reloads such slots from their URL.
                                        picUploadState.claimInfonIdcardA = claimInfon;

                                        Glide.with(sh_canlianUploadActivity).load(object.getString("FullFilePath")).into(idcardAimg);
                                    } else if (object.getIntValue("ImageSecType") == 2) {

                                        GS_UploadEntity.ClaimInfon claimInfon = new GS_UploadEntity.ClaimInfon();
                                        claimInfon.setSecType(2);
                                        claimInfon.setType(3);
                                        claimInfon.setUrl(object.getString("FullFilePath"));
                                        claimInfon.setFilePath(object.getString("FilePath"));
                                        picUploadState.claimInfonIdcardB = claimInfon;

                                        Glide.with(sh_canlianUploadActivity).load(object.getString("FullFilePath")).into(idcardBimg);
                                    }
                                } else if (object.getIntValue("ImageType") == 6) {

                                    if (object.getIntValue("ImageSecType") == 1) {

                                        GS_UploadEntity.ClaimInfon claimInfon = new GS_UploadEntity.ClaimInfon();
                                        claimInfon.setSecType(1);
                                        claimInfon.setType(6);
                                        claimInfon.setFilePath(object.getString("FilePath"));
                                        claimInfon.setUrl(object.getString("FullFilePath"));
                                        picUploadState.claimInfonBankCardA = claimInfon;

                                        Glide.with(sh_canlianUploadActivity).load(object.getString("FullFilePath")).into(bankcardAimg);
                                    } else if (object.getIntValue("ImageSecType") == 2) {

                                        GS_UploadEntity.ClaimInfon claimInfon = new GS_UploadEntity.ClaimInfon();
                                        claimInfon.setSecType(2);
                                        claimInfon.setType(6);
                                        claimInfon.setUrl(object.getString("FullFilePath"));
                                        claimInfon.setFilePath(object.getString("FilePath"));
                                        picUploadState.claimInfonBankCardB = claimInfon;

                                        Glide.with(sh_canlianUploadActivity).load(object.getString("FullFilePath")).into(bankcardBimg);
                                    }
                                }

                            }


                        }
                        // Only the first audit record is used, and only when the array is present
                        // and non-empty; otherwise the form keeps whatever the user typed.
                        JSONArray data =  response.getJSONArray("InsuredAuditInfo");
                        if(data!=null&&data.size()>0){
                            JSONObject object = (JSONObject) data.get(0);

                            name.setText(object.getString("Name"));
                            guanxi.setText(object.getString("InsuredType"));
                            bankcard_et.setText(object.getString("BankCardNo"));
                            country.setText(object.getString("Country"));
                            cardtype.setText(object.getString("IDCardType"));
                            idcard.setText(object.getString("IDCardNo"));
                            // The same string feeds the validation in onClick, where getDate
                            // parses it with the pattern yyyy-MM-dd.
                            youxiaoqiStrat = object.getString("IDCardStartDate");// 起始时间；
                            mIdcardYouxiaoqiStartBtn.setText(youxiaoqiStrat);
                            youxiaoqiEnd = object.getString("IDCardEndDate");// 截止时间；

                            // Ticking the checkbox fires its listener, which disables the end
                            // button and sets ExpiryType to "1"; the text set on the next line
                            // then repeats the value the listener already wrote.
                            if("永久有效".equals(youxiaoqiEnd)){
                                selectForeverYouxiaoqi.setChecked(true);
                            }
                            mIdcardYouxiaoqiEndBtn.setText(youxiaoqiEnd);
                            sex.setText(object.getString("Sex"));
                            phone.setText(object.getString("Phone"));
                            address.setText(object.getString("Address"));
                            job.setText(object.getString("Occupation"));


                        }
                    }, message -> {
                        // Failure path: closes the progress dialog and shows the server's message;
                        // no state changes.
                        CustomProgressDialog.dismissDialog();
                        app.pop(getActivity(), message);
                    });

        }
    }

    /**
     * Handles only request code 1001 from the camera button. The storage request in
     * onAddFromGallery is made through the activity with code 100, so its result goes to the
     * activity and never reaches this method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == 1001) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onAddFromCamera();
            } else {
                ToastTools.showShort(getActivity(), "获取相机权限失败。");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView binds every view field and listener here, before onViewCreated restores images
        // into those views.
        View mView = inflater.inflate(R.layout.sh_canlian_pic_guoshou_upload, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData has to run before the adapter is constructed, because the adapter receives
        // picUploadState.adapterDatas and shows whatever that list holds.
        initData(sh_canlianUploadActivity.fapiaoType);
        uploadFileAdapter = new UploadFileAdapter(picUploadState.adapterDatas, app);
        uploadFileAdapter.setOnSHItemClickListener(this);
        uploadFileAdapter.setFapiaoType(picUploadState.oldUploadType);
        // Addition editing is shown for NORMAL_TYPE and hidden for model 3; any other model keeps
        // the adapter's own default. The next button's receipt-number check depends on this flag.
        if (picUploadState.oldUoloadModel == SH_CanlianUploadActivity.NORMAL_TYPE) {
            uploadFileAdapter.setShowAddition(true);
        }
        if (picUploadState.oldUoloadModel == 3) {
            uploadFileAdapter.setShowAddition(false);
        }
        FadeInAnimator fadeInAnimator = new FadeInAnimator(new OvershootInterpolator(1));
        mRecycleView.setItemAnimator(fadeInAnimator);
        // Three-column grid in which view type 1, the image cells, takes one column and every
        // other row, such as category headers, spans all three. With two images plus the add
        // button, a category fills exactly one row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return uploadFileAdapter.getItemViewType(position) == 1 ? 1 : manager.getSpanCount();

            }
        });
        mRecycleView.setAdapter(uploadFileAdapter);
        mRecycleView.setLayoutManager(manager);
        // Categories are expanded at once so each one's image cells and add button are visible
        // without a tap.
        uploadFileAdapter.expandAll();//展开所有条目
        // Restores card images after view recreation. A local Uri is applied first, then a server
        // URL from a prefilled or uploaded ClaimInfon; when both exist, the later Glide load
        // replaces the local image.
        if (picUploadState != null) {
            if (picUploadState.idcardAUri != null) {
                idcardAimg.setImageURI(picUploadState.idcardAUri);
            }
            if (picUploadState.idcardBUri != null) {
                idcardBimg.setImageURI(picUploadState.idcardBUri);
            }

            if (picUploadState.claimInfonIdcardA != null && picUploadState.claimInfonIdcardA.getUrl() != null) {
                Glide.with(sh_canlianUploadActivity).load(picUploadState.claimInfonIdcardA.getUrl()).into(idcardAimg);
            }
            if (picUploadState.claimInfonIdcardB != null && picUploadState.claimInfonIdcardB.getUrl() != null) {

                Glide.with(sh_canlianUploadActivity).load(picUploadState.claimInfonIdcardB.getUrl()).into(idcardBimg);
            }
            if (picUploadState.bankCardAUri != null) {
                bankcardAimg.setImageURI(picUploadState.bankCardAUri);
            }
            if (picUploadState.bankCardBUri != null) {
                bankcardBimg.setImageURI(picUploadState.bankCardBUri);
            }
            if (picUploadState.claimInfonBankCardA != null && picUploadState.claimInfonBankCardA.getUrl() != null) {
                Glide.with(sh_canlianUploadActivity).load(picUploadState.claimInfonBankCardA.getUrl()).into(bankcardAimg);
            }
            if (picUploadState.claimInfonBankCardB != null && picUploadState.claimInfonBankCardB.getUrl() != null) {
                Glide.with(sh_canlianUploadActivity).load(picUploadState.claimInfonBankCardB.getUrl()).into(bankcardBimg);
            }

        }

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Rebuilds the category list only when the activity's fapiaoType or uploadModel differs from
     * the pair recorded at the last build. On the first call both recorded values are 0, so
     * activity values of fapiaoType 2 and uploadModel 1 rebuild, while 0 and 0 would return with
     * an empty list.
     */
    private void initData(int oldUploadType) {
        //判断当前状态是否重新填充条目
        if (!(sh_canlianUploadActivity.fapiaoType != picUploadState.oldUploadType || sh_canlianUploadActivity.uploadModel != picUploadState.oldUoloadModel)) {
            return;
        }
        // reset also clears the card slots, so changing claim type or model forces the ID and bank
        // card photos to be uploaded again.
        picUploadState.reset();
        picUploadState.oldUploadType = oldUploadType;
        picUploadState.oldUoloadModel = sh_canlianUploadActivity.uploadModel;
        fapiaoNumber = 0;
        // Companies 277 and 295 use their own category titles and picTypes from taiShangData; the
        // leading false does not change the result of the OR.
        boolean isTaiping = false | app.me.PCompanyID == 277 | app.me.PCompanyID == 295;
        if (isTaiping) {
            taiShangData(oldUploadType);
            return;
        }
        // Each category is a CreateFileLeve0 with a title and picType, holding one add-button
        // CreateFileLeveImg with the same picType and its index as parentPosition; that index
        // becomes oneceParentPosition when the button is tapped. A type other than 1 to 4 leaves
        // the list empty.
        switch (oldUploadType) {
            case 1:
                // Type 1 gives invoice (picType 1), case record (8) and other (7); types 2 and 3
                // below are identical, with discharge summary (2) as the middle category.
                for (int i = 0; i < 3; i++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setAdd(true);
                    createFileLeveImg.setParentPosition(i);
                    switch (i) {
                        case 0:
                            createFileLeveImg.setPicType(1);
                            createFileLeve0.setTitle("发票");
                            createFileLeve0.setPicType(1);
                            break;
                        case 1:
                            createFileLeveImg.setPicType(8);
                            createFileLeve0.setTitle("病例");
                            createFileLeve0.setPicType(8);

                            break;
                        case 2:
                            createFileLeveImg.setPicType(7);
                            createFileLeve0.setTitle("其它");
                            createFileLeve0.setPicType(7);
                            break;
                    }

                    createFileLeve0.addSubItem(createFileLeveImg);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
            case 2:
                for (int i = 0; i < 3; i++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setAdd(true);
                    createFileLeveImg.setParentPosition(i);
                    switch (i) {
                        case 0:
                            createFileLeveImg.setPicType(1);
                            createFileLeve0.setTitle("发票");
                            createFileLeve0.setPicType(1);
                            break;
                        case 1:
                            createFileLeveImg.setPicType(2);
                            createFileLeve0.setTitle("出院小结");
                            createFileLeve0.setPicType(2);
                            break;
                        case 2:
                            createFileLeveImg.setPicType(7);
                            createFileLeve0.setTitle("其它");
                            createFileLeve0.setPicType(7);
                            break;
                    }

                    createFileLeve0.addSubItem(createFileLeveImg);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
            case 3:
                for (int i = 0; i < 3; i++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setAdd(true);
                    createFileLeveImg.setParentPosition(i);
                    switch (i) {
                        case 0:
                            createFileLeveImg.setPicType(1);
                            createFileLeve0.setTitle("发票");
                            createFileLeve0.setPicType(1);
                            break;
                        case 1:
                            createFileLeveImg.setPicType(2);
                            createFileLeve0.setTitle("出院小结");
                            createFileLeve0.setPicType(2);
                            break;
                        case 2:
                            createFileLeveImg.setPicType(7);
                            createFileLeve0.setTitle("其它");
                            createFileLeve0.setPicType(7);
                            break;
                    }

                    createFileLeve0.addSubItem(createFileLeveImg);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
            case 4:
                // Type 4 has five categories with picTypes 3 to 7: death certificate, cremation,
                // household deregistration, beneficiary proof and other.
                for (int i = 0; i < 5; i++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setAdd(true);
                    createFileLeveImg.setParentPosition(i);
                    switch (i) {
                        case 0:
                            createFileLeveImg.setPicType(3);
                            createFileLeve0.setTitle("医学死亡证明");
                            createFileLeve0.setPicType(3);
                            break;
                        case 1:
                            createFileLeveImg.setPicType(4);
                            createFileLeve0.setTitle("火化证明");
                            createFileLeve0.setPicType(4);
                            break;
                        case 2:
                            createFileLeveImg.setPicType(5);
                            createFileLeve0.setTitle("户口注销证明");
                            createFileLeve0.setPicType(5);
                            break;
                        case 3:
                            createFileLeveImg.setPicType(6);
                            createFileLeve0.setTitle("受益人相关证明");
                            createFileLeve0.setPicType(6);
                            break;
                        case 4:
                            createFileLeveImg.setPicType(7);
                            createFileLeve0.setTitle("其它");
                            createFileLeve0.setPicType(7);
                            break;
                    }

                    createFileLeve0.addSubItem(createFileLeveImg);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
        }
    }

    /**
     * 公司277、295使用的凭证分类条目
     */
    private void taiShangData(int oldUploadType) {
        switch (oldUploadType) {
            case 1:
                for (int i = 0; i < 3; i++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setAdd(true);
                    createFileLeveImg.setParentPosition(i);
                    switch (i) {
                        case 0:
                            createFileLeveImg.setPicType(1);
                            createFileLeve0.setTitle("发票原件");
                            createFileLeve0.setPicType(1);
                            break;
                        case 1:
                            createFileLeveImg.setPicType(8);
                            createFileLeve0.setTitle("门急诊病历");
                            createFileLeve0.setPicType(8);
                            break;
                        case 2:
                            createFileLeveImg.setPicType(7);
                            createFileLeve0.setTitle("其他（费用清单明细，检查报告单等）");
                            createFileLeve0.setPicType(7);
                            break;
                    }
                    createFileLeve0.addSubItem(createFileLeveImg);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
            case 2:
                for (int i = 0; i < 3; i++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setAdd(true);
                    createFileLeveImg.setParentPosition(i);
                    switch (i) {
                        case 0:
                            createFileLeveImg.setPicType(1);
                            createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                            createFileLeve0.setPicType(1);
                            break;
                        case 1:
                            createFileLeveImg.setPicType(2);
                            createFileLeve0.setTitle("住院资料（完整住院病历）");
                            createFileLeve0.setPicType(2);
                            break;
                        case 2:
                            createFileLeveImg.setPicType(7);
                            createFileLeve0.setTitle("其他（费用清单明细，检查报告单等）");
                            createFileLeve0.setPicType(7);
                            break;
                    }
                    createFileLeve0.addSubItem(createFileLeveImg);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
            case 3:
                for (int i = 0; i < 3; i++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setAdd(true);
                    createFileLeveImg.setParentPosition(i);
                    switch (i) {
                        case 0:
                            createFileLeveImg.setPicType(1);
                            createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                            createFileLeve0.setPicType(1);
                            break;
                        case 1:
                            createFileLeveImg.setPicType(2);
                            createFileLeve0.setTitle("住院资料（完整住院病历）");
                            createFileLeve0.setPicType(2);
                            break;
                        case 2:
                            createFileLeveImg.setPicType(5);
                            createFileLeve0.setTitle("其他（费用清单明细，检查报告单等）");
                            createFileLeve0.setPicType(5);
                            break;
                    }
                    createFileLeve0.addSubItem(createFileLeveImg);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
            case 4:
                for (int i = 0; i < 3; i++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setAdd(true);
                    createFileLeveImg.setParentPosition(i);
                    switch (i) {
                        case 0:
                            createFileLeveImg.setPicType(1);
                            createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                            createFileLeve0.setPicType(1);
                            break;
                        case 1:
                            createFileLeveImg.setPicType(2);
                            createFileLeve0.setTitle("住院资料（完整住院病历）");
                            createFileLeve0.setPicType(2);
                            break;
                        case 2:
                            createFileLeveImg.setPicType(5);
                            createFileLeve0.setTitle("其它证明和资料（意外事故证明）");
                            createFileLeve0.setPicType(5);
                            break;
                    }
                    createFileLeve0.addSubItem(createFileLeveImg);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
            case 5:
                for (int i = 0; i < 3; i++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setAdd(true);
                    createFileLeveImg.setParentPosition(i);
                    switch (i) {
                        case 0:
                            createFileLeveImg.setPicType(1);
                            createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                            createFileLeve0.setPicType(1);
                            break;
                        case 1:
                            createFileLeveImg.setPicType(2);
                            createFileLeve0.setTitle("住院资料（完整住院病历）");
                            createFileLeve0.setPicType(2);
                            break;
                        case 2:
                            createFileLeveImg.setPicType(4);
                            createFileLeve0.setTitle("病理检查报告（或血液检验及其它科学方法检验报告的疾病诊断证明书）");
                            createFileLeve0.setPicType(4);
                            break;
                    }
                    createFileLeve0.addSubItem(createFileLeveImg);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;

        }
    }

    private void initView(View view) {
        // Every tappable view, including the card images and date buttons, routes to this
        // fragment's onClick, which dispatches on the view ID.
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        mNextBtn = (Button) view.findViewById(R.id.nextBtn);
        idcardAimg = view.findViewById(R.id.idcardAimg);
        idcardBimg =  view.findViewById(R.id.idcardBimg);
        mIdcardYouxiaoqiStartBtn =  view.findViewById(R.id.idcardYouxiaoqiStartBtn);
        mIdcardYouxiaoqiEndBtn =  view.findViewById(R.id.idcardYouxiaoqiEndBtn);
        bankcardAimg = view.findViewById(R.id.bankcardAimg);
        bankcardBimg =  view.findViewById(R.id.bankcardBimg);

        guanxi =  view.findViewById(R.id.guanxi);
        country = (TextView) view.findViewById(R.id.country);
        cardtype =  view.findViewById(R.id.cardtype);
        sex =  view.findViewById(R.id.sex);
        job =  view.findViewById(R.id.job);

        name = (EditText) view.findViewById(R.id.name_et);
        idcard =  view.findViewById(R.id.idcard);
        phone = (EditText) view.findViewById(R.id.phone);
        address =  view.findViewById(R.id.address);
        bankcard_et =  view.findViewById(R.id.bankcard_et);
        selectForeverYouxiaoqi= view.findViewById(R.id.selectForeverYouxiaoqi);


        mNextBtn.setOnClickListener(this);
        idcardAimg.setOnClickListener(this);
        idcardBimg.setOnClickListener(this);
        bankcardAimg.setOnClickListener(this);
        bankcardBimg.setOnClickListener(this);

        mIdcardYouxiaoqiStartBtn.setOnClickListener(this);
        mIdcardYouxiaoqiEndBtn.setOnClickListener(this);
        guanxi.setOnClickListener(this);
        country.setOnClickListener(this);
        cardtype.setOnClickListener(this);
        sex.setOnClickListener(this);
        job.setOnClickListener(this);

        // Ticking the checkbox locks the end date to the literal 永久有效, which the next button
        // accepts without a date comparison. Clearing it empties the end date, so the user has to
        // pick a date again before validation passes.
        selectForeverYouxiaoqi.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        mIdcardYouxiaoqiEndBtn.setEnabled(false);
                        youxiaoqiEnd = "永久有效";
                        mIdcardYouxiaoqiEndBtn.setText("永久有效");
                        ExpiryType="1";
                    } else {
                        mIdcardYouxiaoqiEndBtn.setEnabled(true);
                        ExpiryType="2";
                        youxiaoqiEnd = "";
                        mIdcardYouxiaoqiEndBtn.setText("");
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

                });

    }

    /**
     * Single-choice dialog that writes the tapped option into textView and closes. Row 0 is
     * pre-checked but not written until tapped; the dialog cannot be cancelled by back or outside
     * touch, and the close button leaves the text unchanged.
     */
    private void choose(final TextView textView,
                        final String[] itemStrings, String title) {
        new AlertDialog.Builder(sh_canlianUploadActivity)
                .setTitle(title)
                .setSingleChoiceItems(itemStrings,
                        0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int pos) {
                                textView.setText(itemStrings[pos]);
                                dialog.dismiss();

                                SensorsDataAutoTrackHelper.trackDialog(dialog, pos);
                            }
                        }).setCancelable(false)
                .setPositiveButton("关闭", null).show();
    }

    /**
     * Only ordinary spaces are removed before the emptiness test, so "  " counts as empty while a
     * tab or newline does not.
     */
    private boolean isNullorEmpty(String string) {
        return (null == string || "".equals(string.replace(" ", "")));
    }

    // 获取指定格式的日期
    public Date getDate(String datestr) {
        Date date = null;
        try {
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
            date = dateformat.parse(datestr);
        } catch (Exception ex) {

        }
        return date;
    }

    @Override
    public void onClick(View v) {

        // The keyboard is hidden for every tap, before the branch runs, so dialogs and pickers are
        // not covered by it.
        hideInput();
        switch (v.getId()) {
            case R.id.nextBtn:
                // Checks run in a fixed order and stop at the first failure with a toast. The four
                // card slots come first, then the fields in screen order, then the categories and
                // invoices. Each field is copied into sh_uploadEntity once it passes, so a later
                // failure leaves the earlier fields already written.
                if (onNextStepListener != null) {
                    if (picUploadState.claimInfonIdcardA == null) {
                        ToastTools.showShort(getActivity(), "请上传身份证正面照片");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (picUploadState.claimInfonIdcardB == null) {
                        ToastTools.showShort(getActivity(), "请上传身份证反面照片");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (picUploadState.claimInfonBankCardA == null) {
                        ToastTools.showShort(getActivity(), "请上传银行卡正面照片");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (picUploadState.claimInfonBankCardB == null) {
                        ToastTools.showShort(getActivity(), "请上传银行卡反面照片");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    if (isNullorEmpty(name.getText().toString())) {
                        ToastTools.showShort(getActivity(), "请输入姓名");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Spaces are removed from the stored name, but the emptiness test above
                    // already ignored them, so a name of only spaces never reaches here.
                    sh_uploadEntity.setName(name.getText().toString().replace(" ", ""));

                    if (isNullorEmpty(guanxi.getText().toString())) {
                        ToastTools.showShort(getActivity(), "请选择客户关系");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }


                    sh_uploadEntity.setInsuredType(guanxi.getText().toString());


                    if (isNullorEmpty(country.getText().toString())) {
                        ToastTools.showShort(getActivity(), "请选择国家/地区");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    sh_uploadEntity.setCountry(country.getText().toString());

                    if (isNullorEmpty(cardtype.getText().toString())) {
                        ToastTools.showShort(getActivity(), "请选择证件类型");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    sh_uploadEntity.setIDCardType(cardtype.getText().toString());
                    if (isNullorEmpty(idcard.getText().toString())) {
                        ToastTools.showShort(getActivity(), "请输入证件号码");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }


                    sh_uploadEntity.setIDCardNo(idcard.getText().toString().replace(" ", ""));


                    if(isNullorEmpty(youxiaoqiStrat)){
                        ToastTools.showShort(getActivity(), "请选择证件有效期开始时间");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    sh_uploadEntity.setIDCardStartDate(youxiaoqiStrat);// 起始时间；
                    if(isNullorEmpty(youxiaoqiEnd)){
                        ToastTools.showShort(getActivity(), "请选择证件有效期截止时间");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    sh_uploadEntity.setIDCardEndDate(youxiaoqiEnd);// 截止时间；

                  // A start date after the current moment is rejected; the current date itself
                  // passes, because a parsed date at midnight is before any later time of that
                  // day.
                  if(new Date().before(getDate(youxiaoqiStrat))){
                      ToastTools.showShort(getActivity(), "证件有效期开始时间不能大于当前时间");
                      SensorsDataAutoTrackHelper.trackViewOnClick(v);
                      return;
                  }
                  // A permanent end date skips the order check. Otherwise an end date equal to the
                  // start passes, because before is strict; an end of 2 January with a start of 3
                  // January is rejected.
                  if(!"永久有效".equals(youxiaoqiEnd)){
                      if(getDate(youxiaoqiEnd).before(getDate(youxiaoqiStrat))){
                          ToastTools.showShort(getActivity(), "证件有效期截止时间必须大于开始时间");
                          SensorsDataAutoTrackHelper.trackViewOnClick(v);
                          return;
                      }
                  }


                    if (isNullorEmpty(bankcard_et.getText().toString())) {
                        ToastTools.showShort(getActivity(), "请输入银行卡号");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    sh_uploadEntity.setBankCardNo(bankcard_et.getText().toString().replace(" ", ""));
                    if (isNullorEmpty(sex.getText().toString())) {
                        ToastTools.showShort(getActivity(), "请选择性别");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    sh_uploadEntity.setSex(sex.getText().toString());
                    if (isNullorEmpty(phone.getText().toString())) {
                        ToastTools.showShort(getActivity(), "请输入手机号码");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    sh_uploadEntity.setPhone(phone.getText().toString().replace(" ", ""));

                    if (isNullorEmpty(address.getText().toString())) {
                        ToastTools.showShort(getActivity(), "请输入通讯地址");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    sh_uploadEntity.setAddress(address.getText().toString());
                    if (isNullorEmpty(job.getText().toString())) {
                        ToastTools.showShort(getActivity(), "请选择职业");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    sh_uploadEntity.setOccupation(job.getText().toString());

                    // A category with fewer than two sub-items holds only its add button, meaning
                    // no image. picType 7 categories are always optional; company 380 requires
                    // only invoices (picType 1), and every other company requires every remaining
                    // category.
                    for (MultiItemEntity entity : uploadFileAdapter.getRealDatas()) {
                        if (entity instanceof CreateFileLeve0) {
                            CreateFileLeve0 leve0 = (CreateFileLeve0) entity;
                            if (leve0.getPicType() == 7) {
                                continue;
                            }
                            if (leve0.getSubItems().size() < 2) {
                                if (app.me.PCompanyID == 380) {
                                    if (leve0.getPicType() == 1 && leve0.getSubItems().size() < 2) {
                                        ToastTools.showShort(getActivity(), "请上传" + leve0.getTitle());
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        return;
                                    }
                                }else{
                                    ToastTools.showShort(getActivity(), "请上传" + leve0.getTitle());
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }


                            }
                        }
                    }
                    // The list is reused and cleared, so pressing next again after going back does
                    // not append duplicate images.
                    if (sh_uploadEntity.getPicInfos() == null) {
                        sh_uploadEntity.setPicInfos(new ArrayList<>());
                    } else {
                        sh_uploadEntity.getPicInfos().clear();
                    }

                    // Category images are read from the FilePath-keyed map and cloned, so the
                    // receipt-number suffix below changes only the copy, never the stored entry
                    // that a later press would copy again.
                    Set<String> keySet = picUploadState.claimInfonMap.keySet();
                    Iterator<String> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        GS_UploadEntity.ClaimInfon claimInfon = null;
                        try {
                            claimInfon = (GS_UploadEntity.ClaimInfon) picUploadState.claimInfonMap.get(key).clone();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }

                        // When addition editing is shown, every invoice image (Type 0) must have a
                        // receipt number entered through onAdditionOk before the step can
                        // continue.
                        if( uploadFileAdapter.isShowAddition() && claimInfon.getType() == 0 && claimInfon.getReceiptNo() == null){
                            ToastTools.showShort(getActivity(), "有发票未添加数据");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        // For InsureType "2", each receipt number gets "jt" appended in the
                        // outgoing copy, so "123" is sent as "123jt" while the stored value stays
                        // "123".
                        if ("2".equals(sh_uploadEntity.getInsureType()) && claimInfon.getReceiptNo() != null) {
                            claimInfon.setReceiptNo(claimInfon.getReceiptNo() + "jt");
                        }
                        sh_uploadEntity.getPicInfos().add(claimInfon);
                    }
                    // Card images go after all category images, in the fixed order ID front, ID
                    // back, bank front, bank back.
                    sh_uploadEntity.getPicInfos().add(picUploadState.claimInfonIdcardA);
                    sh_uploadEntity.getPicInfos().add(picUploadState.claimInfonIdcardB);
                    sh_uploadEntity.getPicInfos().add(picUploadState.claimInfonBankCardA);
                    sh_uploadEntity.getPicInfos().add(picUploadState.claimInfonBankCardB);


                    onNextStepListener.onNextStep(3);
                }

                break;
            // Card taps pass -1 as parentPosition and position; the upload callbacks route
            // negative and zero pick types to card slots, so those positions are never used.
            case R.id.bankcardAimg:
                onUploadPic(-2, -1, -1);
                break;
            case R.id.bankcardBimg:
                onUploadPic(-3, -1, -1);
                break;
            case R.id.idcardYouxiaoqiStartBtn:

                // Shows year, month and day columns only; the chosen date is formatted by
                // TimeTools and also shown on the button.
                new TimePickerBuilder(sh_canlianUploadActivity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        youxiaoqiStrat= TimeTools.getTime(date);
                        mIdcardYouxiaoqiStartBtn.setText(youxiaoqiStrat);
                    }
                })  .setType(new boolean[]{true, true, true, false, false, false})
                        .build().show();
                break;
            case R.id.idcardYouxiaoqiEndBtn:

                new TimePickerBuilder(sh_canlianUploadActivity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The end date is also kept in milliseconds in idcardDate, alongside the
                        // formatted text used for validation.
                        idcardDate = date.getTime();
                        youxiaoqiEnd = TimeTools.getTime(date);
                        mIdcardYouxiaoqiEndBtn.setText(youxiaoqiEnd);
                    }
                })  .setType(new boolean[]{true, true, true, false, false, false})
                        .build().show();
                break;


            case R.id.cardtype:
                choose(cardtype, new String[]{"身份证","护照","临时身份证","其他"},"请选择证件类型");

                break;
            case R.id.country:
                choose(country, new String[]{"中国","港澳台","海外"},"请选择国家/地区");

                break;
            case R.id.guanxi:
                choose(guanxi, new String[]{"被保险人","受益人","法定继承人"},"请选择关系");

                break;
            case R.id.idcardAimg:
                onUploadPic(PIC_IDCARD_TYPE, -1, -1);
                break;
            case R.id.idcardBimg:
                onUploadPic(-1, -1, -1);
                break;
            case R.id.job:
                // The empty array is replaced at once by the six occupation options below.
                String[] arr = {};
                arr =new String[]{
                        "生产行政管理人员",
                        "一般工人",
                        "技术人员",
                        "工程师",
                        "一般内勤人员",
                        "退休人员"};

                choose(job, arr,"请选择职业");

                break;
            case R.id.sex:
                choose(sex, new String[]{"男","女"},"请选择性别");

                break;
        }
        // Tracking runs here for every tap that reaches the end; the next button's validation
        // failures track before returning, so each tap is recorded exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Creates the state only once, so a repeated onCreate on the same instance keeps the uploaded
     * images and category list.
     */
    private void createState() {
        if (picUploadState == null) {
            picUploadState = new PicUploadState();
        }
    }


    /**
     * 上传凭证img点击实现
     */
    @Override
    public void onUploadPic(int picTyep, int parentPosition, int postion) {
        onecePicTyep = picTyep;
        oneceParentPosition = parentPosition;
        onecePosition = postion;
        dlg_getPhoto.show();
    }

    @Override
    public void onDeletePic(String imgPath, int dataType) {
        if (dataType == 1) {
            fapiaoNumber--;
        }
        picUploadState.claimInfonMap.remove(imgPath);
    }

    @Override
    public void onDieDateSelect() {
        datePicker.show();
    }

    /**
     * Message shown in the progress dialog while an upload is in flight.
     */
    protected static final String UPLOADING = "资料正在上传中，请稍后...";
    App app;
    /**
     * Points at the cache directory until createImageFile replaces it with the path of the latest
     * camera file.
     */
    String UPLOAD_TMP;

    /**
     * Uploads one image from the camera or the single-choice gallery. The bitmap is compressed as
     * JPEG at quality 90, the bytes are Base64-encoded as the FileStream field, and the card or
     * category target is resolved from onecePicTyep in the response handler.
     */
    final void uploadPhoto(Bitmap bitmap, Uri uri) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();//底层都是字节
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] bytes = out.toByteArray();
        byte[] encode = Base64.encodeBase64(bytes);//Base64编码
        final String FileStream = new String(encode);
        Bitmap bitmap_big = Util.getLocalScaledBitmap(uri, 256, getActivity());
        Log.e("UploadPhoto 拍照或者图片选择-->", FileStream);
        JSONObject jsonObject = new JSONObject();
        GS_UploadEntity.ClaimInfon claimInfon = new GS_UploadEntity.ClaimInfon();
        // Maps the pick target to the server's Type. ID card (-1, 0) becomes 3, bank card (-2, -3)
        // becomes 6, picType 1 becomes 0, and picTypes 2 to 8 become 2. Any other value sends no
        // Type at all while the local entry is set to 0.
        switch (onecePicTyep) {
            case -1://身份证
            case 0:
                jsonObject.put("Type", 3);
                claimInfon.setType(3);
                break;
            case -2://银行卡
            case -3:
                jsonObject.put("Type", 6);
                claimInfon.setType(6);
                break;
            case 1:
                jsonObject.put("Type", 0);
                claimInfon.setType(0);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                jsonObject.put("Type", 2);
                claimInfon.setType(2);
                break;
            default:
                claimInfon.setType(0);
                break;
        }

        jsonObject.put("FileStream", FileStream);

        // An empty FilePath in the response, including a missing or empty Results array, counts as
        // a failure. Retry re-sends upload_bm and upload_uri, the fields set by onActivityResult
        // rather than this call's arguments; cancel closes the dialog and backs out of the
        // activity.
        app.post("UploadTempFile", jsonObject,
                (JSONObject response) -> {
                    CustomProgressDialog.dismissDialog();


                    //解析图片信息
                    JSONArray Results = response.getJSONArray("Results");
                    String FilePath = "";
                    if (Results != null && !Results.isEmpty() && Results.getJSONObject(0) != null) {
                        FilePath = Results.getJSONObject(0).getString("FilePath");
                    }
                    if (FilePath == null || FilePath.length() <= 0) {


                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("图片上传失败，是否重新上传？");
                        builder.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                uploadPhoto(upload_bm, upload_uri);

                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().onBackPressed();

                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.create().show();
                        return;
                    }
                    app.pop(getActivity(), R.string.UploadPhoto_successful);

                    // Counts successful invoice uploads, picType 1, which onDeletePic decrements
                    // again.
                    if (onecePicTyep == PIC_FAPIAO_TYPE) {
                        fapiaoNumber++;
                    }
                    claimInfon.setFilePath(FilePath);
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setImgUri(upload_uri);
                    createFileLeveImg.setImgPath(FilePath);
                    // Card targets store the record in their slot with SecType 1 for the front and
                    // 2 for the back, and show the local image. Category targets go into the map
                    // keyed by FilePath and are inserted at index 0 of their category, so the add
                    // button stays last.
                    switch (onecePicTyep) {
                        case -1://身份证反面
                            createFileLeveImg.setPicType(PIC_IDCARD_TYPE);
                            idcardBimg.setImageURI(upload_uri);
                            claimInfon.setSecType(2);
                            picUploadState.claimInfonIdcardB = claimInfon;
                            picUploadState.idcardBUri = upload_uri;
                            break;

                        case -2://银行卡正面
                            createFileLeveImg.setPicType(PIC_SOUYIREN_TYPE);
                            bankcardAimg.setImageURI(upload_uri);
                            claimInfon.setSecType(1);
                            picUploadState.claimInfonBankCardA = claimInfon;
                            picUploadState.bankCardAUri = upload_uri;
                            break;
                        case -3://银行卡反面

                            createFileLeveImg.setPicType(PIC_SOUYIREN_TYPE);
                            bankcardBimg.setImageURI(upload_uri);
                            claimInfon.setSecType(2);
                            picUploadState.claimInfonBankCardB = claimInfon;
                            picUploadState.bankCardBUri = upload_uri;


                            break;
                        case 0:
                            createFileLeveImg.setPicType(PIC_IDCARD_TYPE);
                            idcardAimg.setImageURI(upload_uri);
                            claimInfon.setSecType(1);
                            picUploadState.claimInfonIdcardA = claimInfon;
                            picUploadState.idcardAUri = upload_uri;
                            break;
                        default:
                            // The same FilePath returned twice replaces the earlier record instead
                            // of adding a second one.
                            picUploadState.claimInfonMap.put(FilePath, claimInfon);
                            createFileLeveImg.setPicType(onecePicTyep);
                            ((CreateFileLeve0) uploadFileAdapter.getData().get(oneceParentPosition)).addSubItem(0, createFileLeveImg);
                            uploadFileAdapter.refresh(oneceParentPosition, createFileLeveImg);
                    }

                },
                message -> {
                    CustomProgressDialog.dismissDialog();
                    app.pop(getActivity(), message);
                });

    }

    /**
     * Two-section dialog: cancel only dismisses it, while confirm is handed to the caller's
     * listener, which decides what happens next.
     */
    public void hintDialog(String titleText1, String contentText1, String titleText2, String contentText2, SweetAlertDialogLeft.OnSweetClickListener onCfmListener) {
        SweetAlertDialogLeft pDialog = new SweetAlertDialogLeft(sh_canlianUploadActivity, 0);
        pDialog.setTitleText(titleText1);
        pDialog.setCancelText("取消");
        pDialog.showCancelButton(true);
        pDialog.setConfirmText("已阅读并确认");
        pDialog.setContentText(contentText1);
        pDialog.setContentText2(contentText2);
        pDialog.setTitleText2(titleText2);
        pDialog.setCancelClickListener(sweetAlertDialog -> {
            pDialog.dismiss();
        });

        pDialog.setConfirmClickListener(onCfmListener);
        pDialog.show();

    }

    /**
     * Latest image chosen by the camera or gallery, set in onActivityResult and read by the
     * handler and by the retry button of the single upload.
     */
    Bitmap upload_bm;
    Uri upload_uri;
    Dialog dlg_confirmLeave;
    Dialog dlg_getPhoto;
    /**
     * Handler message codes: upload_finish starts the single upload, upload_list uploads the list
     * entry at imgListIndex.
     */
    final private int upload_finish = 1;
    final private int upload_list = 2;
    DatePickerDialog datePicker;

    @SuppressWarnings("deprecation")
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        // System.gc is only a request to the runtime; an inSampleSize of 2 decodes at half width
        // and height, a quarter of the pixels.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * File paths returned by the multi-image selector, uploaded one by one in order, with
     * imgListIndex pointing at the current entry.
     */
    private List<String> list;

    /**
     * 多图上传
     */
    final void uploadPhoto(String uri) {

        JSONObject jsonObject = new JSONObject();
        GS_UploadEntity.ClaimInfon claimInfon = new GS_UploadEntity.ClaimInfon();
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();//底层都是字节
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            byte[] bytes = out.toByteArray();
            byte[] encode = Base64.encodeBase64(bytes);//Base64编码
            final String FileStream = new String(encode);

            Log.e("UploadPhoto 拍照或者图片选择-->", FileStream);


            switch (onecePicTyep) {
                case -1://身份证
                case 0:
                    jsonObject.put("Type", 3);
                    claimInfon.setType(3);
                    break;
                case 1:
                    jsonObject.put("Type", 0);
                    claimInfon.setType(0);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    jsonObject.put("Type", 2);
                    claimInfon.setType(2);
                    break;
                default:
                    claimInfon.setType(0);
                    break;
            }

            jsonObject.put("FileStream", FileStream);
        } catch (Exception e) {
            e.printStackTrace();
            if (list != null && list.size() - 1 > imgListIndex) {
                imgListIndex++;
                handler.sendEmptyMessage(upload_list);
            } else {
                CustomProgressDialog.dismissDialog();
                app.pop(getActivity(), R.string.Global_system_error);
            }
            return;
        }


        // The next file is queued before this response is checked. With three paths, indexes 0 and
        // 1 queue the next upload and index 2 closes the progress dialog with a success toast; a
        // null uri also ends the batch.
        app.post("UploadTempFile", jsonObject,
                (JSONObject response) -> {
                    if (!(uri == null)) {
                        if (uri.equals(list.get(imgListIndex)) && list.size() - 1 > imgListIndex) {
                            imgListIndex++;
                            handler.sendEmptyMessage(upload_list);
                        } else {
                            CustomProgressDialog.dismissDialog();
                            app.pop(getActivity(), R.string.UploadPhoto_successful);

                        }
                    } else {
                        CustomProgressDialog.dismissDialog();
                        app.pop(getActivity(), R.string.UploadPhoto_successful);
                    }

                    //解析图片信息
                    JSONArray Results = response.getJSONArray("Results");
                    String FilePath = "";
                    if (Results != null && Results.getJSONObject(0) != null) {
                        FilePath = Results.getJSONObject(0).getString("FilePath");
                    }
                    // The retry reopens the progress dialog and re-sends the same path; cancel
                    // backs out of the activity.
                    if (FilePath == null || FilePath.length() <= 0) {


                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("图片上传失败，是否重新上传？");
                        CustomProgressDialog.dismissDialog();
                        builder.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CustomProgressDialog.show(getActivity(), UPLOADING, false, null);
                                uploadPhoto(uri);

                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().onBackPressed();

                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.create().show();
                        return;
                    }

                    if (onecePicTyep == PIC_FAPIAO_TYPE) {
                        fapiaoNumber++;
                    }
                    claimInfon.setFilePath(FilePath);
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setImgPath(FilePath);
                    // Keeps the local file path on the image item, next to the server FilePath set
                    // on the line before.
                    createFileLeveImg.setImgUrl(uri);

                    // Same routing as the bitmap overload. Card images are shown from upload_uri,
                    // the last single-pick image, rather than from this list's path, and the ID
                    // card cases leave SecType unset.
                    switch (onecePicTyep) {
                        case -1://身份证反面
                            createFileLeveImg.setPicType(PIC_IDCARD_TYPE);
                            idcardBimg.setImageURI(upload_uri);
                            picUploadState.idcardBUri = upload_uri;
                            picUploadState.claimInfonIdcardB = claimInfon;
                            break;
                        case -2://银行卡正面
                            createFileLeveImg.setPicType(PIC_SOUYIREN_TYPE);
                            bankcardAimg.setImageURI(upload_uri);
                            claimInfon.setSecType(1);
                            picUploadState.claimInfonBankCardA = claimInfon;
                            picUploadState.bankCardAUri = upload_uri;
                            break;
                        case -3://银行卡反面

                            createFileLeveImg.setPicType(PIC_SOUYIREN_TYPE);
                            bankcardBimg.setImageURI(upload_uri);
                            claimInfon.setSecType(2);
                            picUploadState.claimInfonBankCardB = claimInfon;
                            picUploadState.bankCardBUri = upload_uri;
                            break;
                        case 0:
                            createFileLeveImg.setPicType(PIC_IDCARD_TYPE);
                            idcardAimg.setImageURI(upload_uri);
                            picUploadState.idcardAUri = upload_uri;
                            picUploadState.claimInfonIdcardA = claimInfon;
                            break;
                        default:
                            picUploadState.claimInfonMap.put(FilePath, claimInfon);
                            createFileLeveImg.setPicType(onecePicTyep);
                            ((CreateFileLeve0) uploadFileAdapter.getData().get(oneceParentPosition)).addSubItem(0, createFileLeveImg);
                            uploadFileAdapter.refresh(oneceParentPosition, createFileLeveImg);
                    }

                },
                message -> {
                    CustomProgressDialog.dismissDialog();
                    app.pop(getActivity(), message);
                });

    }

    /**
     * Validity start and end as text; the next button parses both with yyyy-MM-dd and accepts the
     * literal 永久有效 as the end.
     */
    private String youxiaoqiStrat = "";
    private String youxiaoqiEnd = "";
    private long idcardDate;
    private TextView mIdcardYouxiaoqiStartBtn;
    private TextView mIdcardYouxiaoqiEndBtn;

    /**
     * Created with the looper of the thread that constructs the fragment. It dispatches
     * upload_finish and upload_list to the two uploadPhoto overloads; message 10 closes the
     * progress dialog with a network warning only for company 65. Returning false lets the handler
     * fall through to its default handling.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == upload_finish) {
                uploadPhoto(upload_bm, upload_uri);
            } else if (msg.what == upload_list) {
                uploadPhoto(list.get(imgListIndex));
            } else if (app.me.PCompanyID == 65) {
                if (msg.what == 10) {
                    CustomProgressDialog.dismissDialog();
                    ToastTools.showShort(getActivity(), "统检测到您的网络不稳定，请先保存再继续上传。");
                }
            }

            return false;
        }
    });
    /**
     * Running count of invoice images, reset when initData rebuilds the categories.
     */
    private int fapiaoNumber = 0;

    /**
     * All upload state the fragment keeps across view recreation. Category images live in
     * claimInfonMap and in adapterDatas, while the four card sides each have a ClaimInfon slot
     * and, when taken locally, a Uri used to redisplay them.
     */
    class PicUploadState {

        /**
         * Keys are server FilePaths, so deleting by path in onDeletePic and updating by path in
         * onAdditionOk find the same record.
         */
        private Map<String, GS_UploadEntity.ClaimInfon> claimInfonMap = new HashMap<String, GS_UploadEntity.ClaimInfon>(32);

        /**
         * Set only by local uploads; server-prefilled card images leave these null and are redrawn
         * from the ClaimInfon URL instead.
         */
        Uri idcardAUri;
        Uri idcardBUri;

        GS_UploadEntity.ClaimInfon claimInfonIdcardA;
        GS_UploadEntity.ClaimInfon claimInfonIdcardB;

        GS_UploadEntity.ClaimInfon claimInfonBankCardA;
        GS_UploadEntity.ClaimInfon claimInfonBankCardB;
        Uri bankCardAUri;
        Uri bankCardBUri;


        /**
         * The fapiaoType and uploadModel the current list was built for; both start at 0, and
         * initData compares them to decide whether to rebuild.
         */
        int oldUploadType;
        int oldUoloadModel;

        /**
         * The same list object is passed to UploadFileAdapter, so clearing or adding here changes
         * what the adapter shows once it is notified.
         */
        List<MultiItemEntity> adapterDatas = new ArrayList<MultiItemEntity>();

        public PicUploadState() {
        }

        /**
         * Leaves oldUploadType and oldUoloadModel untouched; initData sets them right after
         * calling this.
         */
        void reset() {
            adapterDatas.clear();
            claimInfonMap.clear();
            idcardAUri = null;
            idcardBUri = null;
            claimInfonIdcardA = null;
            claimInfonIdcardB = null;
            claimInfonBankCardA = null;
            claimInfonBankCardB = null;
            bankCardAUri = null;
            bankCardBUri = null;
        }
    }


    /**
     * View references bound in initView; they point at the views of the current layout and are
     * replaced when the view is recreated.
     */
    private CheckBox selectForeverYouxiaoqi;
    private ImageView idcardAimg;
    private ImageView idcardBimg;
    private ImageView bankcardAimg;
    private ImageView bankcardBimg;

    private TextView guanxi;

    private TextView country;


    private TextView cardtype;

    private TextView sex;

    private TextView job;

    private EditText name;

    private EditText idcard;

    private EditText phone;

    private EditText address;

    private EditText bankcard_et;


    /**
     * A uri with no scheme or a file scheme yields its path; a content uri is resolved through the
     * MediaStore DATA column. Null is returned for a null uri, an empty cursor, a missing column
     * or any other scheme such as http.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 拍照输出文件的路径
     */
    String photoFromCameraPath;

    private void onAddFromCamera() {
        dispatchTakePictureIntent();
    }

    /**
     * File.createTempFile adds a random part between prefix and suffix, giving names like
     * JPEG_<yyyyMMdd_HHmmss>_<random>.jpg, so two shots in the same second do not clash. The
     * app-specific pictures directory needs no storage permission, and UPLOAD_TMP is pointed at
     * the new file.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        UPLOAD_TMP = image.getAbsolutePath();
        return image;
    }

    private void dispatchTakePictureIntent() {
        // When no app can handle the capture intent, the method does nothing and shows no message.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                app.pop(getActivity(), "选择图片出错！");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The path is saved before launching, and onSaveInstanceState persists it, so
                // onActivityResult can open the file even after recreation.
                photoFromCameraPath = photoFile.getAbsolutePath();
                // The camera app writes through a FileProvider content URI; the authority string
                // has to match the provider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.fenvotor.march.insuranceclaims.fileProvider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQ_CAMERA);
            }
        }
    }

    /**
     * For companies 277, 295, 380, 360 and 358, the categories with picType 1, 2, 7 or 8 open the
     * multi-image selector with up to six images. Card targets and every other case use the system
     * picker, restricted to image/jpeg and returning one image.
     */
    private void onAddFromGallery() {

        if (app.me.PCompanyID == 277 || app.me.PCompanyID == 295 || app.me.PCompanyID == 380
                || app.me.PCompanyID == 360 || app.me.PCompanyID == 358) {

            switch (onecePicTyep) {
                case 1:
                case 2://住院证明
                case 8:
                case 7:
                    // On Android M and later, a missing storage permission triggers the request
                    // and returns; the user has to tap again after granting, because nothing
                    // relaunches the selector.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int WRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(sh_canlianUploadActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(sh_canlianUploadActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(sh_canlianUploadActivity, MultiImageSelectorActivity.class);

                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
                        intent.putExtra("max_select_count", 6);
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                        startActivityForResult(intent, REQ_MIS);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(sh_canlianUploadActivity, MultiImageSelectorActivity.class);

                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
                    intent.putExtra("max_select_count", 6);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                    startActivityForResult(intent, REQ_MIS);
                    return;
            }
        }

        Intent intent = new Intent();
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQ_GALLERY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the camera file path so onCreate can restore it if the fragment is recreated
        // while the camera app is open.
        outState.putString("photoFromCameraPath", photoFromCameraPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results and unknown request codes leave through the final else. The camera and
        // gallery paths scale the image, run it through SaturationPicture and, after 500 ms, show
        // the progress dialog and send upload_finish; the multi path resets imgListIndex and sends
        // upload_list.
        if (requestCode == REQ_CAMERA && resultCode == Activity.RESULT_OK) {
            // The camera result carries no data; the image is read from the file whose path was
            // saved before launching.
            upload_uri = Uri.fromFile(new File(photoFromCameraPath));
            try {
                Bitmap bitmap = Util.getLocalScaledBitmap(upload_uri);
                upload_bm = SaturationPicture(bitmap);
                //上传
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgressDialog.show(getActivity(), UPLOADING, false, null);
                        handler.sendEmptyMessage(upload_finish);
                    }
                }, 500);


            } catch (NullPointerException e) {
                e.printStackTrace();

                app.pop(getActivity(), R.string.Global_system_error);
            }
        } else if (requestCode == REQ_GALLERY && resultCode == Activity.RESULT_OK) {
            // The gallery returns the chosen image as the intent's data Uri, which is also kept
            // for redisplay.
            upload_uri = intent.getData();
            try {
                Bitmap bitmap = Util.getLocalScaledBitmap(upload_uri);
                upload_bm = SaturationPicture(bitmap);
                //上传
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        CustomProgressDialog.show(getActivity(), UPLOADING, false, null);
                        handler.sendEmptyMessage(upload_finish);
                    }
                }, 500);


            } catch (NullPointerException e) {
                e.printStackTrace();

                app.pop(getActivity(), R.string.Global_system_error);
            }
        } else if (requestCode == REQ_MIS && resultCode == Activity.RESULT_OK) {
            // A null list from the selector starts nothing and shows no message.
            list = intent.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (list != null) {
                try {
                    imgListIndex = 0;
                    // The progress dialog is shown before the delay here, while the single-image
                    // paths show it inside the delayed runnable.
                    CustomProgressDialog.show(getActivity(), UPLOADING, false, null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            handler.sendEmptyMessage(upload_list);
                        }
                    }, 500);


                } catch (NullPointerException e) {
                    e.printStackTrace();

                    app.pop(getActivity(), R.string.Global_system_error);
                }
            }
        } else {
            return;
        }
        if (requestCode == 0) {
            if (resultCode == 1) {

                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Index into list of the file being uploaded; reset to 0 for each new selection.
     */
    private int imgListIndex = 0;

    /**
     * Grows by 0.1 on each SaturationPicture call and wraps back to 1 once it reaches 1.5, so
     * successive images get factors 1.0, 1.1, 1.2, 1.3 and 1.4, and the sixth starts at 1.0 again.
     */
    private float saturation = 1;

    /**
     * Draws the source bitmap through a saturation ColorMatrix into a new bitmap of the same size
     * and config; a factor of 1 leaves colours unchanged and larger factors strengthen them. The
     * source bitmap is left as it is.
     */
    private Bitmap SaturationPicture(Bitmap bitmap) {
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(saturation);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));
        Matrix matrix = new Matrix();

        Bitmap saturationBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(saturationBitmap);
        canvas.drawBitmap(bitmap, matrix, paint);
        saturation += 0.1F;
        if (saturation >= 1.5F) {
            saturation = 1;
        }
        return saturationBitmap;
    }


    @Override
    public void onAddition(String filePath, int type) {
        // type is the tapped cell's adapter position, kept so onAdditionOk can flag that cell.
        oneceUpdatePosition = type;
    }

    /**
     * Copies the Type of the record already stored under the same FilePath onto the edited
     * ClaimInfon and replaces the map entry, so the next button sees the receipt number. It then
     * flags the cell saved by onAddition and redraws the whole list.
     */
    @Override
    public void onAdditionOk(GS_UploadEntity.ClaimInfon claimInfon) {
        int type = picUploadState.claimInfonMap.get(claimInfon.getFilePath()).getType();
        claimInfon.setType(type);
        picUploadState.claimInfonMap.put(claimInfon.getFilePath(), claimInfon);
        ((CreateFileLeveImg) uploadFileAdapter.getRealDatas().get(oneceUpdatePosition)).setAddAdditionData(true);
        uploadFileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards visibility changes to the analytics helper so fragment views are tracked when
        // it is shown or hidden.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
