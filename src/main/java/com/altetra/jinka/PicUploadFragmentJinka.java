/*
 * Collects the photos for one claim-upload step: the front and back of an ID card, plus images
 * sorted into document categories. Each image is compressed to JPEG, Base64-encoded and posted to
 * "UploadTempFile", and the returned server path becomes a ClaimInfon record. When the view is
 * created, initData or taiShangData fills PicUploadState with category rows, and the grid adapter
 * displays that state. A pick first stores its target in the onece* fields through onUploadPic.
 * The camera, gallery or multi-image result then comes back through onActivityResult, and the
 * handler starts one of the two uploadPhoto overloads, whose callbacks read those fields. The next
 * button checks the required uploads, copies every record into the activity's static upload
 * entity, and shows a declaration dialog whose confirm button calls onNextStep(3).
 */
package com.altetra.jinka;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;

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
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.altetra.sh_canlian.BottomAdditionDataForZYJTFragment;
import com.altetra.sh_canlian.BottomAdditionDataFragment;
import com.altetra.sh_canlian.CreateFileLeve0;
import com.altetra.sh_canlian.CreateFileLeveImg;
import com.altetra.sh_canlian.OnAdditionListener;
import com.altetra.sh_canlian.OnNextStepListener;
import com.altetra.sh_canlian.OnSHItemClickListener;
import com.altetra.sh_canlian.SH_CanlianUploadActivity;
import com.altetra.sh_canlian.SH_UploadEntity.ClaimInfon;
import com.altetra.sh_canlian.UploadFileAdapter;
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

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.apache.commons.codec.binary.Base64;

