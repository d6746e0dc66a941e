/*
 * Shows the pictures attached to one claim form in four collapsible sections, lets the user add or
 * delete them when the server allows editing, and submits the changes. onCreate fetches the form
 * with GetClaimFrom, sorts its entries by Type into display lists and keeps parallel copies, and
 * the adapters call back into onAddPic and the delete dialogs. Adding a picture goes from the
 * source dialog to the camera or gallery, then onActivityResult, then uploadPhoto, which posts the
 * image with UploadFile and appends the returned path to the lists of the section opened last. A
 * delete drops the entry from the shown list but keeps a stored one in the copy marked EditType 2.
 * The submit menu sends the copies with UpdateClaimFormsInfo.
 */
package com.altetra.view.compensate;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.altetra.entity.SmallBillDatailsBean;
import com.altetra.myview.StateView;
import com.altetra.myview.ZoomHeightGridView;
import com.altetra.tool.ToastTools;
import com.altetra.view.compensate.adapter.CompensateDatailsFileAdapter;
import com.altetra.view.compensate.adapter.OnAddPicListener;
import com.altetra.view.compensate.adapter.OnDeletePicListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.Util;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.view.PermissionsActivity;
import com.fenvotor.march.insuranceclaims.view.PermissionsChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;

/**
 * Keeps the per-screen state in instance fields, plus two static fields that every instance of
 * this screen shares.
 */
public class CompensateFileDatailsActivity extends AppCompatActivity {
    Dialog dlg_getPhoto;
    /**
     * Full path of the file the camera app is asked to write; it is set in onAddFromCamera, saved
     * and restored across recreation, and read in onActivityResult to build the picture's Uri.
     */
    String photoFromCameraPath;
    /**
     * Passed to PermissionsActivity; a PERMISSIONS_DENIED result under this code closes the
     * screen.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Request codes for the two picture sources; onActivityResult uses them to choose where the
     * picture Uri comes from.
     */
    public static final int REQ_CAMERA = 1;
    public static final int REQ_GALLERY = 2;

    protected static final String UPLOADING = "资料正在上传中，请稍后...";
    /**
     * Path prefix for camera shots, built in onCreate; each shot appends the current time in
     * milliseconds and .jpg to it.
     */
    String UPLOAD_TMP;

    /**
     * Static cache from server FilePath to the 256-pixel local thumbnail. Entries are added here
     * and removed when the screen that added them is destroyed.
     */
    public static Map<String, Bitmap> localUpload= new HashMap<String, Bitmap>();
    /**
     * Server paths that this instance put into localUpload, so onDestroy removes only its own
     * thumbnails from the shared map.
     */
    private final List<String> uploadedPaths = new ArrayList<String>();

    Dialog dlg_confirmLeave;

    private Toolbar toolbar;
    private String smallBillNumber;
     private SmallBillDatailsBean smallBillDatailsBean;

    /**
     * Display lists per section: invoices (Type 0), case records (1) and medicines (2); otherDatas
     * receives no entries in this code.
     */
    private List<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean> yaopingDatas,bingliDatas,fapiaoDatas,otherDatas;
     private CompensateDatailsFileAdapter yaopinAdapter,bingliAdapter,fapiaoAdapter,otherAdapter;
     /**
      * Checked on every resume; if any of them is missing, the permission screen is started.
      */
     static final String[] PERMISSIONS = new String[] {  Manifest.permission.CAMERA,
             Manifest.permission.WRITE_EXTERNAL_STORAGE,
             Manifest.permission.READ_EXTERNAL_STORAGE};
     private PermissionsChecker mPermissionsChecker;
     private App app;

