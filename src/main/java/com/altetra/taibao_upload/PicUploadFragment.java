/*
 * A claim-document upload screen: the user photographs or picks images, each one is sent as a
 * Base64 JPEG to the "UploadTempFile" endpoint, and the server file path that comes back is
 * recorded. An ID-card tap or a list-item tap goes through onUploadPic, which stores the pending
 * type and positions in the "onece" fields and opens a camera/gallery dialog. onActivityResult
 * then loads and re-saturates the bitmap and, after a 500 ms handler delay, calls uploadPhoto,
 * whose response callback reads those same fields to decide where the result goes. Results live in
 * the inner PicUploadState: front and back ID cards are kept separately and other images sit in a
 * map keyed by server path. The next button finishes the activity only once both ID-card sides are
 * recorded.
 */
package com.altetra.taibao_upload;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.altetra.sh_canlian.CreateFileLeve0;
import com.altetra.sh_canlian.CreateFileLeveImg;
import com.altetra.sh_canlian.OnAdditionListener;
import com.altetra.sh_canlian.OnNextStepListener;
import com.altetra.sh_canlian.OnSHItemClickListener;
import com.altetra.sh_canlian.SH_CanlianUploadActivity;
import com.altetra.sh_canlian.SH_UploadEntity;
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
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.apache.commons.codec.binary.Base64;

/**
 * Acts as the adapter's listener for upload, delete, addition and date callbacks, and as the click
 * listener for its own buttons. All of these share the instance fields below, so each new
 * onUploadPic call overwrites the target of any earlier pick that is still pending.
 */