import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class PicUploadFragmentJinka extends Fragment implements OnSHItemClickListener, View.OnClickListener, OnAdditionListener {
    private RecyclerView mRecycleView;
    private Button mNextBtn;
    private OnNextStepListener onNextStepListener;
    /**
     * dlg_getPhoto is built once in onCreate and shown again for every pick. Its camera button
     * checks the camera permission first; its gallery button opens a picker straight away.
     */
    Dialog dlg_confirmLeave, dlg_getPhoto;

    /**
     * Starts as the cache directory path, and createImageFile overwrites it with the path of the
     * newest camera temp file.
     */
    String UPLOAD_TMP;
    /**
     * The bitmap and Uri of the latest single-image pick. They are kept as fields so the retry
     * button in uploadPhoto(Bitmap, Uri) can resend them, and so the ID-card branches can show the
     * local image once the upload succeeds.
     */
    Bitmap upload_bm;
    Uri upload_uri;
    private ImageView idcardAimg, idcardBimg;
    private PicUploadState picUploadState;
    private UploadFileAdapter uploadFileAdapter;
    /**
     * Request codes for startActivityForResult. REQ_CAMERA and REQ_GALLERY have the same values as
     * the handler codes upload_finish and upload_list, and onActivityResult sends them as handler
     * messages.
     */
    public static final int REQ_CAMERA = 1, REQ_GALLERY = 2, REQ_MIS = 3;
    /**
     * The file handed to the camera app as EXTRA_OUTPUT. onSaveInstanceState stores it and
     * onCreate restores it, so the photo can still be found if the fragment is recreated while the
     * camera is open.
     */
    String photoFromCameraPath;
    private NewUploadInsureInfojinkaActivity sh_canlianUploadActivity;
    /**
     * Category codes that are written onto rows and images and later mapped to a server Type in
     * uploadPhoto. The front of the ID card uses 0 and the back uses -1 (see onClick). The
     * medical-record row uses the bare code 8, which has no named field.
     */
    private int PIC_IDCARD_TYPE = 0;
    private   int PIC_FAPIAO_TYPE = 1, PIC_CHUYUAN_TYPE = 2, PIC_DEATHÇ_TYPE = 3, PIC_HUOHUA_TYPE = 4,
            PIC_HUKOU_TYPE = 5, PIC_SOUYIREN_TYPE = 6, PIC_OHTER_TYPE = 7;
    /**
     * Context of the pick in progress. onUploadPic writes the category, row and position, and
     * onAddition writes oneceUpdatePosition. The upload callbacks read these fields when the
     * response arrives, so a new pick started before then changes where that result is filed. The
     * category starts at -2, which matches none of the switch cases.
     */
    private int onecePicTyep = -2, oneceParentPosition = -1, onecePosition = -1, oneceUpdatePosition = -1, dateSelectType = -1;
    private int[] picCountLog = {0, 0, 0, 0, 0, 0, 0};
    private boolean isRsumePage = false;
    DatePickerDialog datePicker;
    /**
     * Stays empty until the date picker callback fills it. The next-step check rejects an empty
     * value for upload type 4 outside PCompanyID 277 and 295.
     */
    private String dieDateString = "";
    /**
     * Running count of invoice photos. A successful upload of category 1 adds one, onDeletePic
     * with type 1 subtracts one, and initData resets it to 0. The next step sends the value as
     * ReceiptNum.
     */
    private int fapiaoNumber = 0;
    App app;

    public OnNextStepListener getOnNextStepListener() {
        return onNextStepListener;
    }

    public void setOnNextStepListener(OnNextStepListener onNextStepListener) {
        this.onNextStepListener = onNextStepListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            photoFromCameraPath = savedInstanceState.getString("photoFromCameraPath");
        // Creates the state holder only when it is missing, so a repeat onCreate on the same
        // instance keeps the photos already collected. It must run before initIDCard, which writes
        // into the state.
        createState();
        // The host must be NewUploadInsureInfojinkaActivity; any other host makes this cast throw
        // ClassCastException. The activity's fapiaoType and uploadModel then drive which rows are
        // built.
        sh_canlianUploadActivity = (NewUploadInsureInfojinkaActivity) getActivity();
        app = (App) getActivity().getApplication();

        UPLOAD_TMP = getActivity().getCacheDir().getAbsolutePath();
        // The picker opens on the current year, month and day. On selection it writes the
        // formatted date onto the first category row as otherData and redraws the list.
        datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so one is added. For example, month index 0
                // with day 9 produces "1月9日" after the year.
                dieDateString = year + "年" + (month + 1) + "月" + dayOfMonth + "日";
                ((CreateFileLeve0) uploadFileAdapter.getData().get(0)).setOtherData(dieDateString);
                uploadFileAdapter.notifyDataSetChanged();
            }
        }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE));
        long nowTime = new Date().getTime();
        // The helper receives the picker and the current time in milliseconds before the picker is
        // ever shown.
        JunlUtils.getMaxDatePickerNoshow(datePicker, nowTime);
        // Runs before any view exists. The callback stores the server records in picUploadState,
        // and onViewCreated loads claimInfonIdcardA/B URLs again with Glide, so stored ID cards
        // also appear on views built later.
        initIDCard(app);
        dlg_getPhoto = new AlertDialog.Builder(getActivity()).setTitle(R.string.UploadPhoto_upload)
                .setMessage(R.string.UploadPhoto_upload_method)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.UploadPhoto_camera, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PERMISSION_GRANTED) {
                            onAddFromCamera();
                        } else {
                            // Calls the fragment's own requestPermissions, so the answer arrives
                            // in this fragment's onRequestPermissionsResult under code 1001, which
                            // then opens the camera.
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1001);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                    }
                })
                .setNegativeButton(R.string.UploadPhoto_gallery, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAddFromGallery();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create();
    }

    /**
     * Prefills the ID card only when PCompanyID is 277, 295, 360 or 358. It posts the token and
     * the activity's static InsuredID. In the response, ImageSecType 1 becomes the front and 2 the
     * back, each stored as type 3 with the same secType values uploads use. Entries with any other
     * ImageSecType are ignored, and the notice only appears when the array has entries.
     */
    public void initIDCard(App app) {
        // The non-short-circuit | on booleans evaluates all four comparisons, but it gives the
        // same result as ||.
        if (app.me.PCompanyID == 277 | app.me.PCompanyID == 295 | app.me.PCompanyID == 360 | app.me.PCompanyID == 358) {
            JSONObject para = new JSONObject();
            para.put("Token", app.HY_TPA_TOKEN);
            para.put("InsuredID", NewUploadInsureInfojinkaActivity.InsuredID);
            app.post("GetInsuredClaimInfo", para, (App.CallbackJson) result -> {
                CustomProgressDialog.dismissDialog();
                JSONArray jsonArray = result.getJSONArray("InsuredIDCardFile");
                if (jsonArray != null && jsonArray.size() > 0) {
                    // A response listing the same side twice keeps the last one, because each
                    // match replaces the stored record and reloads the image.
                    for (JSONObject jsonObject : jsonArray.toJavaList(JSONObject.class)) {
                        if (jsonObject.getIntValue("ImageSecType") == 1) {
                            ClaimInfon claimInfon = new ClaimInfon();
                            claimInfon.setSecType(1);
                            claimInfon.setType(3);
                            claimInfon.setFilePath(jsonObject.getString("FilePath"));
                            claimInfon.setUrl(jsonObject.getString("FullFilePath"));
                            picUploadState.claimInfonIdcardA = claimInfon;
                            Glide.with(sh_canlianUploadActivity).load(jsonObject.getString("FullFilePath")).into(idcardAimg);
                        } else if (jsonObject.getIntValue("ImageSecType") == 2) {
                            ClaimInfon claimInfon = new ClaimInfon();
                            claimInfon.setSecType(2);
                            claimInfon.setType(3);
                            claimInfon.setUrl(jsonObject.getString("FullFilePath"));
                            claimInfon.setFilePath(jsonObject.getString("FilePath"));
                            picUploadState.claimInfonIdcardB = claimInfon;
                            Glide.with(sh_canlianUploadActivity).load(jsonObject.getString("FullFilePath")).into(idcardBimg);
                        }
                    }
                    app.pop(getActivity(), "如您身份证更新请重新上传。");
                }

            }, error -> {
                CustomProgressDialog.dismissDialog();
                app.pop(getActivity(), error);
            });
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 1001 (the camera) is handled here. The storage permission is requested through
        // the activity with code 100, so its result does not reach this method.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                onAddFromCamera();
            } else {
                ToastTools.showShort(getActivity(), "获取相机权限失败。");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sh_canlian_pic_jinka_upload, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the adapter is built, so the list handed to UploadFileAdapter already
        // holds the rows for the current upload type and model.
        initData(sh_canlianUploadActivity.fapiaoType);
        uploadFileAdapter = new UploadFileAdapter(picUploadState.adapterDatas, app);
        uploadFileAdapter.setOnSHItemClickListener(this);
        uploadFileAdapter.setFapiaoType(picUploadState.oldUploadType);
        // Addition data is switched on for NORMAL_TYPE and off for model 3. Any other model leaves
        // the adapter's own default.
        if (picUploadState.oldUoloadModel == SH_CanlianUploadActivity.NORMAL_TYPE) {
            uploadFileAdapter.setShowAddition(true);
        }
        if (picUploadState.oldUoloadModel == 3) {
            uploadFileAdapter.setShowAddition(false);
        }

        FadeInAnimator fadeInAnimator = new FadeInAnimator(new OvershootInterpolator(1));
        mRecycleView.setItemAnimator(fadeInAnimator);
        // A three-column grid. Items whose view type is 1 take one column each; every other item
        // spans all three. For example, a category header fills a whole row while its images sit
        // three to a row.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return uploadFileAdapter.getItemViewType(position) == 1 ? 1 : manager.getSpanCount();
            }
        });
        mRecycleView.setAdapter(uploadFileAdapter);
        mRecycleView.setLayoutManager(manager);
        // Expands every category so its images, including the add placeholder, are visible at
        // once.
        uploadFileAdapter.expandAll();
        // Restores the ID-card images from the previous visit. Local URIs are applied first, and
        // then any server URL loaded with Glide replaces them.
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
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /*
     *画面用户数据交互采集填写
     * */
    private void initData(int oldUploadType) {
        // When the activity's type and model equal the ones the rows were last built for, it
        // returns and keeps everything, including uploaded photos. Any change clears all photos
        // and ID cards through reset and rebuilds. Both stored values start at 0, so a first call
        // with type 0 and model 0 builds no rows.
        if (sh_canlianUploadActivity.fapiaoType == picUploadState.oldUploadType && sh_canlianUploadActivity.uploadModel == picUploadState.oldUoloadModel) {
            return;
        } else {
            picUploadState.reset();
            picUploadState.oldUploadType = oldUploadType;
            picUploadState.oldUoloadModel = sh_canlianUploadActivity.uploadModel;
            fapiaoNumber = 0;
            // PCompanyID 277 and 295 use taiShangData's rows and titles instead of the switch
            // below, after the same reset.
            if (app.me.PCompanyID == 277 | app.me.PCompanyID == 295) {
                taiShangData(oldUploadType);
                return;
            }
            // Each row is a CreateFileLeve0 holding one add placeholder whose parentPosition is
            // the row index i; the upload callbacks later use that index to find the row. Types 1
            // to 3 build three rows, type 4 builds five, and any other type builds none.
            switch (oldUploadType) {
                case 1:
                    // Type 1 rows, in order: invoice (1), medical record (8), other (7).
                    for (int i = 0; i < 3; i++) {
                        CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                        CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                        createFileLeveImg.setAdd(true);
                        createFileLeveImg.setParentPosition(i);
                        switch (i) {
                            case 0:
                                createFileLeveImg.setPicType(PIC_FAPIAO_TYPE);
                                createFileLeve0.setTitle("发票");
                                createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                                break;
                            case 1:
                                createFileLeveImg.setPicType(8);
                                createFileLeve0.setTitle("病例");
                                createFileLeve0.setPicType(8);
                                break;
                            case 2:
                                createFileLeveImg.setPicType(PIC_OHTER_TYPE);
                                createFileLeve0.setTitle("其它");
                                createFileLeve0.setPicType(PIC_OHTER_TYPE);
                                break;

                        }
                        createFileLeve0.addSubItem(createFileLeveImg);
                        picUploadState.adapterDatas.add(createFileLeve0);

                    }
                    break;
                case 2:
                    // Types 2 and 3 build the same three rows: invoice (1), discharge summary (2),
                    // other (7).
                    for (int i = 0; i < 3; i++) {
                        CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                        CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                        createFileLeveImg.setAdd(true);
                        createFileLeveImg.setParentPosition(i);
                        switch (i) {
                            case 0:
                                createFileLeveImg.setPicType(PIC_FAPIAO_TYPE);
                                createFileLeve0.setTitle("发票");
                                createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                                break;
                            case 1:
                                createFileLeveImg.setPicType(PIC_CHUYUAN_TYPE);
                                createFileLeve0.setTitle("出院小结");
                                createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                                break;
                            case 2:
                                createFileLeveImg.setPicType(PIC_OHTER_TYPE);
                                createFileLeve0.setTitle("其它");
                                createFileLeve0.setPicType(PIC_OHTER_TYPE);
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
                                createFileLeveImg.setPicType(PIC_FAPIAO_TYPE);
                                createFileLeve0.setTitle("发票");
                                createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                                break;
                            case 1:
                                createFileLeveImg.setPicType(PIC_CHUYUAN_TYPE);
                                createFileLeve0.setTitle("出院小结");
                                createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                                break;
                            case 2:
                                createFileLeveImg.setPicType(PIC_OHTER_TYPE);
                                createFileLeve0.setTitle("其它");
                                createFileLeve0.setPicType(PIC_OHTER_TYPE);
                                break;

                        }
                        createFileLeve0.addSubItem(createFileLeveImg);
                        picUploadState.adapterDatas.add(createFileLeve0);

                    }
                    break;
                case 4:
                    // Type 4 builds five rows: death certificate (3), cremation proof (4),
                    // household cancellation (5), beneficiary proof (6), other (7). The next step
                    // also requires a date for this type.
                    for (int i = 0; i < 5; i++) {
                        CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                        CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                        createFileLeveImg.setAdd(true);
                        createFileLeveImg.setParentPosition(i);
                        switch (i) {
                            case 0:
                                createFileLeveImg.setPicType(PIC_DEATHÇ_TYPE);
                                createFileLeve0.setTitle("医学死亡证明");
                                createFileLeve0.setPicType(PIC_DEATHÇ_TYPE);
                                break;
                            case 1:
                                createFileLeveImg.setPicType(PIC_HUOHUA_TYPE);
                                createFileLeve0.setTitle("火化证明");
                                createFileLeve0.setPicType(PIC_HUOHUA_TYPE);

                                break;
                            case 2:
                                createFileLeveImg.setPicType(PIC_HUKOU_TYPE);
                                createFileLeve0.setTitle("户口注销证明");
                                createFileLeve0.setPicType(PIC_HUKOU_TYPE);

                                break;
                            case 3:
                                createFileLeveImg.setPicType(PIC_SOUYIREN_TYPE);
                                createFileLeve0.setTitle("受益人相关证明");
                                createFileLeve0.setPicType(PIC_SOUYIREN_TYPE);

                                break;
                            case 4:
                                createFileLeveImg.setPicType(PIC_OHTER_TYPE);
                                createFileLeve0.setTitle("其它");
                                createFileLeve0.setPicType(PIC_OHTER_TYPE);

                                break;

                        }
                        createFileLeve0.addSubItem(createFileLeveImg);
                        picUploadState.adapterDatas.add(createFileLeve0);

                    }
                    break;
            }
        }
    }

    /*
     *按上传类型生成另一组资料分类
     * */
    private void taiShangData(int uploadType) {
        // Every type from 1 to 5 builds three rows, with invoice (1) first. The second row is code
        // 8 for type 1 and code 2 otherwise. The third row's code is 7 for types 1 and 2, 5 for
        // types 3 and 4, and 4 for type 5. The next-step check exempts only code 7, so for types 3
        // to 5 the third row must have a photo.
        switch (uploadType) {
            case 1:
                for (int i = 0; i < 3; i++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setAdd(true);
                    createFileLeveImg.setParentPosition(i);
                    switch (i) {
                        case 0:
                            createFileLeveImg.setPicType(PIC_FAPIAO_TYPE);
                            createFileLeve0.setTitle("发票原件");
                            createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                            break;
                        case 1:
                            createFileLeveImg.setPicType(8);
                            createFileLeve0.setTitle("门急诊病历");
                            createFileLeve0.setPicType(8);
                            break;
                        case 2:
                            createFileLeveImg.setPicType(PIC_OHTER_TYPE);
                            createFileLeve0.setTitle("其他（费用清单明细，检查报告单等）");
                            createFileLeve0.setPicType(PIC_OHTER_TYPE);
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
                            createFileLeveImg.setPicType(PIC_FAPIAO_TYPE);
                            createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                            createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                            break;
                        case 1:
                            createFileLeveImg.setPicType(PIC_CHUYUAN_TYPE);
                            createFileLeve0.setTitle("住院资料（完整住院病历）");
                            createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                            break;
                        case 2:
                            createFileLeveImg.setPicType(PIC_OHTER_TYPE);
                            createFileLeve0.setTitle("其他（费用清单明细，检查报告单等）");
                            createFileLeve0.setPicType(PIC_OHTER_TYPE);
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
                            createFileLeveImg.setPicType(PIC_FAPIAO_TYPE);
                            createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                            createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                            break;
                        case 1:
                            createFileLeveImg.setPicType(PIC_CHUYUAN_TYPE);
                            createFileLeve0.setTitle("住院资料（完整住院病历）");
                            createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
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
                            createFileLeveImg.setPicType(PIC_FAPIAO_TYPE);
                            createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                            createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                            break;
                        case 1:
                            createFileLeveImg.setPicType(PIC_CHUYUAN_TYPE);
                            createFileLeve0.setTitle("住院资料（完整住院病历）");
                            createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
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
                            createFileLeveImg.setPicType(PIC_FAPIAO_TYPE);
                            createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                            createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                            break;
                        case 1:
                            createFileLeveImg.setPicType(PIC_CHUYUAN_TYPE);
                            createFileLeve0.setTitle("住院资料（完整住院病历）");
                            createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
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

    /**
     * Must run in onCreateView, before onViewCreated, because the grid setup and the ID-card
     * restore use these views.
     */
    private void initView(View view) {
        mRecycleView = view.findViewById(R.id.recycleView);
        mNextBtn = view.findViewById(R.id.nextBtn);
        idcardAimg = view.findViewById(R.id.idcardAimg);
        idcardBimg = view.findViewById(R.id.idcardBimg);
        mNextBtn.setOnClickListener(this);
        idcardAimg.setOnClickListener(this);
        idcardBimg.setOnClickListener(this);
    }

    /*
     *@des 点击事件
     * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idcardAimg:
                //身份证正面
                onUploadPic(PIC_IDCARD_TYPE, -1, -1);
                break;
            case R.id.idcardBimg:
                //身份证反面
                onUploadPic(-1, -1, -1);
                break;
            case R.id.nextBtn:
                // All checks and the hand-off only run when a next-step listener has been set;
                // otherwise the click is only tracked.
                if (onNextStepListener != null) {
                    //跳转到下一步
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
                    // Every category row except code 7 must hold at least two items: the add
                    // placeholder it was built with plus one photo. For example, an invoice row
                    // with only its placeholder has size 1 and shows "请上传" followed by its title.
                    // For PCompanyID 360 and 358, only the invoice row is enforced.
                    for (MultiItemEntity multiItemEntity : uploadFileAdapter.getRealDatas()) {
                        if (multiItemEntity instanceof CreateFileLeve0) {
                            CreateFileLeve0 tempLeve0 = (CreateFileLeve0) multiItemEntity;
                            if (tempLeve0.getPicType() != 7) {
                                if (tempLeve0.getSubItems().size() < 2) {
                                    if (app.me.PCompanyID == 360 || app.me.PCompanyID == 358) {
                                        //这些机构只要求上传发票
                                        if (tempLeve0.getPicType() == PIC_FAPIAO_TYPE) {
                                            if (tempLeve0.getSubItems().size() < 2) {
                                                ToastTools.showShort(getActivity(), "请上传" + tempLeve0.getTitle());
                                                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                                                return;
                                            }
                                        }
                                    } else {
                                        ToastTools.showShort(getActivity(), "请上传" + tempLeve0.getTitle());
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // The death date is required and saved only for upload type 4 and only outside
                    // PCompanyID 277 and 295; the date comes from the picker callback in onCreate.
                    if (sh_canlianUploadActivity.fapiaoType == 4 && (app.me.PCompanyID != 277 && app.me.PCompanyID != 295)) {
                        if (dieDateString.equals("")) {
                            ToastTools.showShort(getActivity(), "请选择身故日期");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                            return;
                        }
                        NewUploadInsureInfojinkaActivity.sh_uploadEntity.setDieDate(dieDateString);
                    }
                    // Reuses the entity's list after clearing it, so pressing next again replaces
                    // the photo records instead of adding them twice.
                    if (NewUploadInsureInfojinkaActivity.sh_uploadEntity.getPicInfos() == null) {
                        NewUploadInsureInfojinkaActivity.sh_uploadEntity.setPicInfos(new ArrayList<ClaimInfon>());
                    } else {
                        NewUploadInsureInfojinkaActivity.sh_uploadEntity.getPicInfos().clear();
                    }
                    // Copies every stored grid record. The order follows the HashMap and is
                    // therefore unspecified.
                    Iterator<String> iterator = picUploadState.claimInfonMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        ClaimInfon claimInfon = null;
                        try {
                            claimInfon = (ClaimInfon) picUploadState.claimInfonMap.get(iterator.next()).clone();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        // With addition data shown, an invoice record (type 0) must already carry
                        // a receipt number from the bottom sheet, or the step stops at that
                        // record.
                        if (uploadFileAdapter.isShowAddition() && claimInfon.getType() == 0) {
                            if (claimInfon.getReceiptNo() == null) {
                                ToastTools.showShort(getActivity(), "有发票未添加数据");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                        }
                        
                        // When InsureType is "2", "jt" is appended to the receipt number. This is
                        // done on the clone that goes into the entity, not on the record kept in
                        // the map.
                        if ("2".equals(NewUploadInsureInfojinkaActivity.sh_uploadEntity.getInsureType()) && claimInfon.getReceiptNo() != null) {
                            claimInfon.setReceiptNo(claimInfon.getReceiptNo() + "jt");
                        }
                        NewUploadInsureInfojinkaActivity.sh_uploadEntity.getPicInfos().add(claimInfon);
                    }
                    // The two ID-card records are appended after all grid records, front then
                    // back, and the invoice count travels separately as ReceiptNum.
                    NewUploadInsureInfojinkaActivity.sh_uploadEntity.getPicInfos().add(picUploadState.claimInfonIdcardA);
                    NewUploadInsureInfojinkaActivity.sh_uploadEntity.getPicInfos().add(picUploadState.claimInfonIdcardB);
                    NewUploadInsureInfojinkaActivity.sh_uploadEntity.setReceiptNum(fapiaoNumber);
                    // The entity has already been filled at this point. Cancel only closes the
                    // dialog; confirm closes it and moves the host to step 3.
                    hintDialog("反保险欺诈提示", "诚信是保险合同基本原则，涉嫌保险欺诈将承担以下责任： \n" +
                                    "\n" +
                                    "【刑事责任】进行保险诈骗犯罪活动，可能会受到拘役、有期徒刑，并处罚金或者没收财产的刑事处罚。保险事故的鉴定人、证明人故意提供虚假的证明文件，为他人诈骗提供条件的，以保险诈骗罪的共犯论处。 \n" +
                                    "\n" +
                                    "【行政责任】进行保险诈骗活动，尚不构成犯罪的，可能会受到15日以下拘留、5000元以下罚款的行政处罚；保险事故的鉴定人、证明人故意提供虚假的证明文件，为他人诈骗提供条件的，也会受到相应的行政处罚。 \n" +
                                    "\n" +
                                    "【民事责任】故意或因重大过失未履行如实告知义务，保险公司不承担赔偿或给付保险金的责\n"
                            , "授权与声明（请认真阅读后签字确认）\n", "\n" +
                                    "1、本人郑重声明理赔申请书上填写内容全部真实、准确、完整，且已阅读并知晓《反保险欺诈提示》。\n" +
                                    "\n" +
                                    "\n" +
                                    "2、本人授权一切知道或熟悉被保险人身体健康状况和事故情况的任何医疗机构、保险公司、其它机构或人士，均可将被保险人的有关情况和资料以调阅、摘抄、复印、访谈记录等形式提供给示例机构及其代表，此授权书的复印件亦具有同等效力。\n" +
                                    "\n" +
                                    "\n" +
                                    "3、如因本人信息不全或者不实导致贵公司理赔信息无法通知的，由本人承担所有责任，与贵公司无关。\n" +
                                    "\n" +
                                    "\n" +
                                    "4、本人授权投保单位向贵公司办理索赔的一切手续（包括理赔款项的领取）。\n", new SweetAlertDialogLeft.OnSweetClickListener() {

                                //确认按钮回调
                                @Override
                                public void onClick(SweetAlertDialogLeft sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    onNextStepListener.onNextStep(3);
                                }
                            }
                    );
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Lazily creates the shared state holder so that onCreate and initData always find one.
     */
    private void createState() {
        if (picUploadState == null) {
            picUploadState = new PicUploadState();
        }
    }


    /**
     * Records where the coming photo belongs and shows the source dialog. The fields stay set
     * until the next call, and the asynchronous upload callbacks read them.
     */
    @Override
    public void onUploadPic(int picType, int parentPosition, int position) {
        onecePicTyep = picType;
        oneceParentPosition = parentPosition;
        onecePosition = position;
        dlg_getPhoto.show();
    }

    @Override
    public void onDeletePic(String filePath, int type) {
        if (type == 1) {
            fapiaoNumber--;
        }

        picUploadState.claimInfonMap.remove(filePath);

    }

    @Override
    public void onAddition(String filePath, int position) {
        oneceUpdatePosition = position;
        if (sh_canlianUploadActivity.fapiaoType == 3 && sh_canlianUploadActivity.uploadModel == 1) {
            //普通理赔流程根据保险选项类型显示不同的UI内容
            BottomAdditionDataForZYJTFragment bottomAdditionDataFragment = new BottomAdditionDataForZYJTFragment();
            bottomAdditionDataFragment.setFilePath(filePath);
            bottomAdditionDataFragment.setOnAdditionListener(this);
            if (picUploadState.claimInfonMap.get(filePath) != null) {

                bottomAdditionDataFragment.setClaimInfon(picUploadState.claimInfonMap.get(filePath));
            }
            bottomAdditionDataFragment.show(getFragmentManager(), "bottomZyjt");
        } else {
            BottomAdditionDataFragment bottomAdditionDataFragment = new BottomAdditionDataFragment();
            bottomAdditionDataFragment.setinsureType(sh_canlianUploadActivity.fapiaoType);
            bottomAdditionDataFragment.setFilePath(filePath);
            bottomAdditionDataFragment.setOnAdditionListener(this);
            if (picUploadState.claimInfonMap.get(filePath) != null) {

                bottomAdditionDataFragment.setClaimInfon(picUploadState.claimInfonMap.get(filePath));
            }
            bottomAdditionDataFragment.show(getFragmentManager(), "bottom");
        }

    }

    @Override
    public void onDieDateSelect() {
        datePicker.show();

    }

    /**
     * Uploads a single camera or gallery pick. The bitmap is compressed to JPEG at quality 90,
     * Base64-encoded and posted together with the mapped Type. The response's Results[0].FilePath
     * is the key for everything after: an empty path offers a retry, and a non-empty one stores
     * the record.
     */
    final void uploadPhoto(Bitmap bm, Uri ufile) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] baByte = baos.toByteArray();
        baByte = Base64.encodeBase64(baByte);
        String fileStream = new String(baByte);
        Util.getLocalScaledBitmap(ufile, 256, getActivity());
        Log.e("UploadPhoto 拍照或者图片选择-->", fileStream);
        JSONObject para = new JSONObject();
        final ClaimInfon claimInfon = new ClaimInfon();
        // Maps the picked category to the server "Type". Values -1 and 0 (ID card back and front)
        // send 3, 1 (invoice) sends 0, and 2 to 8 send 2. Anything else sends no Type and leaves
        // the entry at type 0.
        switch (onecePicTyep) {
            //身份证图片
            case -1:
            case 0:
                para.put("Type", 3);
                claimInfon.setType(3);
                break;
            case 1:
                para.put("Type", 0);
                claimInfon.setType(0);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                para.put("Type", 2);
                claimInfon.setType(2);
                break;
            default:
                claimInfon.setType(0);
                break;
        }
        para.put("FileStream", fileStream);
        app.post("UploadTempFile", para, (App.CallbackJson) result -> {
            CustomProgressDialog.dismissDialog();
            JSONArray jsonArray = result.getJSONArray("Results");
            String filePath = "";
            // Only the first result is read. A missing array or first element leaves filePath
            // empty and leads to the retry dialog.
            if (jsonArray != null && jsonArray.getJSONObject(0) != null) {
                filePath = jsonArray.getJSONObject(0).getString("FilePath");
            }
            if (filePath == null || filePath.length() <= 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage("图片上传失败，是否重新上传？");
                dialog.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The retry resends the upload_bm and upload_uri fields, which hold the
                        // latest pick. Cancel leaves the screen through onBackPressed.
                        uploadPhoto(upload_bm, upload_uri);
                        SensorsDataAutoTrackHelper.trackDialog(arg0, arg1);
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().onBackPressed();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                    }
                });
                dialog.create().show();
            } else {
                app.pop(getActivity(), R.string.UploadPhoto_successful);
                // The invoice count changes only on success, which keeps it in step with the
                // records that onDeletePic later removes.
                if (onecePicTyep == PIC_FAPIAO_TYPE) {
                    fapiaoNumber++;
                }
                claimInfon.setFilePath(filePath);
                CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                createFileLeveImg.setImgUri(upload_uri);
                createFileLeveImg.setImgPath(filePath);
                switch (onecePicTyep) {

                    // The ID-card branches mark the record with secType 1 (front) or 2 (back), the
                    // same values initIDCard reads from the server.
                    case 0:
                        createFileLeveImg.setPicType(PIC_IDCARD_TYPE);
                        idcardAimg.setImageURI(upload_uri);
                        claimInfon.setSecType(1);
                        picUploadState.claimInfonIdcardA = claimInfon;
                        picUploadState.idcardAUri = upload_uri;
                        break;
                    case -1:
                        createFileLeveImg.setPicType(PIC_IDCARD_TYPE);
                        idcardBimg.setImageURI(upload_uri);
                        claimInfon.setSecType(2);
                        picUploadState.claimInfonIdcardB = claimInfon;
                        picUploadState.idcardBUri = upload_uri;
                        break;
                    default:
                        // Grid photos are stored under their server path. The image is inserted at
                        // index 0 of the row found through oneceParentPosition, so new photos come
                        // before the add placeholder, which was the row's first item.
                        picUploadState.claimInfonMap.put(filePath, claimInfon);
                        createFileLeveImg.setPicType(onecePicTyep);
                        ((CreateFileLeve0) uploadFileAdapter.getData().get(oneceParentPosition)).addSubItem(0, createFileLeveImg);
                        uploadFileAdapter.refresh(oneceParentPosition, createFileLeveImg);
                        break;
                }

            }
        }, error -> {
            CustomProgressDialog.dismissDialog();
            app.pop(getActivity(), error);
        });
    }

    //Tips弹框
    public void hintDialog(String title, String content, String title2, String content2, SweetAlertDialogLeft.OnSweetClickListener onSweetClickListener) {
        SweetAlertDialogLeft sweetAlertDialog = new SweetAlertDialogLeft(sh_canlianUploadActivity, 0);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setConfirmText("已阅读并确认");
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setContentText2(content2);
        sweetAlertDialog.setTitleText2(title2);

        sweetAlertDialog.setCancelClickListener(sweetAlertDialogLeft -> {
            sweetAlertDialog.dismiss();

        });
        sweetAlertDialog.setConfirmClickListener(onSweetClickListener);
        sweetAlertDialog.show();
    }

    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Uploads one path from the multi-image picker. The file is decoded at full size and sent with
     * the same Type mapping as the Bitmap overload. Any exception while preparing the request
     * closes the progress dialog, shows an error and ends the batch without posting.
     */
    final void uploadPhoto(String filePath) {
        JSONObject para = new JSONObject();
        final ClaimInfon claimInfon = new ClaimInfon();
        try {
            Bitmap bm = BitmapFactory.decodeFile(filePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] baByte = baos.toByteArray();
            baByte = Base64.encodeBase64(baByte);
            String fileStream = new String(baByte);
            Log.e("UploadPhoto 拍照或者图片选择-->", fileStream);
            switch (onecePicTyep) {
                //身份证图片
                case -1:
                case 0:
                    para.put("Type", 3);
                    claimInfon.setType(3);
                    break;
                case 1:
                    para.put("Type", 0);
                    claimInfon.setType(0);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    para.put("Type", 2);
                    claimInfon.setType(2);
                    break;
                default:
                    claimInfon.setType(0);
                    break;
            }
            para.put("FileStream", fileStream);
        } catch (Exception e) {
            e.printStackTrace();
            CustomProgressDialog.dismissDialog();
            app.pop(getActivity(), R.string.Global_system_error);
            return;
        }

        app.post("UploadTempFile", para, (App.CallbackJson) result -> {
            // Moves the batch forward one file at a time. If this path is the current list item
            // and more items follow, the index grows and message 2 starts the next upload. For a
            // list of 3, the index goes 0, 1, 2, and at 2 the check 2 > 2 fails, so the progress
            // dialog closes.
            if (filePath != null) {
                if (filePath.equals(list.get(imgListIndex)) && list.size() - 1 > imgListIndex) {
                    imgListIndex++;
                    handler.sendEmptyMessage(2);

                } else {
                    CustomProgressDialog.dismissDialog();
                    app.pop(getActivity(), R.string.UploadPhoto_successful);
                }
            } else {
                CustomProgressDialog.dismissDialog();
                app.pop(getActivity(), R.string.UploadPhoto_successful);
            }
            JSONArray jsonArray = result.getJSONArray("Results");
            String filestream = "";
            if (jsonArray != null && jsonArray.getJSONObject(0) != null) {
                filestream = jsonArray.getJSONObject(0).getString("FilePath");
            }
            // An empty server path stops with a retry prompt. Retry shows the progress dialog
            // again and re-posts the same local path.
            if (filestream == null || filestream.length() <= 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage("图片上传失败，是否重新上传？");
                CustomProgressDialog.dismissDialog();
                dialog.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        CustomProgressDialog.show(getActivity(), UPLOADING, false, null);
                        uploadPhoto(filePath);
                        SensorsDataAutoTrackHelper.trackDialog(arg0, arg1);

                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().onBackPressed();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                    }
                });
                dialog.create().show();
            } else {
                if (onecePicTyep == PIC_FAPIAO_TYPE) {
                    fapiaoNumber++;
                }
                claimInfon.setFilePath(filestream);
                CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                createFileLeveImg.setImgPath(filestream);
                createFileLeveImg.setImgUrl(filePath);
                switch (onecePicTyep) {
                    case 0:
                        createFileLeveImg.setPicType(0);
                        idcardAimg.setImageURI(upload_uri);
                        picUploadState.claimInfonIdcardA = claimInfon;
                        picUploadState.idcardAUri = upload_uri;
                        break;
                    case -1:
                        createFileLeveImg.setPicType(0);
                        idcardBimg.setImageURI(upload_uri);
                        picUploadState.claimInfonIdcardB = claimInfon;
                        picUploadState.idcardBUri = upload_uri;
                        break;
                    default:
                        // Grid records are keyed by the server path as in the Bitmap overload.
                        // Here the item also keeps the local file path as its image URL, because
                        // no Uri exists for picker results.
                        picUploadState.claimInfonMap.put(filestream, claimInfon);
                        createFileLeveImg.setPicType(onecePicTyep);
                        ((CreateFileLeve0) uploadFileAdapter.getData().get(oneceParentPosition)).addSubItem(0, createFileLeveImg);
                        uploadFileAdapter.refresh(oneceParentPosition, createFileLeveImg);
                        break;
                }

            }
        }, error -> {
            CustomProgressDialog.dismissDialog();
            app.pop(getActivity(), error);
        });
    }

    /**
     * Turns a Uri into a file path. A null Uri gives null. A Uri with no scheme or the file scheme
     * returns its path, and a content Uri is looked up through MediaStore's DATA column. Any other
     * scheme, a missing row or a missing column gives null, and the cursor is closed whenever one
     * was returned.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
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

    private void onAddFromCamera() {
        dispatchTakePictureIntent();
    }

    /**
     * The timestamp sets only the prefix; createTempFile adds a unique part to it, so two shots in
     * the same second still get separate files. The directory is the app's own pictures folder on
     * external storage.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg",
                storageDir);

        UPLOAD_TMP = image.getAbsolutePath();
        return image;
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Goes on only when some app can handle the capture intent; otherwise the tap does nothing
        // visible.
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
                // Saved before the camera opens, because the result intent carries no path;
                // onActivityResult rebuilds the Uri from this field.
                photoFromCameraPath = photoFile.getAbsolutePath();
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.fenvotor.march.insuranceclaims.fileProvider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQ_CAMERA);
            }
        }
    }

    private void onAddFromGallery() {
        // Companies 277, 295, 360 and 358 get the multi-image picker (up to 6 images) for
        // categories 1, 2, 8 and 7. Everyone else, and every other category, gets the single-image
        // chooser below.
        if (app.me.PCompanyID == 277 || app.me.PCompanyID == 295 || app.me.PCompanyID == 360 ||
                app.me.PCompanyID == 358) {
            if (onecePicTyep == PIC_FAPIAO_TYPE || onecePicTyep == PIC_CHUYUAN_TYPE || onecePicTyep == 8 || onecePicTyep == 7) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkPermission = ActivityCompat.checkSelfPermission(sh_canlianUploadActivity, String.valueOf(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    if (checkPermission != PERMISSION_GRANTED) {
                        // Asked through the activity with code 100, so the answer does not return
                        // to this fragment and no picker opens on this tap; the user must pick
                        // again after granting.
                        ActivityCompat.requestPermissions(sh_canlianUploadActivity, new String[]{String.valueOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)}, 100);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(sh_canlianUploadActivity, MultiImageSelectorActivity.class);
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
                        // 是否显示调用相机拍照
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 6);
                        // 最大图片选择数量
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                        // 设置模式 (支持 单选/多选 MODE_SINGLE MODE_MULTI)
                        startActivityForResult(intent, REQ_MIS);
                    }
                } else {
                    //兼容版本
                    Intent intent = new Intent();
                    intent.setClass(sh_canlianUploadActivity, MultiImageSelectorActivity.class);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
                    // 是否显示调用相机拍照
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 6);
                    // 最大图片选择数量
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                    // 设置模式 (支持 单选/多选 MODE_SINGLE MODE_MULTI)
                    startActivityForResult(intent, REQ_MIS);
                }
                return;
            }
        }

        // Single pick through ACTION_GET_CONTENT limited to JPEG; the chosen Uri returns under
        // REQ_GALLERY.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQ_GALLERY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFromCameraPath", photoFromCameraPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera wrote to photoFromCameraPath. If that path is null after recreation, new File
        // throws a NullPointerException and the catch shows the system error. A null decoded
        // bitmap reaches the same catch through SaturationPicture.
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) { //Camera
            upload_uri = Uri.fromFile(new File(photoFromCameraPath));
            try {
                upload_bm = SaturationPicture(Util.getLocalScaledBitmap(upload_uri));
                // Waits 500 ms, then shows the progress dialog and sends message 1
                // (upload_finish), which calls uploadPhoto with upload_bm and upload_uri.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgressDialog.show(getActivity(), UPLOADING, false, null);
                        handler.sendEmptyMessage(REQ_CAMERA);
                    }
                }, 500);
            } catch (NullPointerException e) {
                e.printStackTrace();
                app.pop(getActivity(), R.string.Global_system_error);
            }

        } else if (requestCode == REQ_GALLERY && resultCode == RESULT_OK) { //Gallery
            // Gallery picks follow the camera path: they are scaled, passed through
            // SaturationPicture and also sent as message 1, so both single-pick sources use the
            // Bitmap upload.
            upload_uri = data.getData();
            try {

                upload_bm = SaturationPicture(Util.getLocalScaledBitmap(upload_uri));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgressDialog.show(getActivity(), UPLOADING, false, null);
                        handler.sendEmptyMessage(REQ_CAMERA);
                    }
                }, 500);
            } catch (NullPointerException e) {
                e.printStackTrace();
                app.pop(getActivity(), R.string.Global_system_error);
            }

        } else if (requestCode == REQ_MIS && resultCode == RESULT_OK) { //MultiImageSeletor
            // 获取返回的图片列表
            list = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (list != null) {
                try {
                    imgListIndex = 0;
                    CustomProgressDialog.show(getActivity(), UPLOADING, false, null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(REQ_GALLERY);
                        }
                    }, 500);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    app.pop(getActivity(), R.string.Global_system_error);
                }

            }
        } else {
            // Results with other request codes, or not RESULT_OK (for example a cancelled camera),
            // return without uploading or changing state.
            return;
        }
        if (requestCode == 0 && resultCode == 1) {
            getActivity().onBackPressed();
        }
    }

    protected static final String UPLOADING = "资料正在上传中，请稍后...";
    /**
     * Handler message codes. Their values equal REQ_CAMERA and REQ_GALLERY, which onActivityResult
     * sends in their place.
     */
    private final int
            upload_finish = 1, upload_list = 2;
    /**
     * Created without an explicit Looper, so it runs on the thread that builds the fragment, and
     * each upload starts there. Code 10 is acted on only when PCompanyID is 65; it closes the
     * progress dialog and shows a network warning.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == upload_finish) {
                uploadPhoto(upload_bm, upload_uri);
            } else if (msg.what == upload_list) {
                uploadPhoto(list.get(imgListIndex));
            } else if (app.me.PCompanyID == 65 && msg.what == 10) {
                CustomProgressDialog.dismissDialog();
                ToastTools.showShort(getActivity(), "统检测到您的网络不稳定，请先保存再继续上传。");
            }
            return false;
        }
    });
    /**
     * Paths returned by the multi-image picker and the index of the one being uploaded;
     * uploadPhoto(String) advances the index.
     */
    private List<String> list;
    private int imgListIndex = 0;
    /**
     * Saturation for the next processed photo. It starts at 1 (unchanged colour) and
     * SaturationPicture raises it by 0.1 after each use, resetting it to 1 once it reaches 1.5.
     */
    private float saturation = 1;

    /**
     * Draws the bitmap into a new bitmap of the same size and config through a saturation
     * ColorMatrix and returns the copy. The first call uses 1, which leaves colours as they are;
     * later calls use 1.1, 1.2 and so on until the reset. A null input throws
     * NullPointerException, which the callers catch.
     */
    private Bitmap SaturationPicture(Bitmap bitmap) {
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.setSaturation(saturation);  // 设置饱和度

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));

        Matrix matrix = new Matrix();
        Bitmap bbb = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        Canvas canvas = new Canvas(bbb);
        canvas.drawBitmap(bitmap, matrix, paint);
        saturation += 0.1;
        if (saturation >= 1.5) {
            saturation = 1;
        }
        return bbb;
    }

    /**
     * 选择数据保存成功后接口回调
     */
    @Override
    public void onAdditionOk(ClaimInfon claimInfon) {
        // The sheet's record replaces the stored one but keeps the stored Type. A record must
        // already exist under the same file path, or reading its type fails.
        claimInfon.setType(picUploadState.claimInfonMap.get(claimInfon.getFilePath()).getType());
        picUploadState.claimInfonMap.put(claimInfon.getFilePath(), claimInfon);
        ((CreateFileLeveImg) uploadFileAdapter.getRealDatas().get(oneceUpdatePosition)).setAddAdditionData(true);
        uploadFileAdapter.notifyDataSetChanged();
    }

    /**
     * 用于页面保存本地显示
     */
    class PicUploadState {
        /**
         * Upload type and model the rows were last built for; initData compares them with the
         * activity's current values to decide whether to rebuild.
         */
        int oldUploadType;
        int oldUoloadModel;
        Uri idcardAUri, idcardBUri;
        ClaimInfon claimInfonIdcardA, claimInfonIdcardB;
        List<MultiItemEntity> adapterDatas = new ArrayList<>();
        /**
         * Keyed by the FilePath that UploadTempFile returns. A second upload returning the same
         * path replaces the earlier record, and onDeletePic removes entries by the same key.
         */
        private Map<String, ClaimInfon> claimInfonMap = new HashMap<>(32);

        public PicUploadState() {

        }

        void reset() {
            adapterDatas.clear();
            claimInfonMap.clear();
            idcardAUri = null;
            idcardBUri = null;
            claimInfonIdcardA = null;
            claimInfonIdcardB = null;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