    private ZoomHeightGridView bingliGridView,yaopinGridView,fapiaoGridView,otherGridView; //显示上传图片的gridview
    private StateView bingliStateView,yaopinStateView,fapiaoStateView,otherStateView;
    /**
     * Besides the values in the note, 3 marks the fourth section and -1 means no section is open;
     * uploadPhoto sends this value as the picture Type.
     */
    private int showOrPic=0;//控制药品，病例，费用 图片和列表显示之间的切换  0=发票  1=病例  2=药品
    private boolean fapiaoState=true;//true=显示图片列表，=false=隐藏图片列表
    private boolean bingliState=false;
    private boolean yaopinState=false;
    private boolean otherState=false;
    private boolean isOpenView=true;//true=打开，辅助快速点击的效果,手动控制控件是否关闭，初次需要将标志位设置成true
   /**
    * Static, so the value is shared by every instance of this screen and keeps its value after one
    * finishes. It is cleared when a screen is created, set by deletes and successful uploads and
    * checked before submitting.
    */
   public static boolean isRevised = false;
    /**
     * The copies hold every entry the submit sends, including ones removed from the shown lists
     * and marked EditType 2, so they can be longer than the display lists.
     */
    private List<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean> fapiaoDatasCopy,bingliDatasCopy,yaopingDatasCopy,otherDatasCopy;//记录放弃修改后数据
     Bitmap upload_bm;
     Uri upload_uri;
     private final int upload_finish = 1;
    /**
     * Set from the server's EnableEdit flag and passed to each adapter; unlike the static
     * isRevised, it says whether editing is allowed, not whether anything changed.
     */
    private boolean isRevise=false;
    private  JSONArray paramJson = new JSONArray();//提交修改后的资料

