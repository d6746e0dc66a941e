/*
 * Collects the claim documents for one upload step: two ID card slots plus a grid of document
 * groups, each picture sent as a Base64 JPEG to the UploadTempFile service. onUploadPic records
 * which slot was tapped and shows the camera or gallery choice. onActivityResult turns the picked
 * image into a bitmap, or a list of paths, and hands it to the Handler, which runs the matching
 * uploadPhoto overload. On success the returned server FilePath is stored as a ClaimInfon in
 * PicUploadState, which outlives view recreation and holds the adapter's list. The next button
 * checks that required groups are filled, copies the records into the host activity's
 * sh_uploadEntity and calls onNextStep(3).
 */
package com.altetra.sh_canlian;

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
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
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

public class PicUploadFragment extends Fragment implements OnSHItemClickListener, View.OnClickListener, OnAdditionListener {
    /**
     * Host activity, cast in onCreate; it supplies fapiaoType, uploadModel, fapiaoNumberLimit and
     * the sh_uploadEntity that the next button fills, so the fragment only works inside
     * SH_CanlianUploadActivity.
     */
    private SH_CanlianUploadActivity sh_canlianUploadActivity;
    /**
     * Built once in onCreate; its callback writes the chosen date into the group at adapter index
     * 0.
     */
    DatePickerDialog datePicker;
    Dialog dlg_getPhoto, dlg_confirmLeave;
    /**
     * Request codes that onActivityResult uses to tell the camera, single gallery pick and
     * multi-image selector results apart.
     */
    public static final int REQ_CAMERA = 1;
    public static final int REQ_GALLERY = 2;
    public static final int REQ_MIS = 3;// 获得被选中的图片的url
    App app;
    /**
     * photoFromCameraPath is saved in onSaveInstanceState and restored in onCreate, so a camera
     * result can still find its file after the fragment is recreated. UPLOAD_TMP starts as the
     * cache dir and is overwritten with each new camera temp file path.
     */
    String photoFromCameraPath, UPLOAD_TMP;
    /**
     * The pending single image: set in onActivityResult and read by the upload_finish message and
     * by the retry button, so a retry re-sends the same picture.
     */
    Uri upload_uri;
    Bitmap upload_bm;
    /**
     * Progress text shown by every upload path while a request is in flight.
     */
    protected final static String UPLOADING = "资料正在上传中，请稍后...";
    private UploadFileAdapter uploadFileAdapter;
    private OnNextStepListener onNextStepListener;
    private Button mNextBtn;
    /**
     * Paths returned by the multi-image selector; imgListIndex walks it one upload at a time.
     */
    private List<String> list;
    private RecyclerView mRecycleView;
    /**
     * Picture type codes written into groups and images. The literal values 4, 5 and 8 used in the
     * group builders share this numbering.
     */
    private int PIC_IDCARD_TYPE = 0;
    private int PIC_FAPIAO_TYPE = 1;
    private int PIC_CHUYUAN_TYPE = 2;
    private int PIC_DEATHÇ_TYPE = 3;
    private int PIC_HUOHUA_TYPE = 4;
    private int PIC_HUKOU_TYPE = 5;
    private int PIC_SOUYIREN_TYPE = 6;
    private int PIC_OHTER_TYPE = 7;
    /**
     * Target of the current pick, set in onUploadPic and read when the upload result arrives. Only
     * one pick can be in progress, because a second tap overwrites these values. The start value
     * -2 falls into the default branch of the Type switch.
     */
    private int onecePicTyep = -2;
    private int oneceParentPosition = -1;
    private int onecePosition = -1;
    /**
     * Adapter position of the image whose extra data is being edited, set in onAddition and used
     * by onAdditionOk.
     */
    private int oneceUpdatePosition = -1;
    private int dateSelectType = -1;
    /**
     * Death date text in the form year年month月day日. The empty string means not chosen yet, and the
     * next button blocks on that for fapiaoType 4.
     */
    private String dieDateString = "";
    private ImageView idcardAimg;
    private ImageView idcardBimg;
    private int[] picCountLog = {0, 0, 0, 0, 0, 0, 0};
    private PicUploadState picUploadState;
    private boolean isRsumePage = false;
    /**
     * Count of pictures uploaded as type 1 and still present: incremented on a confirmed upload,
     * decremented when a type 1 picture is deleted, reset in initData. For PCompanyID 65 it is
     * compared with the host's fapiaoNumberLimit.
     */
    private int fapiaoNumber = 0;
    public PicUploadFragment() {

    }
    /**
     * Forwards the resume to the analytics SDK's fragment tracking.
     */
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
    /**
     * State that must outlive the fragment's view: the adapter's item list, the map from server
     * FilePath to ClaimInfon, both ID card records and local URIs, and the upload type and model
     * the list was built for. The adapter is given adapterDatas itself, so items added through the
     * adapter are kept here too.
     */
    class PicUploadState{
        int oldUploadType;
        int oldUoloadModel;
        Uri idcardAUri;
        Uri idcardBUri;
        SH_UploadEntity.ClaimInfon claimInfonIdcardA;
        SH_UploadEntity.ClaimInfon claimInfonIdcardB;
        public PicUploadState() {
            adapterDatas = new ArrayList<>();
            // Keyed by the server FilePath, so deleting an image or attaching extra data finds its
            // record by that path.
            claimInfonMap = new HashMap<>(32);
        }
        List<MultiItemEntity> adapterDatas;
        private Map<String, SH_UploadEntity.ClaimInfon> claimInfonMap;
        /**
         * Clears the content but not oldUploadType or oldUoloadModel; initData sets those right
         * after calling this.
         */
        void reset(){
            this.adapterDatas.clear();
            this.claimInfonMap.clear();
            idcardAUri=null;
            idcardBUri=null;
            claimInfonIdcardA = null;
            claimInfonIdcardB = null;
        }
    }