public class PicUploadFragment extends Fragment implements OnSHItemClickListener,
        View.OnClickListener, OnAdditionListener {

    /* 上传图片拍照、相册Result标识 */
    public static final int REQ_CAMERA = 1;
    public static final int REQ_GALLERY = 2;
    /**
     * Message shown in the progress dialog between picking an image and the upload response.
     */
    protected static final String UPLOADING = "资料正在上传中，请稍后...";

    private RecyclerView mRecycleView;
    private Button mNextBtn;
    private TextView cancel;
    private UploadFileAdapter uploadFileAdapter;

    /**
     * Used for the network post, for pop-up messages and for storing the uploaded ID-card paths.
     */
    App app;
    /**
     * Absolute path of the file the camera app writes into; it is saved and restored with the
     * instance state because onActivityResult needs it after a possible recreation.
     */
    String photoFromCameraPath;
    /**
     * The last picked image's URI and scaled bitmap are kept in fields so the retry dialog in
     * uploadPhoto can send the same picture again.
     */
    Uri upload_uri;
    Bitmap upload_bm;
    /**
     * Starts as the cache directory path and is replaced by the path of each camera file that
     * createImageFile makes.
     */
    String UPLOAD_TMP;

    /**
     * Picture-type codes stored on list items and passed to onUploadPic; uploadPhoto maps them
     * onto server Type values. The literal 8 is used as a further type for medical-record groups
     * in initData and taiShangData.
     */
    private int PIC_IDCARD_TYPE = 0;
    private int PIC_FAPIAO_TYPE = 1;
    private int PIC_CHUYUAN_TYPE = 2;
    private int PIC_DEATHÇ_TYPE = 3;       //死亡证明
    private int PIC_HUOHUA_TYPE = 4;       //火化证明
    private int PIC_HUKOU_TYPE = 5;        //户口注销证明
    private int PIC_SOUYIREN_TYPE = 6;      //受益人相关资料
    private int PIC_OHTER_TYPE = 7;

    /**
     * Target of the pending upload, set by onUploadPic and read in the upload response.
     * oneceParentPosition indexes the group in the adapter data and is -1 for the ID cards.
     */
    private int onecePicTyep = -2;
    private int oneceParentPosition = -1;
    private int onecePosition = -1;
    /**
     * Set by onAddition and used by onAdditionOk as an index into the adapter's real data list.
     */
    private int oneceUpdatePosition = -1;
    private int dateSelectType = -1;
    /**
     * Text written by the date picker into the first group's extra data.
     */
    private String dieDateString = "";
    DatePickerDialog datePicker;

    private int[] picCountLog = new int[]{0,0,0,0,0,0,0};

    /**
     * Created once in onCreate and kept on the fragment, so the list contents and ID-card results
     * outlive view recreation.
     */
    private PicUploadState picUploadState;
    private boolean isRsumePage = false;
    private ImageView idcardAimg;
    private ImageView idcardBimg;
    /**
     * Count of successfully uploaded pictures with type 1; it goes up in the upload response, down
     * in onDeletePic, and is zeroed by initData.
     */
    private int fapiaoNumber = 0;
    private OnNextStepListener onNextStepListener;

    Dialog dlg_confirmLeave;

    public OnNextStepListener getOnNextStepListener() {
        return onNextStepListener;
    }

    public void setOnNextStepListener(OnNextStepListener onNextStepListener) {
        this.onNextStepListener = onNextStepListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may run while this fragment is destroyed, so the target file path is restored
        // before onActivityResult can use it.
        if (savedInstanceState != null)
            photoFromCameraPath = savedInstanceState.getString("photoFromCameraPath");

        // Must run before onViewCreated, which reads picUploadState without creating it.
        createState();

        app = (App) getActivity().getApplication();
        UPLOAD_TMP = getActivity().getCacheDir().getAbsolutePath();

        // Opens on today's date. The month from the picker is zero-based, so 0 is written as 1.
        // The text is stored on the first item of the adapter data, which must therefore be a
        // CreateFileLeve0 group.
        datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                dieDateString = year + "年" + (month + 1) + "月" + dayOfMonth + "日";
                ((CreateFileLeve0)uploadFileAdapter.getData().get(0)).setOtherData(dieDateString);
                uploadFileAdapter.notifyDataSetChanged();
            }
        }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        long currentTime = new Date().getTime();

        JunlUtils.getMaxDatePickerNoshow(datePicker, currentTime);
        // Built once and reused by every onUploadPic call. The positive button goes to the camera
        // and the negative one to the gallery.
        dlg_getPhoto = new AlertDialog.Builder(getActivity()).setTitle(R.string.UploadPhoto_upload).setMessage(R.string.UploadPhoto_upload_method).setIcon(R.mipmap.ic_launcher).setPositiveButton(R.string.UploadPhoto_camera, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Camera use needs the runtime CAMERA permission. Without it a request goes out
                // with code 1001, and onRequestPermissionsResult carries on to the camera once it
                // is granted.
                if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    onAddFromCamera();
                }else{
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1001);
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).setNegativeButton(R.string.UploadPhoto_gallery, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onAddFromGallery();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).create();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Matches the 1001 request made by the camera button. On a grant the camera opens at once,
        // so the user does not have to tap again; on a denial or an empty result, for example a
        // cancelled request, a toast is shown.
        if(requestCode == 1001){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onAddFromCamera();
            }else{
                ToastTools.showShort(getActivity(), "获取相机权限失败。");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pic_gg, container, false);

        initView(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter displays the state's group list, and this fragment receives its item
        // callbacks.
        uploadFileAdapter = new UploadFileAdapter(picUploadState.adapterDatas, app);
        uploadFileAdapter.setOnSHItemClickListener(this);
        uploadFileAdapter.setFapiaoType(picUploadState.oldUploadType);

        // The addition editor is shown in NORMAL_TYPE mode and hidden in mode 3; any other value
        // leaves the adapter's own default.
        if((picUploadState.oldUoloadModel == SH_CanlianUploadActivity.NORMAL_TYPE)){
            uploadFileAdapter.setShowAddition(true);
        }
        if(picUploadState.oldUoloadModel == 3){
            uploadFileAdapter.setShowAddition(false);
        }

        /* 增加添加上传图片的动画 */
        FadeInAnimator fadeInAnimator = new FadeInAnimator(new OvershootInterpolator(1f));
        mRecycleView.setItemAnimator(fadeInAnimator);

        /* 设置一行三列 */
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // Items of view type 1 (single images) take one of the three columns, and every other view
        // type takes the whole row. Group titles therefore sit full width with their images three
        // per row beneath them.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return uploadFileAdapter.getItemViewType(position) != 1 ? manager.getSpanCount() : 1;
            }
        });
        mRecycleView.setAdapter(uploadFileAdapter);
        mRecycleView.setLayoutManager(manager);

        // Expands every group so its image items, including the add placeholder, are visible.
        uploadFileAdapter.expandAll();

        // The image views are new after a view recreation, but the state survives, so previously
        // uploaded ID-card thumbnails are put back from their stored URIs.
        if (picUploadState != null) {
            if (picUploadState.idcardAUri != null) {
                idcardAimg.setImageURI(picUploadState.idcardAUri);
            }

            if (picUploadState.idcardBUri != null) {
                idcardBimg.setImageURI(picUploadState.idcardBUri);
            }
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Clears the state, then builds one header group per required document for the given claim
     * type. Each group starts with a single add-placeholder image item whose parentPosition is the
     * group's index; that value comes back later as oneceParentPosition.
     */
    private void initData(int oldUploadType) {
        picUploadState.reset();
        picUploadState.oldUploadType = oldUploadType;
        fapiaoNumber = 0;

        // Company IDs 277 and 295 take the taiShangData layout instead. The non-short-circuit |
        // gives the same result here as ||.
        boolean isTaiKangTag = (app.me.PCompanyID == 277) | (app.me.PCompanyID == 295);

        if(isTaiKangTag){
            taiShangData(oldUploadType);
            return;
        }

        // Type 1 gives three groups: pic type 1, the literal type 8, and pic type 7 for the
        // remaining documents.
        if (oldUploadType == 1) {
            for (int i = 0; i < 3; i++) {
                CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                createFileLeveImg.setAdd(true);
                createFileLeveImg.setParentPosition(i);
                if (i == 0) {
                    createFileLeveImg.setPicType(PIC_FAPIAO_TYPE);
                    createFileLeve0.setTitle("发票");
                    createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                } else if (i == 1) {
                    createFileLeveImg.setPicType(8);
                    createFileLeve0.setTitle("病例");
                    createFileLeve0.setPicType(8);
                } else if (i == 2) {
                    createFileLeveImg.setPicType(PIC_OHTER_TYPE);
                    createFileLeve0.setTitle("其它");
                    createFileLeve0.setPicType(PIC_OHTER_TYPE);
                }
                createFileLeve0.addSubItem(createFileLeveImg);
                picUploadState.adapterDatas.add(createFileLeve0);
            }
        } else if (oldUploadType == 2) {
            for (int i = 0; i < 3; i++) {
                CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                createFileLeveImg.setAdd(true);
                createFileLeveImg.setParentPosition(i);
                if (i == 0) {
                    createFileLeveImg.setPicType(PIC_FAPIAO_TYPE);
                    createFileLeve0.setTitle("发票");
                    createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                } else if (i == 1) {
                    createFileLeveImg.setPicType(PIC_CHUYUAN_TYPE);
                    createFileLeve0.setTitle("出院小结");
                    createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                } else if (i == 2) {
                    createFileLeveImg.setPicType(PIC_OHTER_TYPE);
                    createFileLeve0.setTitle("其它");
                    createFileLeve0.setPicType(PIC_OHTER_TYPE);
                }
                createFileLeve0.addSubItem(createFileLeveImg);
                picUploadState.adapterDatas.add(createFileLeve0);
            }
        } else if (oldUploadType == 3) {
            for (int i = 0; i < 3; i++) {
                CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                createFileLeveImg.setAdd(true);
                createFileLeveImg.setParentPosition(i);
                if (i == 0) {
                    createFileLeveImg.setPicType(PIC_FAPIAO_TYPE);
                    createFileLeve0.setTitle("发票");
                    createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                } else if (i == 1) {
                    createFileLeveImg.setPicType(PIC_CHUYUAN_TYPE);
                    createFileLeve0.setTitle("出院小结");
                    createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                } else if (i == 2) {
                    createFileLeveImg.setPicType(PIC_OHTER_TYPE);
                    createFileLeve0.setTitle("其它");
                    createFileLeve0.setPicType(PIC_OHTER_TYPE);
                }
                createFileLeve0.addSubItem(createFileLeveImg);
                picUploadState.adapterDatas.add(createFileLeve0);
            }
        }else if (oldUploadType == 4) {
            //有身故。
            for (int i = 0; i < 5; i++) {
                CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                createFileLeveImg.setAdd(true);
                createFileLeveImg.setParentPosition(i);
                if (i == 0) {
                    createFileLeveImg.setPicType(PIC_DEATHÇ_TYPE);
                    createFileLeve0.setTitle("医学死亡证明");
                    createFileLeve0.setPicType(PIC_DEATHÇ_TYPE);
                } else if (i == 1) {
                    createFileLeveImg.setPicType(PIC_HUOHUA_TYPE);
                    createFileLeve0.setTitle("火化证明");
                    createFileLeve0.setPicType(PIC_HUOHUA_TYPE);
                } else if (i == 2) {
                    createFileLeveImg.setPicType(PIC_HUKOU_TYPE);
                    createFileLeve0.setTitle("户口注销证明");
                    createFileLeve0.setPicType(PIC_HUKOU_TYPE);
                } else if (i == 3) {
                    createFileLeveImg.setPicType(PIC_SOUYIREN_TYPE);
                    createFileLeve0.setTitle("受益人相关证明");
                    createFileLeve0.setPicType(PIC_SOUYIREN_TYPE);
                } else if (i == 4) {
                    createFileLeveImg.setPicType(PIC_OHTER_TYPE);
                    createFileLeve0.setTitle("其它");
                    createFileLeve0.setPicType(PIC_OHTER_TYPE);
                }
                createFileLeve0.addSubItem(createFileLeveImg);
                picUploadState.adapterDatas.add(createFileLeve0);
            }
        }
    }

    /**
     * Claim types 1 to 5 each give three groups, and any other value gives none. Group 0 always
     * uses pic type 1. Group 1 uses type 8 for claim type 1 and type 2 otherwise. Group 2's pic
     * type varies: 7 for types 1–2, 5 for 3–4, and 4 for 5. Through uploadPhoto's mapping, for
     * example, claim type 1 group 1 (type 8) is sent without a Type key.
     */
    private void taiShangData(int oldUploadType){
        int dataCount = 0;
        if(oldUploadType == 1){
            dataCount = 3;
        }else if(oldUploadType == 2){
            dataCount = 3;
        }else if(oldUploadType == 3){
            dataCount = 3;
        }else if(oldUploadType == 4){
            dataCount = 3;
        }else if(oldUploadType == 5){
            dataCount = 3;
        }

        for (int i = 0; i < dataCount; i++) {
            CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
            CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
            createFileLeveImg.setAdd(true);
            createFileLeveImg.setParentPosition(i);
            if (i == 0) {
                createFileLeveImg.setPicType(PIC_FAPIAO_TYPE);
                if(oldUploadType == 1){
                    createFileLeve0.setTitle("发票原件");
                }else if(oldUploadType == 2){
                    createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                }else if(oldUploadType == 3){
                    createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                }else if(oldUploadType == 4){
                    createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                }else if(oldUploadType == 5){
                    createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                }
                createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
            } else if (i == 1) {
                if(oldUploadType == 1){
                    createFileLeveImg.setPicType(8);
                    createFileLeve0.setTitle("门急诊病历");
                    createFileLeve0.setPicType(8);
                }else if(oldUploadType == 2){
                    createFileLeveImg.setPicType(PIC_CHUYUAN_TYPE);
                    createFileLeve0.setTitle("住院资料（完整住院病历）");
                    createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                }else if(oldUploadType == 3){
                    createFileLeveImg.setPicType(PIC_CHUYUAN_TYPE);
                    createFileLeve0.setTitle("住院资料（完整住院病历）");
                    createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                }else if(oldUploadType == 4){
                    createFileLeveImg.setPicType(PIC_CHUYUAN_TYPE);
                    createFileLeve0.setTitle("住院资料（完整住院病历）");
                    createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                }else if(oldUploadType == 5){
                    createFileLeveImg.setPicType(PIC_CHUYUAN_TYPE);
                    createFileLeve0.setTitle("住院资料（完整住院病历）");
                    createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                }
            } else if (i == 2) {
                if(oldUploadType == 1){
                    createFileLeveImg.setPicType(PIC_OHTER_TYPE);
                    createFileLeve0.setTitle("其他（费用清单明细，检查报告单等）");
                    createFileLeve0.setPicType(PIC_OHTER_TYPE);
                }else if(oldUploadType == 2){
                    createFileLeveImg.setPicType(PIC_OHTER_TYPE);
                    createFileLeve0.setTitle("其他（费用清单明细，检查报告单等）");
                    createFileLeve0.setPicType(PIC_OHTER_TYPE);
                }else if(oldUploadType == 3){
                    createFileLeveImg.setPicType(PIC_HUKOU_TYPE);
                    createFileLeve0.setTitle("其他（费用清单明细，检查报告单等）");
                    createFileLeve0.setPicType(PIC_HUKOU_TYPE);
                }else if(oldUploadType == 4){
                    createFileLeveImg.setPicType(PIC_HUKOU_TYPE);
                    createFileLeve0.setTitle("其它证明和资料（意外事故证明）");
                    createFileLeve0.setPicType(PIC_HUKOU_TYPE);
                }else if(oldUploadType == 5){
                    createFileLeveImg.setPicType(PIC_HUOHUA_TYPE);
                    createFileLeve0.setTitle("病理检查报告（或血液检验及其它科学方法检验报告的疾病诊断证明书）");
                    createFileLeve0.setPicType(PIC_HUOHUA_TYPE);
                }
            }
            createFileLeve0.addSubItem(createFileLeveImg);
            picUploadState.adapterDatas.add(createFileLeve0);
        }
    }

    /**
     * Looks up the views and routes all four clicks to this fragment's onClick.
     */
    private void initView(View view) {

        this.mRecycleView = view.findViewById(R.id.recycleView);
        this.mNextBtn = view.findViewById(R.id.nextBtn);
        this.cancel = view.findViewById(R.id.cancelBtn);
        this.idcardAimg = view.findViewById(R.id.idcardAimg);
        this.idcardBimg = view.findViewById(R.id.idcardBimg);
        cancel.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        idcardAimg.setOnClickListener(this);
        idcardBimg.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The ID-card images pass picType 0 for the front and -1 for the back, with no list
        // positions. The next button requires both sides to be recorded, which happens only after
        // a successful upload.
        switch (v.getId()) {

            case R.id.idcardAimg://身份证正面
                onUploadPic(0, -1, -1);
                break;
            case R.id.idcardBimg:
                onUploadPic(-1, -1, -1);
                break;
            case R.id.nextBtn://下一步
                if (this.picUploadState.claimInfonIdcardA == null) {
                    ToastTools.showShort(getActivity(), "请上传身份证正面照片");
                    // These early returns skip the tracking call at the end of the method, so they
                    // make it themselves.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (picUploadState.claimInfonIdcardB == null) {
                    ToastTools.showShort(getActivity(), "请上传身份证反面照片");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                getActivity().finish();
                break;
            case R.id.cancelBtn:
                // Sets a flag on the application object before closing, so other code can tell a
                // cancel from a completed step.
                app.isShowTaibaoIdcardUploadCancel = true;
                getActivity().finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


    private void createState() {
        if (picUploadState == null) {
            picUploadState = new PicUploadState();
        }
    }


    @Override
    public void onUploadPic(int picType, int parentPosition, int position) {
        onecePicTyep = picType;
        oneceParentPosition = parentPosition;
        onecePosition = position;
        dlg_getPhoto.show();
    }

    @Override
    public void onDeletePic(String path, int type) {

        // Type 1 pictures are the ones counted by fapiaoNumber. The map entry is removed by its
        // server path, which is the key used when the upload succeeded.
        if (type == 1) {
            fapiaoNumber --;
        }

        picUploadState.claimInfonMap.remove(path);

    }

    @Override
    public void onAddition(String fileName, int parentPosition) {
        // Remembers the item position so onAdditionOk can mark that item after the addition data
        // is confirmed.
        oneceUpdatePosition = parentPosition;
    }

    @Override
    public void onDieDateSelect() {
        datePicker.show();
    }

    Dialog dlg_getPhoto;

    //上传图片到临时目录
    final void uploadPhoto(final Bitmap bm, final Uri file) {

        // Encodes the bitmap as a JPEG at quality 90 and converts the bytes to a Base64 string for
        // the JSON body.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        byte[] photo_bs = Base64.encodeBase64(bos.toByteArray());
        String photo_base64 = new String(photo_bs);

        Util.getLocalScaledBitmap(file, 256, getActivity());
        Log.e("UploadPhoto 拍照或者图片选择-->", photo_base64);

        JSONObject json = new JSONObject();

        SH_UploadEntity.ClaimInfon oneceClaimInfon = new SH_UploadEntity.ClaimInfon();

        // Maps pic type to server Type: 1 gives 0; 0 and -1 (the ID-card sides) give 3; 2 to 7
        // give 2. Any other value, such as 8, sets type 0 on the record only and sends no Type
        // key.
        switch (onecePicTyep) {
            case 1:
                json.put("Type", 0);
                oneceClaimInfon.setType(0);
                break;
            case 0:
                json.put("Type", 3);
                oneceClaimInfon.setType(3);
                break;
            case 2:        //疾病证明
            case 3:        //死亡证明
            case 4:
            case 5:
            case 6:
            case 7:
                json.put("Type", 2);
                oneceClaimInfon.setType(2);
                break;
            case -1:
                json.put("Type", 3);
                oneceClaimInfon.setType(3);
                break;
            default:
                oneceClaimInfon.setType(0);
                break;
        }

        json.put("FileStream", photo_base64);

        // Posts to "UploadTempFile". The first callback handles a JSON reply and the second an
        // error string; both close the progress dialog opened in onActivityResult.
        app.post("UploadTempFile", json, new App.CallbackJson() {

            @Override
            public void json(JSONObject result) {

                CustomProgressDialog.dismissDialog();

                // Takes FilePath from the first element of "Results". A missing array or an empty
                // path counts as a failure and opens the retry prompt.
                JSONArray resultArray = result.getJSONArray("Results");

                String fileName = "";

                if (resultArray != null) {
                    JSONObject oneceJsonObj = resultArray.getJSONObject(0);
                    if (oneceJsonObj != null) {
                        fileName = resultArray.getJSONObject(0).getString("FilePath");
                    }
                }

                if (fileName != null && fileName.length() > 0) {

                    app.pop(getActivity(), R.string.UploadPhoto_successful);

                    if (onecePicTyep == 1) {
                        fapiaoNumber ++;
                    }

                    oneceClaimInfon.setFilePath(fileName);

                    /* 上传图片成功创建图片请求类 */
                    CreateFileLeveImg uploadPhotoEntity = new CreateFileLeveImg();
                    // The new item keeps the local URI for display and the server path as its
                    // identity.
                    uploadPhotoEntity.setImgUri(upload_uri);
                    uploadPhotoEntity.setImgPath(fileName);
                    // 0 and -1 fill the front and back ID-card slots in both the application
                    // object and the state. Any other type goes into the map under its server
                    // path, and the new item is inserted at index 0 of the pending group, ahead of
                    // the add placeholder.
                    switch (onecePicTyep) {

                        case 0:
                            app.aibaoIdcardUploadA = fileName;
                            uploadPhotoEntity.setPicType(PIC_IDCARD_TYPE);
                            idcardAimg.setImageURI(upload_uri);
                            picUploadState.claimInfonIdcardA = oneceClaimInfon;
                            picUploadState.idcardAUri = upload_uri;
                            break;
                        case -1:
                            app.taibaoIdcardUploadB = fileName;
                            uploadPhotoEntity.setPicType(PIC_IDCARD_TYPE);
                            idcardBimg.setImageURI(upload_uri);
                            picUploadState.claimInfonIdcardB = oneceClaimInfon;
                            picUploadState.idcardBUri = upload_uri;
                            break;
                        default:
                            picUploadState.claimInfonMap.put(fileName, oneceClaimInfon);
                            uploadPhotoEntity.setPicType(onecePicTyep);
                            ((CreateFileLeve0)uploadFileAdapter.getData().get(oneceParentPosition)).addSubItem(0, uploadPhotoEntity);
                            uploadFileAdapter.refresh(oneceParentPosition, uploadPhotoEntity);
                            break;
                    }

                } else {
                    //重新上传提示
                    AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
                    // A retry resends the kept bitmap and URI. The onece fields are unchanged, so
                    // the result goes to the same target; cancelling closes the prompt and
                    // navigates back.
                    ab.setMessage("图片上传失败，是否重新上传？");
                    ab.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uploadPhoto(upload_bm, upload_uri);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().onBackPressed();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    ab.create().show();
                }

            }

        }, new App.CallbackString() {
            @Override
            public void run(String strResult) {
                // A transport or server error only shows the returned message; nothing is
                // recorded.
                CustomProgressDialog.dismissDialog();
                app.pop(getActivity(), strResult);
            }
        });

    }

    private void onAddFromCamera() {
        dispatchTakePictureIntent();
    }

    /**
     * Names the file JPEG_ plus a yyyyMMdd_HHmmss stamp; createTempFile adds generated characters
     * before ".jpg", so two shots in the same second still get distinct files. It goes in the
     * app-specific external pictures directory.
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

    /* Intent拍照 */
    private void dispatchTakePictureIntent() {
        // Does nothing when no activity can handle image capture. The FileProvider authority
        // string must match a provider declared for it, or getUriForFile throws.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
                app.pop(getActivity(), R.string.Global_system_error);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera writes the full image to this file and returns no URI, so the path is
                // recorded before the camera activity starts.
                photoFromCameraPath = photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getActivity(),
                                "com.fenvotor.march.insuranceclaims.fileProvider",
                                photoFile));
                startActivityForResult(takePictureIntent, REQ_CAMERA);
            }
        }
    }


    /* 相册选取图片 */
    private void onAddFromGallery() {
        // GET_CONTENT limited to JPEG images; the chosen URI comes back in the result intent's
        // data.
        final Intent intent = new Intent();
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQ_GALLERY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the camera target path so it survives process or fragment recreation while the
        // camera app is in front.
        outState.putString("photoFromCameraPath", photoFromCameraPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A camera result is read from the recorded file and a gallery result from the returned
        // URI; cancellations and other request codes return here.
        if (requestCode == REQ_CAMERA && resultCode == Activity.RESULT_OK) {
            upload_uri = Uri.fromFile(new File(photoFromCameraPath));
        } else if (requestCode == REQ_GALLERY && resultCode == Activity.RESULT_OK) {
            upload_uri = data.getData();
        } else
            return;
        try {
            // Scales the image, applies the rotating saturation value, shows the progress dialog,
            // and starts the upload through the handler after 500 ms.
            this.upload_bm = SaturationPicture(Util.getLocalScaledBitmap(upload_uri));
            CustomProgressDialog.show(getActivity(), UPLOADING, false, null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(upload_finish);
                }
            }, 500);
        } catch (NullPointerException e) {
            // A NullPointerException thrown while loading or scaling the bitmap ends here and
            // shows a generic error instead of uploading.
            e.printStackTrace();
            app.pop(getActivity(), R.string.Global_system_error);
        }
        if (requestCode == 0 && resultCode == 1) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Created in the instance initializer below with a callback that starts the upload for message
     * upload_finish.
     */
    Handler handler;
    /**
     * Message code posted by onActivityResult to start uploadPhoto.
     */
    private final int upload_finish = 1;

    /* 饱和度 */
    private float saturation = 1.0f;

    /* 设置图片饱和度 */
    private Bitmap SaturationPicture(Bitmap bitmap) {
        // Draws the source onto a new bitmap of the same size and config through a saturation
        // color filter with an identity matrix, so only the colours change.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        Matrix matrix = new Matrix();
        Bitmap mDstBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(mDstBmp);
        canvas.drawBitmap(bitmap, matrix, paint);
        // The value just used is advanced here, so the next picture gets a slightly stronger
        // saturation until the wrap to 1.0.
        saturation += 0.1f;
        if (saturation >= 1.5f) {
            saturation = 1.0f;
        }
        return mDstBmp;
    }

    {
        // Handler(Callback) binds to the Looper of the thread constructing the fragment. Message
        // 10 dismisses the progress dialog and shows a network warning toast.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == upload_finish) {
                    uploadPhoto(upload_bm, upload_uri);
                } else if (msg.what == 10) {
                    CustomProgressDialog.dismissDialog();
                    ToastTools.showShort(getActivity(), "统检测到您的网络不稳定，请先保存再继续上传。");
                }
                return false;
            }
        });
    }

    @Override
    public void onAdditionOk(SH_UploadEntity.ClaimInfon claimInfon) {

        // The entry for this file path must already be in the map from a successful list upload,
        // or get returns null and the unboxing throws. Its server Type is copied over because the
        // incoming record replaces the stored one.
        int oldType = picUploadState.claimInfonMap.get(claimInfon.getFilePath()).getType();
        claimInfon.setType(oldType);
        picUploadState.claimInfonMap.put(claimInfon.getFilePath(), claimInfon);
        ((CreateFileLeveImg)uploadFileAdapter.getRealDatas().get(oneceUpdatePosition)).setAddAdditionData(true);
        uploadFileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards visibility changes to the analytics tracker.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the analytics tracker.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the visibility hint to the analytics tracker.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Holds what must survive view recreation: the adapter's group list, non-ID uploads keyed by
     * server path, and both ID-card records with their local URIs.
     */
    class PicUploadState {

        int oldUploadType;
        int oldUoloadModel;
        List<MultiItemEntity> adapterDatas = new ArrayList<>();
        /**
         * Keyed by the server FilePath returned from UploadTempFile, the same key used by
         * onDeletePic and onAdditionOk.
         */
        private Map<String, SH_UploadEntity.ClaimInfon> claimInfonMap = new HashMap<>(32);

        SH_UploadEntity.ClaimInfon claimInfonIdcardA;
        SH_UploadEntity.ClaimInfon claimInfonIdcardB;
        Uri idcardAUri;
        Uri idcardBUri;

        public PicUploadState() {

        }

        /**
         * Clears every upload result and the list but keeps oldUploadType and oldUoloadModel;
         * initData sets the type again straight after.
         */
        void reset() {
            adapterDatas.clear();
            claimInfonMap.clear();
            idcardAUri = null;
            idcardBUri = null;
            claimInfonIdcardA = null;
            claimInfonIdcardB = null;
        }
    }

}