     /**
      * Current saturation factor for SaturationPicture; it runs from 1 up to just below 1.5 and
      * then wraps back to 1.
      */
     private float saturation=1;//饱和度

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The submit menu exists only when the loaded form allows editing; the load callback calls
        // invalidateOptionsMenu so this runs again once isRevise turns true.
        if(isRevise){
            // 当前页属于可编辑状态
            getMenuInflater().inflate(R.menu.submit, menu);
            return true;
        }
        // 当前页属于不可编辑状态
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // isRevised is set only by a confirmed delete or a successful upload, so an untouched form
        // shows a toast instead of posting.
        if(isRevised){//只有当前的页面真正的改变后才能提交上去
            // The receipt checks run over the invoice pictures still shown, not over the copies,
            // so entries marked deleted are not checked.
            List<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean> data = fapiaoAdapter.getDatas();
            Set<String> receiptSet = new HashSet<String>();
            boolean isHaveReceipt = false;
            for (SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean cil : data) {
                String receiptNo = cil.getReceiptNo();
                // Each receipt number must be 4 to 30 ASCII letters or digits. For example, AB12
                // passes and A1 is too short. The empty ReceiptNo that uploadPhoto gives new
                // pictures also fails, so each new invoice needs a number before submitting.
                if (receiptNo == null || !receiptNo.matches("^[a-zA-Z0-9]{4,30}$")) {//验证发票号码是否合规
                    app.pop(CompensateFileDatailsActivity.this, getString(R.string.DetailClaimForm_invalid_receipt_no) + receiptNo);
                    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                    return true;
                }
                else {
                    receiptSet.add(cil.getReceiptNo());
                    isHaveReceipt = true;
                }
            }
            // A set drops repeats, so a set smaller than the list means a duplicate: receipts AB12
            // and AB12 give a set of 1 against 2 entries.
            if (receiptSet.size() != data.size()) {//检测是否有重复发票号
                app.pop(CompensateFileDatailsActivity.this, R.string.DetailClaimForm_duplicate_receipt);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            } else if (!isHaveReceipt) {//必须填写一张发票
                app.pop(CompensateFileDatailsActivity.this, R.string.DetailClaimForm_on_one_receipt);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            }
            CustomProgressDialog.show(CompensateFileDatailsActivity.this, UPLOADING,false, null);
            // The payload is built from the copies. They still hold deleted entries with EditType
            // 2 and new ones with EditType 1, so the server receives both kinds of change.
            JSONArray paramJson= new JSONArray();
            //遍历fapiao数据
            for (SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean cil : fapiaoDatasCopy) {
               changeParam(paramJson,cil);
            }
            //遍历病例数据
            for (SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean cil : bingliDatasCopy) {
               changeParam(paramJson,cil);
            }
            //遍历药品数据
            for (SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean cil : yaopingDatasCopy) {
                changeParam(paramJson,cil);
            }
            JSONObject param = new JSONObject();
            param.put("ClaimFormId", smallBillNumber);
            param.put("ClaimFormsInfos", paramJson);
            Log.e("sun", "数据"+paramJson);
            app.post("UpdateClaimFormsInfo", param,
                    (App.CallbackJson) ret -> {
                        CustomProgressDialog.dismissDialog();
                        // Only Code 0 shows success and closes the screen; any other code just
                        // removes the progress dialog and leaves the screen open.
                        int code = ret.getIntValue("Code");

                        if(code==0){
                            ToastTools.showShort(CompensateFileDatailsActivity.this, "更新成功!");
                            finish();
                        }
                    },
                    err_msg -> {app.pop(CompensateFileDatailsActivity.this, err_msg);
                    });
        }else{
            ToastTools.showShort(CompensateFileDatailsActivity.this, "您没有任何修改!");
        }
        // This also runs right after the post has been started, since the server's reply arrives
        // later through the callback.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    //重新封装json格式
    private void changeParam(JSONArray paramJson,SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean cil) {
        JSONObject json = null;
        json= new JSONObject();
        json.put("FilePath", cil.getImagePath());
        json.put("Type", cil.getType());
        json.put("EditType", cil.getEditType());
        json.put("NeedAlert", cil.getNeedAlert());
        json.put("ImageID", cil.getImageID());
        json.put("ThumImagePath", cil.getThumImagePath());
        json.put("ReceiptNo", cil.getReceiptNo());
        paramJson.add(json);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset because the flag is static and would otherwise carry a change over from an earlier
        // screen.
        isRevised = false;
        // The camera app can cause this screen to be recreated while it is in front, so restoring
        // the path lets onActivityResult still find the photo.
        if (savedInstanceState != null) {
            photoFromCameraPath = savedInstanceState.getString("photoFromCameraPath");
        }
        setContentView(R.layout.compensate_datails_file_lyaout);
        smallBillNumber=getIntent().getStringExtra("SmallNumber");
        toolbar = (Toolbar) findViewById(R.id.toolBars);
        setSupportActionBar(toolbar);
        toolbar.setTitle("理赔详情");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        UPLOAD_TMP = Util.getExternalStorageRoot() + "/" + getString(com.umeng.umzid.R.string.app_name) + "/upload_tmp_";//图片缓存路径

        // The lists are created before the load request, so the callbacks and listeners have lists
        // to add to even before the server answers.
        fapiaoDatasCopy=new ArrayList<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean>();
        bingliDatasCopy=new ArrayList<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean>();
        yaopingDatasCopy=new ArrayList<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean>();
        fapiaoDatas=new ArrayList<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean>();
        bingliDatas=new ArrayList<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean>();
        yaopingDatas=new ArrayList<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean>();
        //初始化控件
        fapiaoGridView= (ZoomHeightGridView) findViewById(R.id.datailsFileGridView_fapiao);
        bingliGridView= (ZoomHeightGridView) findViewById(R.id.datailsFileGridView_bingli);
        yaopinGridView= (ZoomHeightGridView) findViewById(R.id.datailsFileGridView_yaopin);
        otherGridView= (ZoomHeightGridView) findViewById(R.id.datailsFileGridView_other);
        fapiaoStateView= (StateView) findViewById(R.id.datailsFileLayout_fapiao);
        bingliStateView= (StateView) findViewById(R.id.datailsFileLayout_bingli);
        yaopinStateView= (StateView) findViewById(R.id.datailsFileLayout_yaopin);
        otherStateView= (StateView) findViewById(R.id.datailsFileLayout_other);
        //设置适配器
        fapiaoAdapter=new CompensateDatailsFileAdapter(CompensateFileDatailsActivity.this);
        bingliAdapter=new CompensateDatailsFileAdapter(CompensateFileDatailsActivity.this);
        yaopinAdapter=new CompensateDatailsFileAdapter(CompensateFileDatailsActivity.this);
        otherAdapter=new CompensateDatailsFileAdapter(CompensateFileDatailsActivity.this);
        // Every section's add button opens the same source dialog; which section receives the
        // picture is decided later by showOrPic.
        fapiaoAdapter.addOnAddPicListener(new OnAddPicListener() {
            @Override
            public void onAdd() {
                onAddPic();
            }
        });



        fapiaoAdapter.addOnDeleteListener(new OnDeletePicListener() {
            @Override
            public void onDelete( final int position) {
                new AlertDialog.Builder(CompensateFileDatailsActivity.this)
                        .setTitle(R.string.UploadPhoto_want_delete)
                        .setNegativeButton(R.string.Global_OK,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di,
                                                        int which) {
                                        // Any confirmed delete counts as a change, even one that
                                        // only removes a picture uploaded on this screen.
                                        isRevised = true;
                                        //删除数据和复制的数据
                                        SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean bean=fapiaoDatas.get(position);
                                        int imageId=bean.getImageID();
                                        // New pictures were never stored by the server, so they
                                        // leave both lists. Stored ones leave only the shown list
                                        // and stay in the copy, flagged as deleted, for the submit
                                        // payload.
                                        if(imageId==0){//新添加的图片ImageID=0，全部删除处理
                                            fapiaoDatas.remove(position);
                                            fapiaoDatasCopy.remove(bean);
                                        }else {
                                            //编辑类型 1:Added 2:Deleted
                                            bean.setEditType(2);
                                            // The copy was filled with the same objects as the
                                            // shown list, so the lookup finds this bean, which
                                            // already carries EditType 2, and writes it back at
                                            // its own place.
                                            fapiaoDatasCopy.set(fapiaoDatasCopy.indexOf(bean),bean);
                                            fapiaoDatas.remove(position);
                                        }
                                        // The adapter is handed the list again so the grid redraws
                                        // without the removed picture.
                                        fapiaoAdapter.setDatas(fapiaoDatas,isRevise);
                                        SensorsDataAutoTrackHelper.trackDialog(di,which);

                                    }
                                })
                        .setPositiveButton(R.string.Global_cancel,(dialog, which) -> {SensorsDataAutoTrackHelper.trackDialog(dialog,which);    // do nothing
                        }).show();
            }
        });
        bingliAdapter.addOnAddPicListener(new OnAddPicListener() {
            @Override
            public void onAdd() {
                onAddPic();
            }
        });
        // Same confirm-then-delete flow as the invoice section, applied to the case-record lists.
        bingliAdapter.addOnDeleteListener(new OnDeletePicListener() {
            @Override
            public void onDelete( final int position) {
                new AlertDialog.Builder(CompensateFileDatailsActivity.this)
                        .setTitle(R.string.UploadPhoto_want_delete)
                        .setNegativeButton(R.string.Global_OK,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di,
                                                        int which) {
                                        isRevised = true;
                                        //删除数据和复制的数据
                                        SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean bean=bingliDatas.get(position);
                                        int imageId=bean.getImageID();
                                        if(imageId==0){//新添加的图片ImageID=0，全部删除处理
                                            bingliDatas.remove(position);
                                            bingliDatasCopy.remove(bean);
                                        }else {
                                            //编辑类型 1:Added 2:Deleted
                                            bean.setEditType(2);
                                            bingliDatasCopy.set(bingliDatasCopy.indexOf(bean),bean);
                                            bingliDatas.remove(position);
                                        }

                                        bingliAdapter.setDatas(bingliDatas,isRevise);
                                        SensorsDataAutoTrackHelper.trackDialog(di,which);

                                    }
                                })
                        .setPositiveButton(R.string.Global_cancel,(dialog, which) -> {SensorsDataAutoTrackHelper.trackDialog(dialog,which);    // do nothing
                        }).show();
            }
        });
        yaopinAdapter.addOnAddPicListener(new OnAddPicListener() {
            @Override
            public void onAdd() {
                onAddPic();
            }
        });
        // Same confirm-then-delete flow, applied to the medicine lists.
        yaopinAdapter.addOnDeleteListener(new OnDeletePicListener() {
            @Override
            public void onDelete( final int position) {
                new AlertDialog.Builder(CompensateFileDatailsActivity.this)
                        .setTitle(R.string.UploadPhoto_want_delete)
                        .setNegativeButton(R.string.Global_OK,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di,
                                                        int which) {
                                        isRevised = true;
                                        //删除数据和复制的数据
                                        SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean bean=yaopingDatas.get(position);
                                        int imageId=bean.getImageID();
                                        if(imageId==0){//新添加的图片ImageID=0，全部删除处理
                                            yaopingDatas.remove(position);
                                            yaopingDatasCopy.remove(bean);
                                        }else {
                                            //编辑类型 1:Added 2:Deleted
                                            bean.setEditType(2);
                                            yaopingDatasCopy.set(yaopingDatasCopy.indexOf(bean),bean);
                                            yaopingDatas.remove(position);
                                        }
                                        yaopinAdapter.setDatas(yaopingDatas,isRevise);
                                        SensorsDataAutoTrackHelper.trackDialog(di,which);

                                    }
                                })
                        .setPositiveButton(R.string.Global_cancel,(dialog, which) -> {SensorsDataAutoTrackHelper.trackDialog(dialog,which);    // do nothing
                        }).show();
            }
        });
        otherAdapter.addOnAddPicListener(new OnAddPicListener() {
            @Override
            public void onAdd() {
                onAddPic();
            }
        });
        // Deleting from the fourth section does nothing.
        otherAdapter.addOnDeleteListener(new OnDeletePicListener() {
            @Override
            public void onDelete(int position) {

            }
        });
        bingliGridView.setAdapter(bingliAdapter);
        yaopinGridView.setAdapter(yaopinAdapter);
        fapiaoGridView.setAdapter(fapiaoAdapter);
        otherGridView.setAdapter(otherAdapter);

        mPermissionsChecker = new PermissionsChecker(CompensateFileDatailsActivity.this); // 权限检测器
        app = (App) getApplication();
        final CompensateFileDatailsActivity act = this;
        // Built once and reused by onAddPic; the positive button picks the camera and the negative
        // button the gallery.
        dlg_getPhoto = new AlertDialog.Builder(this)
                .setTitle(R.string.UploadPhoto_upload)
                .setMessage(R.string.UploadPhoto_upload_method)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.UploadPhoto_camera,
                        (dialog, which) -> {
                            act.onAddFromCamera();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                .setNegativeButton(R.string.UploadPhoto_gallery,
                        (dialog, which) -> {
                            act.onAddFromGallery();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                .create();

        //添加各个信息栏的设置监听
        fapiaoStateView.setOnStateChangedListener(new StateView.OnStateChangeListener() {
            @Override
            public void onChange(boolean isOpenView) {
                realyCloseGridView(0,isOpenView);
                    fapiaoGridView.beGeinZoon(isOpenView);
            }
        });
        bingliStateView.setOnStateChangedListener(new StateView.OnStateChangeListener() {
            @Override
            public void onChange(boolean isOpenView) {
                realyCloseGridView(1,isOpenView);
                    bingliGridView.beGeinZoon(isOpenView);
            }
        });
        yaopinStateView.setOnStateChangedListener(new StateView.OnStateChangeListener() {
            @Override
            public void onChange(boolean isOpenView) {
                realyCloseGridView(2,isOpenView);
                    yaopinGridView.beGeinZoon(isOpenView);
            }
        });
        otherStateView.setOnStateChangedListener(new StateView.OnStateChangeListener() {
            @Override
            public void onChange(boolean isOpenView) {
                realyCloseGridView(3,isOpenView);
                    otherGridView.beGeinZoon(isOpenView);
            }
        });
        //请求详情数据
        JSONObject param = new JSONObject();
        param.put("ClaimFormID", smallBillNumber);
        app.pop(CompensateFileDatailsActivity.this,R.string.Global_loading);
        // Loads the form's entries; a loading message is shown first and replaced by later
        // messages.
        app.post("GetClaimFrom"
                , param
                , (App.CallbackJson) ret -> {
                    try{
                        Log.e("sun", "小单数据获取"+ret.toJSONString());
                        Gson gson = new Gson();
                        smallBillDatailsBean = gson.fromJson(ret.toJSONString(), SmallBillDatailsBean.class);
                        // An empty or missing Results leaves all lists empty and the form
                        // read-only.
                        if(smallBillDatailsBean.getResults()==null || smallBillDatailsBean.getResults().size()<=0) {
                            return ;
                        }
                        List<SmallBillDatailsBean.ResultsBean> result=smallBillDatailsBean.getResults();
                        SmallBillDatailsBean.ResultsBean resultsBean=result.get(0);
                        // EnableEdit 1 makes the form editable; any other value keeps the adapters
                        // and the menu in read-only mode.
                        isRevise =resultsBean.getEnableEdit()==1?true:false;
                        if(isRevise){
                            invalidateOptionsMenu();
                        }
                        List<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean> datas=resultsBean.getClaimFormInfoList();
                        if(datas==null||datas.size()<=0){
                            return ;
                        }

                        //Type 0=发票，1=病例，2=药品，3=其他
                        for(SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean data:datas){
                            switch (data.getType()){
                                case 0:
                                    if(fapiaoDatas==null)
                                        fapiaoDatas=new ArrayList<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean>();
                                    fapiaoDatas.add(data);
                                    break;
                                case 1:
                                    if(bingliDatas==null)
                                        bingliDatas=new ArrayList<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean>();
                                    bingliDatas.add(data);
                                    break;
                                case 2:
                                    if(yaopingDatas==null)
                                        yaopingDatas=new ArrayList<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean>();
                                    yaopingDatas.add(data);
                                    break;
                                default:
                                    break;
                            }
                        }
                        //记录复制数据
                        fapiaoDatasCopy.addAll(fapiaoDatas);
                        bingliDatasCopy.addAll(bingliDatas);
                        yaopingDatasCopy.addAll(yaopingDatas);
                        fapiaoAdapter.setDatas(fapiaoDatas,isRevise);
                        bingliAdapter.setDatas(bingliDatas,isRevise);
                        yaopinAdapter.setDatas(yaopingDatas,isRevise);
                    }catch (Exception E){
                        app.pop(CompensateFileDatailsActivity.this,R.string.Global_server_error);
                    }
                },
                err_msg -> {
                    app.pop(CompensateFileDatailsActivity.this, err_msg);
                });
    }

    /**
     * Example: the invoices are open (0) and the user opens section 1, so closedGridView(0)
     * collapses the invoices and showOrPic becomes 1. Closing section 1 afterwards sets showOrPic
     * to -1.
     */
    private void realyCloseGridView(int showOrPic,boolean isOpenView)
    {

        this.isOpenView=isOpenView;
        if(isOpenView){
            closedGridView(this.showOrPic);
            this.showOrPic=showOrPic;
        }else {
            this.showOrPic= -1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so a permission revoked while the user was away brings the
        // permission screen back.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFromCameraPath", photoFromCameraPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (String path : uploadedPaths) {
            localUpload.remove(path);
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE,
                PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 权限被拒绝时关闭页面
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
            return;
        }
        Uri origin;
        // Camera results are read from the file the camera was told to write, and gallery results
        // from the returned Uri; cancelled or other results stop here.
        if (requestCode == REQ_CAMERA && resultCode == Activity.RESULT_OK) {
            origin = Uri.fromFile(new File(photoFromCameraPath));
        } else if (requestCode == REQ_GALLERY && resultCode == Activity.RESULT_OK) {
            origin = data.getData();
        } else {
            return;
        }
        Log.d("DetailClaimForm::OnA...",origin.toString());
        app.pop(this, R.string.UploadPhoto_compressing);

        try {
            // A NullPointerException while reading or uploading the picture shows a system error
            // instead.
            Bitmap scaledBitmap = Util.getLocalScaledBitmap(origin);
            uploadPhoto(scaledBitmap,origin);
        } catch (NullPointerException e) {
            app.pop(this, R.string.Global_system_error);
        }
    }

    /**
     * Sends the picture with UploadFile and, on success, adds a new entry for the returned server
     * path to the section given by showOrPic, in both the shown list and the copy.
     */
    private void uploadPhoto(Bitmap bmp,Uri origin) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The picture is sent as a JPEG at quality 90, Base64-encoded, in the FileStream field.
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] bts = Base64.encodeBase64(baos.toByteArray());
        String encodedImage = new String(bts);
        // A second read at size 256 is kept as the local thumbnail for the new entry.
        Bitmap localScaledBitmap = Util.getLocalScaledBitmap(origin, 256);
        Log.d("UploadPhoto::OnActiv...",String.format("base64 length: %d",bts.length));
        app.pop(this, R.string.UploadPhoto_uploading);
        JSONObject param = new JSONObject();
        param.put("ScanId", app.bigBillNUmber);
        param.put("ClaimFormId", smallBillNumber);
        // The type comes from the section opened last. With no section open it is -1, and the
        // switch below then adds the entry to no list.
        int imageType = this.showOrPic;
        if(imageType==3)
            imageType=2;
        param.put("Type",imageType);
        param.put("FileStream", encodedImage);
        int finalImageType = imageType;
        app.post("UploadFile"
                , param
                , (App.CallbackJson) ret -> {
                    try{
                        Log.e("sun", "添加图片后的数据"+ ret.toJSONString());
                        JSONArray results=ret.getJSONArray("Results");
                        // If Results is missing, the entry is still added with an empty FilePath.
                        String uploadImagePath="";
                        if(results!=null) {
                            JSONObject resultJson = results.getJSONObject(0);
                            if(resultJson!=null){
                                uploadImagePath=resultJson.getString("FilePath");
                            }
                        }
                        // New entries get EditType 1, so the submit reports them as added, and an
                        // empty ReceiptNo, which the invoice check rejects until a number is
                        // entered.
                        SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean cl=new SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean();
                        cl.setType(finalImageType);
                        cl.setNeedAlert(1);
                        cl.setReceiptNo("");
                        cl.setImagePath(uploadImagePath);
                        cl.setEditType(1);
                        // Keyed by the server path so the thumbnail can be found from the entry's
                        // path; onDestroy removes it again through uploadedPaths.
                        localUpload.put(uploadImagePath,localScaledBitmap);
                        uploadedPaths.add(uploadImagePath);
                        switch (finalImageType){
                            case 0://发票
                                if(fapiaoDatas!=null) {
                                    fapiaoDatas.add(cl);
                                    fapiaoDatasCopy.add(cl);
                                    fapiaoAdapter.setDatas(fapiaoDatas,isRevise);
                                }
                                break;
                            case 1://病历
                                if(bingliDatas!=null) {
                                    bingliDatas.add(cl);
                                    bingliDatasCopy.add(cl);
                                    bingliAdapter.setDatas(bingliDatas,isRevise);
                                }
                                break;
                            case 2://药品
                                if(yaopingDatas!=null) {
                                    yaopingDatas.add(cl);
                                    yaopingDatasCopy.add(cl);
                                    yaopinAdapter.setDatas(yaopingDatas,isRevise);
                                }
                                break;
                        }
                        isRevised=true;
                        app.pop(this, R.string.UploadPhoto_successful);
                    }catch (Exception e){
                        app.pop(CompensateFileDatailsActivity.this, R.string.Global_server_error);
                    }
                },
                err_msg -> {
                    app.pop(CompensateFileDatailsActivity.this, err_msg);
                });
    }


    /**
     * Draws the bitmap through a colour matrix at the current saturation, then raises the factor
     * by 0.1. The factors used go 1, 1.1, 1.2, 1.3, 1.4, and the next step reaches about 1.5 and
     * resets the factor to 1.
     */
    private Bitmap SaturationPicture(Bitmap localBitmap) {
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        Matrix appendMatrix = new Matrix();
        Bitmap retBitmap = Bitmap.createBitmap(localBitmap.getWidth(),
                localBitmap.getHeight(), localBitmap.getConfig());
        Canvas canvas = new Canvas(retBitmap);
        canvas.drawBitmap(localBitmap, appendMatrix, paint);
        saturation+=0.1F;
        if(saturation>=1.5){
            saturation=1;
        }
        return retBitmap;
    }

    /**
     * Called by every adapter's add button; it shows the source dialog built in onCreate.
     */
    public void onAddPic() {
        Log.e("sun", "添加图片");
        dlg_getPhoto.show();
    }

    private void onAddFromCamera() {
        if (UPLOAD_TMP == null) {
            return;
        }
        if((photoFromCameraPath = UPLOAD_TMP + Calendar.getInstance().getTimeInMillis() + ".jpg") == null) {
           return;
        }
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full picture to this file, which
        // onActivityResult then reads by path.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoFromCameraPath)));
        startActivityForResult(camera, REQ_CAMERA);
    }

    private void onAddFromGallery() {
        Intent gallery = new Intent();
        // Asks any app that offers JPEG content to return one; the chosen Uri arrives in
        // onActivityResult under REQ_GALLERY.
        gallery.setType("image/jpeg");
        gallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(gallery, REQ_GALLERY);
    }
    /**
     * Collapses the state view and the grid for the given index; -1 or any other unknown index
     * matches no case and changes nothing.
     */
    public void closedGridView(int showOrPic){

        switch (showOrPic){
            case 0:
                fapiaoStateView.setStateFalse();
                fapiaoGridView.beGeinZoon(false);
                break;
            case 1:
                bingliStateView.setStateFalse();
                bingliGridView.beGeinZoon(false);
                break;
            case 2:
                yaopinStateView.setStateFalse();
                yaopinGridView.beGeinZoon(false);
                break;
            case 3:
                otherStateView.setStateFalse();
                otherGridView.beGeinZoon(false);
                break;
        }

    }
}