    /**
     * Sets up everything that does not depend on the view: state, host references, date picker,
     * the ID card prefetch and the photo source dialog. initIDCard runs here, before any ImageView
     * exists, and its Glide calls use idcardAimg and idcardBimg once the response arrives.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file path so that onActivityResult can build its URI after
        // recreation.
        if (savedInstanceState != null)
            photoFromCameraPath = savedInstanceState.getString("photoFromCameraPath");
        // Creates the state only if this instance has none yet.
        createState();
        sh_canlianUploadActivity = (SH_CanlianUploadActivity) getActivity();
        app = ((App) getActivity().getApplication());
        UPLOAD_TMP = getActivity().getCacheDir().getAbsolutePath();
        datePicker = new DatePickerDialog(getActivity(), (view, year, month, dayOfMonth) ->
        {
            // DatePicker months are 0-based, so month index 0 is written as 1月.
            dieDateString = year + "年" + (month + 1) + "月" + dayOfMonth + "日";
            // Assumes adapter item 0 is a CreateFileLeve0 group; for fapiaoType 4 without
            // PCompanyID 277 or 295 that is the death certificate group, which displays this date.
            CreateFileLeve0 data = (CreateFileLeve0) uploadFileAdapter.getData().get(0);
            data.setOtherData(dieDateString);

            uploadFileAdapter.notifyDataSetChanged();
        }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        Date date = new Date();
        long l = date.getTime();
        // Passes the current time in milliseconds to JunlUtils.getMaxDatePickerNoshow together
        // with the picker.
        JunlUtils.getMaxDatePickerNoshow(datePicker, l);
        initIDCard(app);

        // Two choices: camera, which first needs the CAMERA permission and otherwise asks for it
        // with code 1001, and gallery. Each choice is also reported to analytics.
        dlg_getPhoto = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.UploadPhoto_upload)
                .setMessage(R.string.UploadPhoto_upload_method)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.UploadPhoto_camera, (dialog, which) -> {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        onAddFromCamera();
                    } else {
                        // The answer comes back to onRequestPermissionsResult, which opens the
                        // camera only if the permission was granted.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1001);
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).setNegativeButton(R.string.UploadPhoto_gallery, (dialog, which) -> {
                    onAddFromGallery();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).create();

    }

    /**
     * Only for PCompanyID 277 or 295: fetches ID card images already on file so that the user need
     * not upload them again. ImageSecType 1 fills the front and 2 fills the back, each as a Type 3
     * record holding both the relative FilePath and the full URL. Entries with any other
     * ImageSecType are ignored.
     */
    public void initIDCard(App app) {
        if(app.me.PCompanyID==277||app.me.PCompanyID==295) {
            JSONObject j = new JSONObject();
            j.put("Token", app.HY_TPA_TOKEN);
            app.post("GetInsuredClaimInfo", j, new App.CallbackJson() {
                @Override
                public void json(JSONObject result) {
                    // Both callbacks dismiss any progress dialog before handling the result.
                    CustomProgressDialog.dismissDialog();
                    JSONArray array = result.getJSONArray("InsuredIDCardFile");
                    if (array != null && array.size() > 0) {
                        for (JSONObject a : array.toJavaList(JSONObject.class)) {
                            if (a.getIntValue("ImageSecType") == 1) {
                                SH_UploadEntity.ClaimInfon c = new SH_UploadEntity.ClaimInfon();
                                c.setSecType(1);
                                c.setType(3);
                                c.setFilePath(a.getString("FilePath"));
                                c.setUrl(a.getString("FullFilePath"));
                                // Stored in the retained state, so onViewCreated can reload the
                                // image from getUrl() after the view is rebuilt.
                                picUploadState.claimInfonIdcardA =c;
                                Glide.with(sh_canlianUploadActivity)
                                        .load(a.getString("FullFilePath"))
                                        .into(idcardAimg);
                            } else if (a.getIntValue("ImageSecType") == 2) {

                                SH_UploadEntity.ClaimInfon c = new SH_UploadEntity.ClaimInfon();
                                c.setSecType(2);
                                c.setType(3);
                                c.setUrl(a.getString("FullFilePath"));
                                c.setFilePath(a.getString("FilePath"));
                                picUploadState.claimInfonIdcardB =c;
                                Glide.with(sh_canlianUploadActivity)
                                        .load(a.getString("FullFilePath"))
                                        .into(idcardBimg);
                            }
                        }
                        // Shown only when at least one entry came back, telling the user to upload
                        // again if the ID card has changed.
                        app.pop(getActivity(),"如您身份证更新请重新上传。");
                    }
                }
            }, new App.CallbackS() {
                @Override
                public void on(String statusText) {
                    CustomProgressDialog.dismissDialog();
                    app.pop(getActivity(), statusText);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1001, from the camera choice, is handled here. The storage request in
        // onAddFromGallery is made on the activity and its answer goes to the activity.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onAddFromCamera();
            } else {
                ToastTools.showShort(getActivity(), "获取相机权限失败。");
            }
        }
    }

    public OnNextStepListener getOnNextStepListener() {
        return onNextStepListener;
    }

    public void setOnNextStepListener(OnNextStepListener onNextStepListener) {
        this.onNextStepListener = onNextStepListener;
    }
    /**
     * Message codes for the Handler: 1 uploads the single pending bitmap and 2 uploads list item
     * imgListIndex. Code 10 is sent by onUploadPic.
     */
    final private int upload_finish = 1;
    final private int upload_list = 2;
    /**
     * Created with the looper of the thread that constructs the fragment. Each upload is started
     * from here instead of directly, and onActivityResult delays the first message by 500 ms.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == upload_finish) {
                uploadPhoto(upload_bm, upload_uri);
            }
            else if (msg.what == upload_list) {
                uploadPhoto(list.get(imgListIndex));
            }
            else if(app.me.PCompanyID ==65&&msg.what ==10){
                CustomProgressDialog.dismissDialog();
                ToastTools.showShort(getActivity(), "统检测到您的网络不稳定，请先保存再继续上传。");
            }
            return false;
        }
    });
    /**
     * Index into list of the file now being uploaded; reset to 0 for each new multi-select result.
     */
    private int imgListIndex = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sh_canlian_pic_upload, container, false);
        initView(root);
        return root;
    }

    /**
     * Rebuilds the adapter on every view creation from the retained list, so groups and images
     * uploaded earlier reappear. initData replaces that list only if the host's type or model
     * changed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(sh_canlianUploadActivity.fapiaoType);
        uploadFileAdapter = new UploadFileAdapter(picUploadState.adapterDatas, app);
        uploadFileAdapter.setOnSHItemClickListener(this);
        uploadFileAdapter.setFapiaoType(picUploadState.oldUploadType);
        // NORMAL_TYPE shows the extra-data entry and model 3 hides it; any other model keeps the
        // adapter's default.
        if(picUploadState.oldUoloadModel==SH_CanlianUploadActivity.NORMAL_TYPE) {
            uploadFileAdapter.setShowAddition(true);
        }
        if(picUploadState.oldUoloadModel==3) {
            uploadFileAdapter.setShowAddition(false);
        }
        FadeInAnimator animator = new FadeInAnimator(new OvershootInterpolator(1f));
        mRecycleView.setItemAnimator(animator);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // View type 1, the image cells, takes one of the 3 columns, so thumbnails sit three to a
        // row. Every other type, such as a group header, spans the whole row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = uploadFileAdapter.getItemViewType(position);
                return (type == 1) ? 1 : manager.getSpanCount();
            }
        });
        mRecycleView.setAdapter(uploadFileAdapter);
        mRecycleView.setLayoutManager(manager);
        // Expands all groups so their image sub-items are listed without a tap.
        uploadFileAdapter.expandAll();

        // Local URIs from this session are shown first. A record that also has a remote URL, such
        // as one from initIDCard, then loads that URL over it through Glide.
        if(picUploadState!=null) {
            if (picUploadState.idcardAUri != null) {
                idcardAimg.setImageURI(picUploadState.idcardAUri);
            }
            if (picUploadState.idcardBUri != null) {
                idcardBimg.setImageURI(picUploadState.idcardBUri);
            }
            if (picUploadState.claimInfonIdcardA != null&& picUploadState.claimInfonIdcardA.getUrl() != null) {
                Glide.with(sh_canlianUploadActivity)
                        .load(picUploadState.claimInfonIdcardA.getUrl())
                        .into(idcardAimg);
            }
            if (picUploadState.claimInfonIdcardB != null&& picUploadState.claimInfonIdcardB.getUrl() != null) {
                Glide.with(sh_canlianUploadActivity)
                        .load(picUploadState.claimInfonIdcardB.getUrl())
                        .into(idcardBimg);
            }
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns early when the retained list was already built for the host's current fapiaoType and
     * uploadModel, keeping what was uploaded. Otherwise it clears everything and builds one group
     * per document kind, each holding one add placeholder whose parentPosition is the group's
     * index. The next button counts on that placeholder: a group with fewer than 2 sub-items has
     * nothing uploaded. A fapiaoType outside 1 to 4 leaves the list empty.
     */
    private void initData(int fapiaoType) {
        if(sh_canlianUploadActivity.fapiaoType == picUploadState.oldUploadType&&sh_canlianUploadActivity.uploadModel==picUploadState.oldUoloadModel){
            return;
        }
        picUploadState.reset();
        picUploadState.oldUploadType = fapiaoType;
        picUploadState.oldUoloadModel = sh_canlianUploadActivity.uploadModel;
        fapiaoNumber = 0;
        // PCompanyID 277 and 295 get their own titles and type codes from taiShangData.
        if(app.me.PCompanyID==277||app.me.PCompanyID==295) {
            taiShangData(fapiaoType);
            return;
        }
        switch (fapiaoType) {
            // Example: fapiaoType 1 gives three groups: invoice (type 1), medical record (type 8)
            // and other (type 7). Only the last may stay empty at the next step.
            case 1:
                for (int f = 0; f < 3; f++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg c = new CreateFileLeveImg();
                    c.setAdd(true);
                    c.setParentPosition(f);
                    switch (f) {
                        case 0:
                            c.setPicType(PIC_FAPIAO_TYPE);
                            createFileLeve0.setTitle("发票");
                            createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                            break;
                        case 1:
                            c.setPicType(8);
                            createFileLeve0.setTitle("病例");
                            createFileLeve0.setPicType(8);
                            break;
                        case 2:
                            c.setPicType(PIC_OHTER_TYPE);
                            createFileLeve0.setTitle("其它");
                            createFileLeve0.setPicType(PIC_OHTER_TYPE);
                            break;
                    }
                    createFileLeve0.addSubItem(c);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
            // Cases 2 and 3 build the same three groups: invoice, discharge summary and other.
            case 2:
                for (int f = 0; f < 3; f++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg c = new CreateFileLeveImg();
                    c.setAdd(true);
                    c.setParentPosition(f);
                    switch (f) {
                        case 0:
                            c.setPicType(PIC_FAPIAO_TYPE);
                            createFileLeve0.setTitle("发票");
                            createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                            break;
                        case 1:
                            c.setPicType(PIC_CHUYUAN_TYPE);
                            createFileLeve0.setTitle("出院小结");
                            createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                            break;
                        case 2:
                            c.setPicType(PIC_OHTER_TYPE);
                            createFileLeve0.setTitle("其它");
                            createFileLeve0.setPicType(PIC_OHTER_TYPE);
                            break;
                    }
                    createFileLeve0.addSubItem(c);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
            case 3:
                for (int f = 0; f < 3; f++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg c = new CreateFileLeveImg();
                    c.setAdd(true);
                    c.setParentPosition(f);
                    switch (f) {
                        case 0:
                            c.setPicType(PIC_FAPIAO_TYPE);
                            createFileLeve0.setTitle("发票");
                            createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                            break;
                        case 1:
                            c.setPicType(PIC_CHUYUAN_TYPE);
                            createFileLeve0.setTitle("出院小结");
                            createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                            break;
                        case 2:
                            c.setPicType(PIC_OHTER_TYPE);
                            createFileLeve0.setTitle("其它");
                            createFileLeve0.setPicType(PIC_OHTER_TYPE);
                            break;
                    }
                    createFileLeve0.addSubItem(c);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
            // Five groups in this order: death certificate, cremation, household deregistration,
            // beneficiary proof, then other. The death date picker writes into group 0.
            case 4:
                for (int f = 0; f < 5; f++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg c = new CreateFileLeveImg();
                    c.setAdd(true);
                    c.setParentPosition(f);
                    switch (f) {
                        case 0:
                            c.setPicType(PIC_DEATHÇ_TYPE);
                            createFileLeve0.setTitle("医学死亡证明");
                            createFileLeve0.setPicType(PIC_DEATHÇ_TYPE);
                            break;
                        case 1:
                            c.setPicType(PIC_HUOHUA_TYPE);
                            createFileLeve0.setTitle("火化证明");
                            createFileLeve0.setPicType(PIC_HUOHUA_TYPE);
                            break;
                        case 2:
                            c.setPicType(PIC_HUKOU_TYPE);
                            createFileLeve0.setTitle("户口注销证明");
                            createFileLeve0.setPicType(PIC_HUKOU_TYPE);
                            break;
                        case 3:
                            c.setPicType(PIC_SOUYIREN_TYPE);
                            createFileLeve0.setTitle("受益人相关证明");
                            createFileLeve0.setPicType(PIC_SOUYIREN_TYPE);
                            break;
                        case 4:
                            c.setPicType(PIC_OHTER_TYPE);
                            createFileLeve0.setTitle("其它");
                            createFileLeve0.setPicType(PIC_OHTER_TYPE);
                            break;
                    }
                    createFileLeve0.addSubItem(c);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
        }
    }
    /**
     * Group layout for PCompanyID 277 and 295, for fapiaoType 1 to 5, built the same way as in
     * initData. The last group uses type 7 in cases 1 and 2, but type 5 in cases 3 and 4 and type
     * 4 in case 5. Since the next button exempts only type 7, the last group is required in cases
     * 3 to 5. Any other fapiaoType leaves the list empty.
     */
    private void taiShangData(int fapiaoType){
        switch (fapiaoType) {
            case 1:
                for (int f = 0; f < 3; f++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg c = new CreateFileLeveImg();
                    c.setAdd(true);
                    c.setParentPosition(f);
                    switch (f){
                        case 0:
                            c.setPicType(PIC_FAPIAO_TYPE);
                            createFileLeve0.setTitle("发票原件");
                            createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                            break;
                        case 1:
                            // Type 8 also makes onAddFromGallery open the multi-image selector for
                            // these companies.
                            c.setPicType(8);
                            createFileLeve0.setTitle("门急诊病历");
                            createFileLeve0.setPicType(8);
                            break;
                        case 2:
                            c.setPicType(PIC_OHTER_TYPE);
                            createFileLeve0.setTitle("其他（费用清单明细，检查报告单等）");
                            createFileLeve0.setPicType(PIC_OHTER_TYPE);
                            break;
                    }
                    createFileLeve0.addSubItem(c);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
            case 2:
                for (int f = 0; f < 3; f++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg c = new CreateFileLeveImg();
                    c.setAdd(true);
                    c.setParentPosition(f);
                    switch (f){
                        case 0:
                            c.setPicType(PIC_FAPIAO_TYPE);
                            createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                            createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                            break;
                        case 1:
                            c.setPicType(PIC_CHUYUAN_TYPE);
                            createFileLeve0.setTitle("住院资料（完整住院病历）");
                            createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                            break;
                        case 2:
                            c.setPicType(PIC_OHTER_TYPE);
                            createFileLeve0.setTitle("其他（费用清单明细，检查报告单等）");
                            createFileLeve0.setPicType(PIC_OHTER_TYPE);
                            break;
                    }
                    createFileLeve0.addSubItem(c);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
            case 3:
                for (int f = 0; f < 3; f++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg c = new CreateFileLeveImg();
                    c.setAdd(true);
                    c.setParentPosition(f);
                    switch (f){
                        case 0:
                            c.setPicType(PIC_FAPIAO_TYPE);
                            createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                            createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                            break;
                        case 1:
                            c.setPicType(PIC_CHUYUAN_TYPE);
                            createFileLeve0.setTitle("住院资料（完整住院病历）");
                            createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                            break;
                        case 2:
                            c.setPicType(5);
                            createFileLeve0.setTitle("其他（费用清单明细，检查报告单等）");
                            createFileLeve0.setPicType(5);
                            break;
                    }
                    createFileLeve0.addSubItem(c);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
            case 4:
                for (int f = 0; f < 3; f++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg c = new CreateFileLeveImg();
                    c.setAdd(true);
                    c.setParentPosition(f);
                    switch (f){
                        case 0:
                            c.setPicType(PIC_FAPIAO_TYPE);
                            createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                            createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                            break;
                        case 1:
                            c.setPicType(PIC_CHUYUAN_TYPE);
                            createFileLeve0.setTitle("住院资料（完整住院病历）");
                            createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                            break;
                        case 2:
                            c.setPicType(5);
                            createFileLeve0.setTitle("其它证明和资料（意外事故证明）");
                            createFileLeve0.setPicType(5);
                            break;
                    }
                    createFileLeve0.addSubItem(c);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;
            case 5:
                for (int f = 0; f < 3; f++) {
                    CreateFileLeve0 createFileLeve0 = new CreateFileLeve0();
                    CreateFileLeveImg c = new CreateFileLeveImg();
                    c.setAdd(true);
                    c.setParentPosition(f);
                    switch (f){
                        case 0:
                            c.setPicType(PIC_FAPIAO_TYPE);
                            createFileLeve0.setTitle("医保基本医疗报销结算单原件、医疗费发票原件（如原件被医保留存可提供发票复印件）");
                            createFileLeve0.setPicType(PIC_FAPIAO_TYPE);
                            break;
                        case 1:
                            c.setPicType(PIC_CHUYUAN_TYPE);
                            createFileLeve0.setTitle("住院资料（完整住院病历）");
                            createFileLeve0.setPicType(PIC_CHUYUAN_TYPE);
                            break;
                        case 2:
                            c.setPicType(4);
                            createFileLeve0.setTitle("病理检查报告（或血液检验及其它科学方法检验报告的疾病诊断证明书）");
                            createFileLeve0.setPicType(4);
                            break;
                    }
                    createFileLeve0.addSubItem(c);
                    picUploadState.adapterDatas.add(createFileLeve0);
                }
                break;

        }


    }
    /**
     * Binds the views used later and sends clicks on the next button and both ID card images to
     * onClick.
     */
    private void initView(View view) {
        this.mRecycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        this.mNextBtn = (Button) view.findViewById(R.id.nextBtn);
        idcardAimg = (ImageView)view.findViewById(R.id.idcardAimg);
        idcardBimg = (ImageView)view.findViewById(R.id.idcardBimg);
        this.mNextBtn.setOnClickListener(this);
        idcardAimg.setOnClickListener(this);
        idcardBimg.setOnClickListener(this);
    }

    /**
     * The ID card images start a pick with picture type 0 for the front and -1 for the back; the
     * uploadPhoto switches map those two values to the ID card fields. The next button validates
     * in this order: front, back, groups, death date, then invoice data while copying.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idcardAimg:
                onUploadPic(0,-1,-1);
                break;
            case R.id.idcardBimg:
                onUploadPic( -1,-1,-1);
                break;
            case R.id.nextBtn:
                if(onNextStepListener!=null){
                    // Each early return reports the click to analytics itself, because the call at
                    // the end of the method is skipped.
                    if(picUploadState.claimInfonIdcardA == null){
                        ToastTools.showShort(getActivity(), "请上传身份证正面照片");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if(picUploadState.claimInfonIdcardB == null){
                        ToastTools.showShort(getActivity(), "请上传身份证反面照片");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // A group with fewer than 2 sub-items holds only its add placeholder. Example:
                    // with the invoice group holding just its placeholder, the toast asks for that
                    // group's title.
                    for(MultiItemEntity m:uploadFileAdapter.getRealDatas()){
                        if(m instanceof CreateFileLeve0){
                            CreateFileLeve0  m1 = (CreateFileLeve0)m;
                            if(m1.getPicType()!=PIC_OHTER_TYPE) {
                                if(m1.getSubItems().size()<2){
                                    ToastTools.showShort(getActivity(), "请上传"+m1.getTitle());
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                            }
                        }
                    }
                    // The death date is required only for fapiaoType 4 without PCompanyID 277 or
                    // 295, matching the groups that initData builds for that type.
                    if(sh_canlianUploadActivity.fapiaoType == 4&&(app.me.PCompanyID!=277&&app.me.PCompanyID!=295)){
                        if(dieDateString.equals("")){
                            ToastTools.showShort(getActivity(), "请选择身故日期");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        sh_canlianUploadActivity.sh_uploadEntity.setDieDate(dieDateString);
                    }
                    // Reuses and clears the existing list, so pressing next twice does not add
                    // every record twice.
                    if(sh_canlianUploadActivity.sh_uploadEntity.getPicInfos()==null){
                        sh_canlianUploadActivity.sh_uploadEntity.setPicInfos(new ArrayList<>());
                    }else {
                        sh_canlianUploadActivity.sh_uploadEntity.getPicInfos().clear();
                    }
                    // Records come out in HashMap key order, not upload order; the ID card records
                    // are appended after them.
                    Iterator iterator = picUploadState.claimInfonMap.keySet().iterator();
                    while (iterator.hasNext()){
                        SH_UploadEntity.ClaimInfon c = null;
                        try {
                            // Copies each record, so the suffix added below leaves the stored one
                            // unchanged. Example: stored ReceiptNo A1 is sent as A1jt on every
                            // press, never as A1jtjt.
                            c = (SH_UploadEntity.ClaimInfon)picUploadState.claimInfonMap.get(iterator.next()).clone();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        // When the extra-data entry is shown, each Type 0 record (an upload made
                        // with picture type 1) must have a receipt number from the extra-data
                        // sheet. PicInfos may be partly filled at this return; the next press
                        // clears it first.
                        if(uploadFileAdapter.isShowAddition()&&c.getType()==0&&c.getReceiptNo()==null){
                            ToastTools.showShort(getActivity(), "有发票未添加数据");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Insure type "2" gets jt appended to each receipt number that is present.
                        if("2".equals(sh_canlianUploadActivity.sh_uploadEntity.getInsureType())&&c.getReceiptNo()!=null){
                            c.setReceiptNo(c.getReceiptNo()+"jt");
                        }
                        sh_canlianUploadActivity.sh_uploadEntity.getPicInfos().add(c);
                    }
                    sh_canlianUploadActivity.sh_uploadEntity.getPicInfos().add(picUploadState.claimInfonIdcardA);//身份证正面
                    sh_canlianUploadActivity.sh_uploadEntity.getPicInfos().add(picUploadState.claimInfonIdcardB);//反面
                    onNextStepListener.onNextStep(3);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Keeps the first PicUploadState for the fragment's whole lifetime, which is what lets uploads
     * survive view recreation.
     */
    private void createState() {
        if (picUploadState == null) {
            picUploadState = new PicUploadState();
        }
    }
    /**
     * Called by the adapter when an add cell is tapped, and by onClick for the ID cards. It stores
     * the target for the result handlers, then shows the photo source dialog. For PCompanyID 65
     * with picture type 1 at the limit, no dialog opens: the progress dialog shows and message 10
     * ends it after 2 seconds. Example: limit 3 with fapiaoNumber 3 is blocked, with 2 it is
     * allowed.
     */
    @Override
    public void onUploadPic(int picTypeEnum, int parentPosition, int position) {
        onecePicTyep = picTypeEnum;
        oneceParentPosition = parentPosition;
        onecePosition = position;
        if(onecePicTyep==1&&app.me.PCompanyID ==65&&fapiaoNumber>=sh_canlianUploadActivity.fapiaoNumberLimit){
            CustomProgressDialog.show(getActivity(), UPLOADING, false, null);
            handler.sendEmptyMessageDelayed(10,2000);
        }else {
            dlg_getPhoto.show();
        }
    }

    /**
     * Called by the adapter with the server path of a removed image. Removing a path that is not
     * in the map changes nothing, but a type 1 delete still lowers fapiaoNumber.
     */
    @Override
    public void onDeletePic(String filePath,int type) {
        if(type==1){
            fapiaoNumber--;
        }
        picUploadState.claimInfonMap.remove(filePath);
    }

    /**
     * Opens the extra-data bottom sheet for one uploaded image, pre-filled with its stored record
     * if one exists. fapiaoType 3 with uploadModel 1 uses the ZYJT sheet; every other case uses
     * the general sheet, given fapiaoType as its insure type. The result comes back through
     * onAdditionOk, which edits the item at the position stored here.
     */
    @Override
    public void onAddition(String filePath, int updatePosition) {
        oneceUpdatePosition = updatePosition;
        if(sh_canlianUploadActivity.fapiaoType==3&&sh_canlianUploadActivity.uploadModel==1){
            BottomAdditionDataForZYJTFragment bottomAdditionDataFragment = new BottomAdditionDataForZYJTFragment();
            bottomAdditionDataFragment.setFilePath(filePath);
            bottomAdditionDataFragment.setOnAdditionListener(this);
            if(picUploadState.claimInfonMap.get(filePath)!=null){
                bottomAdditionDataFragment.setClaimInfon(picUploadState.claimInfonMap.get(filePath));
            }
            bottomAdditionDataFragment.show(getFragmentManager(), "bottomZyjt");
        }else {
            BottomAdditionDataFragment bottomAdditionDataFragment = new BottomAdditionDataFragment();
            bottomAdditionDataFragment.setinsureType(sh_canlianUploadActivity.fapiaoType);
            bottomAdditionDataFragment.setFilePath(filePath);
            bottomAdditionDataFragment.setOnAdditionListener(this);
            if(picUploadState.claimInfonMap.get(filePath)!=null){
                bottomAdditionDataFragment.setClaimInfon(picUploadState.claimInfonMap.get(filePath));
            }
            bottomAdditionDataFragment.show(getFragmentManager(), "bottom");
        }
    }

    /**
     * The adapter calls this from the death date cell; the picked date returns through the
     * callback set in onCreate.
     */
    @Override
    public void onDieDateSelect() {
        datePicker.show();
    }

    /**
     * Uploads the single picture from the camera or gallery: JPEG at quality 90, Base64 encoded as
     * a string. The upload counts as done only if Results[0].FilePath is non-empty. A failure
     * offers a retry of upload_bm and upload_uri or goes back, and a network error shows the
     * status text.
     */
    final void uploadPhoto(Bitmap bmp, Uri uri) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);// 质量压缩，把压缩后的数据存放到baos中
        byte[] bitmapBytes = Base64.encodeBase64(baos.toByteArray());
        String fileStream = new String(bitmapBytes);
        Util.getLocalScaledBitmap(uri, 256, getActivity());
        Log.e("UploadPhoto 拍照或者图片选择-->", String.valueOf(fileStream.length()));
        final JSONObject j = new JSONObject();
        SH_UploadEntity.ClaimInfon c = new SH_UploadEntity.ClaimInfon();
        // Maps the pending pic type to the server "Type": 1 sends 0, 2 to 8 send 2, and the ID
        // card sides 0 and -1 send 3. Any other value sends no Type and gives the record type 0.
        switch (onecePicTyep) {
            case 1:
                j.put("Type", 0);
                c.setType(0);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                j.put("Type", 2);
                c.setType(2);
                break;
            case 0://身份证
            case -1:
                j.put("Type", 3);
                c.setType(3);
                break;
            default:
                c.setType(0);
                break;
        }
        // Built after the Type switch, so the request always carries the image whatever Type it
        // has.
        j.put("FileStream", fileStream);
        app.post("UploadTempFile", j, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                CustomProgressDialog.dismissDialog();
                JSONArray array = result.getJSONArray("Results");
                String filePath = "";
                if (array != null && !array.isEmpty() && array.getJSONObject(0) != null) {
                    JSONObject jb = array.getJSONObject(0);
                    filePath = jb.getString("FilePath");
                }
                if (filePath != null && filePath.length() > 0) {
                    app.pop(getActivity(), R.string.UploadPhoto_successful);
                    // fapiaoNumber rises only after the server confirms the file, so a failed
                    // upload does not count toward the PCompanyID 65 limit.
                    if(onecePicTyep==1){
                        fapiaoNumber++;
                    }
                    c.setFilePath(filePath);
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setImgUri(upload_uri);
                    createFileLeveImg.setImgPath(filePath);
                    switch (onecePicTyep) {
                        case 0://身份证
                            createFileLeveImg.setPicType(PIC_IDCARD_TYPE);
                            idcardAimg.setImageURI(upload_uri);
                            // SecType 1 marks the front and 2 marks the back, the same values
                            // initIDCard uses for records fetched from the server.
                            c.setSecType(1);
                            picUploadState.claimInfonIdcardA=c;
                            picUploadState.idcardAUri = upload_uri;
                            break;
                        case -1:
                            createFileLeveImg.setPicType(PIC_IDCARD_TYPE);
                            idcardBimg.setImageURI(upload_uri);
                            c.setSecType(2);
                            picUploadState.claimInfonIdcardB=c;
                            picUploadState.idcardBUri = upload_uri;
                            break;
                        default:
                            picUploadState.claimInfonMap.put(filePath,c);
                            createFileLeveImg.setPicType(onecePicTyep);
                            ((CreateFileLeve0) uploadFileAdapter.getData().get(oneceParentPosition)).addSubItem(0, createFileLeveImg);
                            uploadFileAdapter.refresh(oneceParentPosition, createFileLeveImg);
                            break;
                    }
                } else {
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
                }
            }
        }, new App.CallbackS() {
            @Override
            public void on(String statusText) {
                CustomProgressDialog.dismissDialog();
                app.pop(getActivity(), statusText);
            }
        });
    }

    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }
    /**
     * Uploads one path from the multi-select list and, on success, queues the next. Decoding and
     * encoding sit inside the try, so any exception there, such as a file that fails to decode,
     * closes the progress dialog, shows an error and stops the batch without a request.
     */
    final void uploadPhoto(String picPath) {
        final JSONObject j = new JSONObject();
        SH_UploadEntity.ClaimInfon c = new SH_UploadEntity.ClaimInfon();
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(picPath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);// 质量压缩，把压缩后的数据存放到baos中
            byte[] bitmapBytes = Base64.encodeBase64(baos.toByteArray());
            String fileStream = new String(bitmapBytes);
            Log.e("UploadPhoto 拍照或者图片选择-->", String.valueOf(fileStream.length()));

            // Same Type mapping as the bitmap upload: 1 sends 0, 2 to 8 send 2, 0 and -1 send 3,
            // and anything else sends no Type with record type 0.
            switch (onecePicTyep) {
                case 1:
                    j.put("Type", 0);
                    c.setType(0);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    j.put("Type", 2);
                    c.setType(2);
                    break;
                case 0://身份证
                case -1:
                    j.put("Type", 3);
                    c.setType(3);
                    break;
                default:
                    c.setType(0);
                    break;
            }
            j.put("FileStream", fileStream);
        } catch (Exception e) {
            e.printStackTrace();
            CustomProgressDialog.dismissDialog();
            app.pop(getActivity(), R.string.Global_system_error);
            return;
        }

        app.post("UploadTempFile", j, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {

                // The next file is queued only after this result is stored, so a batch runs one
                // request at a time in list order. onecePicTyep and oneceParentPosition stay fixed
                // for the whole batch, so every file lands in the same group. The progress dialog
                // is dismissed only after the last file.
                JSONArray array = result.getJSONArray("Results");
                String filePath = "";
                if (array != null && array.getJSONObject(0) != null) {
                    JSONObject jb = array.getJSONObject(0);
                    filePath = jb.getString("FilePath");
                }
                if (filePath != null && filePath.length() > 0) {
                    if(onecePicTyep==1){
                        fapiaoNumber++;
                    }
                    c.setFilePath(filePath);
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setImgPath(filePath);
                    createFileLeveImg.setImgUrl(picPath);
                    switch (onecePicTyep) {
                        case 0://身份证
                            createFileLeveImg.setPicType(PIC_IDCARD_TYPE);
                            idcardAimg.setImageURI(upload_uri);
                            picUploadState.claimInfonIdcardA=c;
                            picUploadState.idcardAUri = upload_uri;
                            break;
                        case -1:
                            createFileLeveImg.setPicType(PIC_IDCARD_TYPE);
                            idcardBimg.setImageURI(upload_uri);
                            picUploadState.claimInfonIdcardB=c;
                            picUploadState.idcardBUri = upload_uri;
                            break;
                        default:
                            picUploadState.claimInfonMap.put(filePath,c);
                            createFileLeveImg.setPicType(onecePicTyep);
                            ((CreateFileLeve0) uploadFileAdapter.getData().get(oneceParentPosition)).addSubItem(0, createFileLeveImg);
                            uploadFileAdapter.refresh(oneceParentPosition, createFileLeveImg);
                            break;
                    }
                    // Example: with 3 paths, index 0 moves to 1 and 1 moves to 2; at 2, size - 1
                    // is not greater than 2, so the batch ends with the success message.
                    if (picPath != null && list.size() - 1 > imgListIndex) {
                        imgListIndex++;
                        handler.sendEmptyMessage(upload_list);
                    } else {
                        CustomProgressDialog.dismissDialog();
                        app.pop(getActivity(), R.string.UploadPhoto_successful);
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("图片上传失败，是否重新上传？");
                    CustomProgressDialog.dismissDialog();
                    builder.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The retry shows the progress dialog again and resends the same path;
                            // imgListIndex is unchanged, so the batch then carries on from this
                            // file.
                            CustomProgressDialog.show(getActivity(), UPLOADING, false, null);
                            uploadPhoto(picPath);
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
                }
            }
        }, new App.CallbackS() {
            @Override
            public void on(String statusText) {
                CustomProgressDialog.dismissDialog();
                app.pop(getActivity(), statusText);
            }
        });
    }

    /**
     * Turns a URI into a file system path. A null URI gives null. No scheme, or the file scheme,
     * gives the URI's path. The content scheme gives the MediaStore DATA column of the first row,
     * or null if there is no row or no such column. Any other scheme gives null. The cursor is
     * closed after it is read.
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

    private void onAddFromCamera() {
        dispatchTakePictureIntent();
    }

    /**
     * Makes a unique JPEG file in the app's external Pictures folder: the name is JPEG_, a
     * timestamp and _, and createTempFile adds more characters so that two files made in the same
     * second do not clash.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );

        UPLOAD_TMP = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera only if some activity can handle the capture intent. The photo goes to a
     * FileProvider URI with this app's authority, so the result intent carries no image, and
     * onActivityResult reads it from photoFromCameraPath. If the file cannot be created, the user
     * sees an error and the camera does not open.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                app.pop(getActivity(), "选择图片出错！");
            }
            if (photoFile != null) {
                photoFromCameraPath = photoFile.getAbsolutePath();
                Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.fenvotor.march.insuranceclaims.fileProvider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQ_CAMERA);
            }
        }
    }

    /**
     * For PCompanyID 277 or 295 and picture types 1, 2, 7 or 8, opens the multi-image selector for
     * up to 6 images with no camera entry, first asking for storage permission on Android M and
     * above. In that case the selector opens only when the permission is already held. Every other
     * pick, including the ID cards, uses a single image/jpeg ACTION_GET_CONTENT pick with
     * REQ_GALLERY.
     */
    private void onAddFromGallery() {
        if(app.me.PCompanyID==277||app.me.PCompanyID==295) {
            if(onecePicTyep==1||onecePicTyep==2||onecePicTyep==8|onecePicTyep==7) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (ActivityCompat.checkSelfPermission(sh_canlianUploadActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        //未开启存储权限
                        ActivityCompat.requestPermissions(sh_canlianUploadActivity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(sh_canlianUploadActivity, MultiImageSelectorActivity.class);
                        // 是否显示调用相机拍照
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 6);
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
                                MultiImageSelectorActivity.MODE_MULTI);
                        startActivityForResult(intent, REQ_MIS);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(sh_canlianUploadActivity, MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 6);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
                            MultiImageSelectorActivity.MODE_MULTI);
                    startActivityForResult(intent, REQ_MIS);
                }
                return;
            }
        }
        Intent intent = new Intent();
        intent.setType("image/jpeg");// 设置文件类型
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQ_GALLERY);
    }

    /**
     * Saves the camera file path, which the result needs after the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFromCameraPath", photoFromCameraPath);
    }

    /**
     * Camera and gallery results are scaled with Util.getLocalScaledBitmap, passed through
     * SaturationPicture and stored as the pending upload. After 500 ms the progress dialog shows
     * and message upload_finish starts the upload. A selector result stores the list, resets the
     * index and sends upload_list after the same delay. Any other request code, or a result that
     * is not OK, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CAMERA && resultCode == Activity.RESULT_OK) {
            // The file path comes from the field, not the intent, because EXTRA_OUTPUT was set
            // when the camera was launched.
            Uri uri = Uri.fromFile(new File(photoFromCameraPath));
            upload_uri = uri;
            try {
                upload_bm = SaturationPicture(Util.getLocalScaledBitmap(uri));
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
            Uri uri = data.getData();
            upload_uri = uri;
            try {
                upload_bm = SaturationPicture(Util.getLocalScaledBitmap(uri));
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
        } else {
            if (requestCode != REQ_MIS || resultCode != Activity.RESULT_OK) {
                return;
            }
            // 获取返回的图片列表
            list = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (list == null) {
                return;
            }
            try {
                imgListIndex = 0;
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

        if (requestCode == 0 && resultCode == 1) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Saturation for the next SaturationPicture call; it starts at 1, which leaves the colours
     * unchanged.
     */
    private float saturation = 1;


    // 按当前饱和度重绘一张新图，每次调用后饱和度递增，到1.5后回到1
    private Bitmap SaturationPicture(Bitmap bitmap) {
        // Draws the source onto a new bitmap of the same size and config through a saturation
        // colour filter; the source bitmap itself is not changed.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        Matrix matrix = new Matrix();
        Bitmap saturationBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(saturationBitmap);
        canvas.drawBitmap(bitmap, matrix, paint);
        saturation += 0.1f;
        if (saturation >= 1.5f) {
            saturation = 1f;
        }
        return saturationBitmap;
    }

    /**
     * Receives the data entered in the extra-data sheet. It keeps the Type from the record already
     * stored for that file path, then replaces the record and flags the image at
     * oneceUpdatePosition so the adapter shows it has data. It expects a record to be stored for
     * the path already, which is true for every uploaded group image.
     */
    @Override
    public void onAdditionOk(SH_UploadEntity.ClaimInfon claimInfon) {
        claimInfon.setType(picUploadState.claimInfonMap.get(claimInfon.getFilePath()).getType());
        picUploadState.claimInfonMap.put(claimInfon.getFilePath(), claimInfon);
        CreateFileLeveImg c = (CreateFileLeveImg)uploadFileAdapter.getRealDatas().get(oneceUpdatePosition);
        c.setAddAdditionData(true);
        uploadFileAdapter.notifyDataSetChanged();
    }

    /**
     * Forwards visibility changes to the analytics SDK's fragment tracking.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Forwards the user-visible hint to the analytics SDK as well.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
