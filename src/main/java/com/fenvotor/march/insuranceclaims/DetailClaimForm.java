/*
 * Shows one insurance claim form's images in three tabs chosen by a Type value (0 on the invoice
 * tab, 1 and 2 on the other two), and lets the user add and delete images and enter invoice
 * receipt numbers. onCreate posts GetClaimFrom and copies each returned image into the shared
 * ClaimFormsInfos list with EditType 0, then opens the invoice tab; the grid adapter filters that
 * list by the current type on every refresh. Edit mode starts from the menu and snapshots the
 * list, then ends by cancel, which restores the snapshot, or by onSave, which checks receipt
 * numbers and posts the whole list to UpdateClaimFormsInfo. New photos come from the camera or the
 * gallery, pass through onActivityResult and uploadPhoto, and are appended with EditType 1; a
 * deletion either drops the entry or marks it EditType 2. A separate button posts
 * DeleteInsuredClaimForms to revoke the claim.
 */
package com.fenvotor.march.insuranceclaims;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.ui.ICEditText;
import com.fenvotor.march.insuranceclaims.view.PermissionsActivity;
import com.fenvotor.march.insuranceclaims.view.PermissionsChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;

/**
 * The activity is its own click listener only for the revoke button. onInvoice, onDrug and onCase
 * take a View argument that none of them reads, so onCreate can call onInvoice(null).
 */
public class DetailClaimForm extends ICActivityWithTitle implements View.OnClickListener {


    /**
     * Path prefix for camera output; onAddFromCamera appends a millisecond timestamp and .jpg, so
     * each capture gets its own file name.
     */
    String UPLOAD_TMP;
    /**
     * Path of the pending camera capture. It is saved in onSaveInstanceState and read back in
     * onCreate, so onActivityResult can still find the file if the activity was recreated while
     * the camera app was open.
     */
    String photoFromCameraPath;
    mAdapter adapter;
    Button btn_case;
    Button btn_drug;
    Button btn_invoice;
    /**
     * Working list of every image entry on all three tabs. Each entry holds Type, NeedAlert,
     * ImageID, ReceiptNo, FilePath and EditType, plus Uri for new uploads; the adapter, onSave and
     * want_delete all read or change it in place.
     */
    JSONArray ClaimFormsInfos;
    /**
     * Deep copy taken by onEdit and put back by the cancel action.
     */
    JSONArray ClaimFormsInfosBeforeEdit;
    /**
     * Starts as the app's selected upload-history record and is replaced by the first Results
     * entry once GetClaimFrom answers; setBanner and the tab methods read its edit flags.
     */
    JSONObject data;
    String ClaimFormId;
    String ScanID;
    Dialog dlg_getPhoto;
    GridView gridView;
    private LinearLayout ll_invoice;
    TextView text_claim_form_ID;
    TextView text_claim_form_state;
    TextView text_memo;
    TextView text_receipt_date;
    TextView text_submit_date;
    TextView text_username;
    ICActivity me = this;

    /**
     * canEdit decides whether any edit menu appears. ifEdit is true while edit mode is on; it
     * makes the adapter show the add cell, the delete buttons and editable receipt numbers.
     */
    Boolean canEdit = false;
    Boolean ifEdit = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // There are three cases: without edit rights there are no menu items, with edit rights
        // outside edit mode the update_1 menu appears, and inside edit mode the update_2 menu. The
        // invalidateOptionsMenu calls elsewhere rerun this whenever canEdit or ifEdit changes.
        if(canEdit&&!ifEdit){
            getMenuInflater().inflate(R.menu.update_1, menu);
        }
        else if(canEdit&&ifEdit){
            getMenuInflater().inflate(R.menu.update_2, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

         // Editing is refused only when the claim-level ClaimEnableEdit is 1 and the invoice tab
         // (type 0) is showing; on the other tabs, or when that flag is not 1, edit mode starts.
         if (id == R.id.action_edit) {
             if((data.getInteger("ClaimEnableEdit")!=1) || (type!=0)){
                 onEdit();
             }else{
                 showSweetDialog();
             }
        }
        else if (id == R.id.action_save) {
            onSave();
        }
        else if (id == R.id.action_cancel) {
            // Cancel leaves edit mode and puts back the list as it was when editing began.
            ifEdit = false;
            // num is cleared so that a later tab switch does not turn edit mode back on.
            num = 0;
            // The null check covers a cancel made before any onEdit call has stored a snapshot.
            if (ClaimFormsInfosBeforeEdit != null)
                ClaimFormsInfos = ClaimFormsInfosBeforeEdit;
            adapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        }
        // The superclass still gets every item after the local handling, and its result is
        // returned.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Tells the user that invoices cannot be edited for this record, only the other two tabs. It
     * is shown when edit is refused and when the invoice tab opens under ClaimEnableEdit 1.
     */
    private void showSweetDialog(){
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sd.setTitleText("提示：");
        sd.setContentText("您不可以对该记录进行“发票”编辑，只能编辑“药品清单”或“病历”！");
        sd.setCustomImage(R.mipmap.ic_launcher);
        sd.show();

    }

    void onEdit(){
        // Round-tripping through a JSON string builds new objects, so receipt edits, EditType
        // marks and additions made later on ClaimFormsInfos do not reach the snapshot that cancel
        // restores.
        ClaimFormsInfosBeforeEdit = JSON.parseArray(ClaimFormsInfos.toJSONString());
        ifEdit = true;
        adapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }
    /**
     * Only invoice entries (Type 0) that are original or newly added (EditType 0 or 1) are
     * validated; deleted ones (EditType 2) are skipped. Each such ReceiptNo must be 4 to 30 ASCII
     * letters or digits, no two may repeat, and at least one must exist; otherwise a message is
     * shown and nothing is sent.
     */
    void onSave(){
        Set<String> s = new HashSet<String>();
        int count = 0;
        Boolean f = false;
        for(int i=0; i<ClaimFormsInfos.size(); i++){
            JSONObject o =ClaimFormsInfos.getJSONObject(i);
            int type = o.getIntValue("Type");
            int edit_type = o.getIntValue("EditType");
            if (type == 0 && (edit_type == 0||edit_type == 1)){
                String receiptNo = o.getString("ReceiptNo");
                f = true;
                // Checking stops at the first bad value, which the message shows. For example,
                // "AB1" (three characters) and "AB-123" (hyphen) both fail, and so does a null
                // number.
                if (receiptNo == null || !receiptNo.matches("^[a-zA-Z0-9]{4,30}$")){
                    app.pop(this,getString(R.string.DetailClaimForm_invalid_receipt_no)+ receiptNo);
                    return;
                }
                count++;
                s.add(receiptNo);
            }
        }

        // Duplicates are found by comparing counts: receipts "A123", "B456", "A123" give count 3
        // but a set of size 2, so saving is refused.
        if (s.size() != count){
            app.pop(this,R.string.DetailClaimForm_duplicate_receipt);
            return;
        }
        if (!f){
            app.pop(this,R.string.DetailClaimForm_on_one_receipt);
            return;
        }
        // The whole list is sent, including EditType 2 entries, so the request carries originals,
        // additions and deletions together.
        JSONObject json = new JSONObject();
        json.put("ClaimFormId",ClaimFormId);
        json.put("ClaimFormsInfos",ClaimFormsInfos);
        Log.e("sun","数据信息"+json.toJSONString());

        app.post("UpdateClaimFormsInfo", json, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                // On success edit mode ends, and num is cleared so that switching tabs will not
                // restore it.
                app.pop(DetailClaimForm.this, R.string.DetailClaimForm_successful);
                ifEdit = false;
                num = 0;
                adapter.notifyDataSetChanged();
                invalidateOptionsMenu();

            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                app.pop(DetailClaimForm.this, msg);

            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path if the activity was recreated while a capture was
        // pending.
        if (savedInstanceState != null)
            photoFromCameraPath = savedInstanceState.getString("photoFromCameraPath");
        setContentView(R.layout.activity_detail_claim_form);
        setTitle("上传详情-发票");

        this.UPLOAD_TMP = Util.getExternalStorageRoot() + "/" + getString(R.string.app_name) + "/upload_tmp_";

        // Until the reply arrives, data holds this history record; here it only supplies
        // ClaimFormID for the request.
        data = app.DetailUploadHistory;

        text_receipt_date = (TextView) findViewById(R.id.text_receipt_date);
        text_claim_form_state = (TextView)findViewById(R.id.text_claim_form_state);
        text_submit_date = (TextView)findViewById(R.id.text_submit_date);
        text_claim_form_ID = (TextView)findViewById(R.id.text_claim_form_ID);
        text_memo = (TextView)findViewById(R.id.text_memo);
        btn_invoice = (Button)findViewById(R.id.btn_invoice);
        btn_drug = (Button)findViewById(R.id.btn_drug);
        btn_case = (Button)findViewById(R.id.btn_case);
        gridView = (GridView)findViewById(R.id.gridView);
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
        text_username = (TextView)findViewById(R.id.text_username);
        upload_history_figure_receipt_num=(TextView)findViewById(R.id.upload_history_figure_receipt_num);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_count = (TextView) findViewById(R.id.tv_count);
        upload_history_delete = (TextView)findViewById(R.id.upload_history_delete);
        upload_history_delete.setOnClickListener(this);


        // This runs before any tab is chosen, while type is still -1, so all three buttons start
        // in their off style.
        setButtonColors();

        // The dialog is built once and shown from the grid's add cell; the positive button opens
        // the camera and the negative one the gallery.
        dlg_getPhoto = new AlertDialog.Builder(me)
                .setTitle(R.string.UploadPhoto_upload)
                .setMessage(R.string.UploadPhoto_upload_method)
                .setPositiveButton(R.string.UploadPhoto_camera, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAddFromCamera();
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

        JSONObject post = new JSONObject();
        // With no selected record, the request goes out without ClaimFormID.
        if (data != null) {
            post.put("ClaimFormID", data.getString("ClaimFormID"));
        }
        app.pop(DetailClaimForm.this, R.string.Global_loading);
        app.post("GetClaimFrom", post, new App.CallbackJson() {

            @Override
            public void json(JSONObject json) {
                try {
                    ll_invoice.setVisibility(View.VISIBLE);

                    // Only the first entry of Results is used. An exception anywhere in this
                    // block, for instance from an absent ClaimFormInfoList or edit flag, lands in
                    // the catch and shows a server-error message instead of the form.
                    data = json.getJSONArray("Results").getJSONObject(0);
                    JSONArray claimFormInfoList = data.getJSONArray("ClaimFormInfoList");
                    ClaimFormId = data.getString("ClaimFormID");
                    ScanID = data.getString("ScanID");
                    ClaimFormsInfos = new JSONArray();
                    for (int i = 0; i < claimFormInfoList.size(); i++) {
                        JSONObject object = claimFormInfoList.getJSONObject(i);
                        JSONObject o = new JSONObject();
                        // Type and NeedAlert are stored as strings here; later code reads them
                        // with getIntValue, which converts them.
                        o.put("Type", object.getString("Type"));
                        o.put("NeedAlert", object.getString("NeedAlert"));
                        o.put("ImageID", object.getIntValue("ImageID"));
                        o.put("ReceiptNo", object.getString("ReceiptNo"));
                        // The server's ImagePath is kept under FilePath, the same key that
                        // uploaded entries use, so the adapter treats both kinds alike.
                        o.put("FilePath", object.getString("ImagePath"));
                        o.put("ThumImagePath", object.getString("ThumImagePath"));
                        // 0为原始的照片，1为用户添加，2为用户删除的东西
                        o.put("EditType", 0);
                        ClaimFormsInfos.add(o);
                    }
                    int enableEdit = data.getInteger("EnableEdit");
                    int claimEnableEdit = data.getInteger("ClaimEnableEdit");
                    // Either flag being 1 allows editing, and the menu is rebuilt right after so
                    // it matches.
                    canEdit = (enableEdit == 1 || claimEnableEdit == 1);
                    invalidateOptionsMenu();
                    setBanner();
                    enableButtons();
                    // Opens the invoice tab; since type is still -1, this call always sets type 0
                    // and attaches the adapter.
                    onInvoice(null);

                } catch (Exception e) {
                    app.pop(DetailClaimForm.this, R.string.Global_server_error);
                }
            }
        }, new App.CallbackError() {

            @Override
            public void error(String msg) {
                app.pop(DetailClaimForm.this, msg);
            }
        });

        // Created here so that it exists before onResume, which uses it, runs.
        mPermissionsChecker = new PermissionsChecker(this);

    }


    // 请求权限
    private PermissionsChecker mPermissionsChecker;
    /**
     * Permissions checked on every resume; the request code below tags the result of the
     * permissions screen.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final int REQUEST_CODE = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // The check repeats on each resume. A denial comes back through onActivityResult with
        // REQUEST_CODE and closes the page.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }


    /**
     * Fills the header from two sources: name, receipt count and the revoke state come from
     * app.DetailUploadHistory, and the rest comes from the loaded data.
     */
    void setBanner(){
        text_username.setText(app.DetailUploadHistory.getString("InsuredName"));
        upload_history_figure_receipt_num.setText(app.DetailUploadHistory.getString("NumberOfReceipts"));
        DateFormat format = new SimpleDateFormat(app.getString(R.string.DetailClaimForm_date_format), Locale.getDefault());
        // Dates arrive in seconds and are multiplied by 1000 for the formatter; for example, a
        // value of 60 becomes 60000 ms.
        text_receipt_date.setText(format.format(data.getLongValue("ReceiptDate") * 1000));
        text_submit_date.setText(format.format(data.getLongValue("SubmitDate") * 1000));
        // Two server states get a highlighted badge and a replacement label; any other state text
        // is shown as sent.
        if((data.getInteger("ClaimEnableEdit")==1)&&data.getString("ClaimFormState").equals("理算中")){
            text_claim_form_state.setBackgroundResource(R.drawable.btn_selecter_delete);
            text_claim_form_state.setTextColor(Color.parseColor("#FFFFFF"));
            text_claim_form_state.setText("理算中补充资料");
        }
        else if(data.getString("ClaimFormState").equals("补充资料")){
            text_claim_form_state.setBackgroundResource(R.drawable.btn_selecter_delete);
            text_claim_form_state.setTextColor(Color.parseColor("#FFFFFF"));
            text_claim_form_state.setText("初审补充资料");
        }
        else{
            text_claim_form_state.setText(data.getString("ClaimFormState"));
        }
        text_claim_form_ID.setText(data.getString("ClaimFormID"));
        text_memo.setText(data.getString("Memo"));
        // The history record's ClaimFormState is parsed as an integer, with the text "null" read
        // as 0. Only 1 and 11 show the revoke button; for any other value its listener is also
        // removed.
        int state = Integer.parseInt(app.DetailUploadHistory.getString("ClaimFormState").equals("null")?"0": app.DetailUploadHistory.getString("ClaimFormState"));
        if (state == 1 || state == 11) {
            upload_history_delete.setVisibility(View.VISIBLE);
        } else {
            upload_history_delete.setVisibility(View.GONE);
            upload_history_delete.setOnClickListener(null);
        }
    }

    void enableButtons(){
        btn_invoice.setEnabled(true);
        btn_drug.setEnabled(true);
        btn_case.setEnabled(true);
    }

    /**
     * type is the tab on show (0, 1 or 2, and -1 until the first onInvoice call); it selects which
     * entries filter returns and which Type new uploads get. num is 1 only while edit mode is
     * paused by opening the invoice tab, so that onDrug or onCase can turn it back on.
     */
    int type = -1;
    int num = 0;
    TextView tv_data;
    TextView tv_count;

    public void onInvoice(View view) {
        setTitle("上传详情-发票");
        tv_data.setText("发票日期：");
        tv_count.setText("发票张数：");
        if (adapter == null)
            adapter = new mAdapter(this);
        // This runs only on a real tab change, so tapping the current tab again does nothing.
        if (type != 0){
            type = 0;
            // Under ClaimEnableEdit 1 invoices are read-only. An active edit mode is paused
            // (ifEdit false, num 1), and the notice is shown each time this tab opens.
            if((data.getInteger("ClaimEnableEdit")==1)&&(type==0)){
                if (ifEdit){
                    ifEdit = false;
                    num = 1;
                    invalidateOptionsMenu();
                }
                setButtonColors();
                // Setting the adapter again makes the grid redraw from filter with the new type.
                gridView.setAdapter(adapter);
                showSweetDialog();
            }else {
                setButtonColors();
                gridView.setAdapter(adapter);
            }

        }
    }
    public void onDrug(View view) {
        setTitle("上传详情-病历");
        tv_data.setText("病历日期：");
        tv_count.setText("病历张数：");
        if (type != 1){
            // Resumes an edit mode paused by the invoice tab. For example, editing on tab 1, then
            // switching to invoices (num becomes 1), then to tab 2 turns editing back on.
            if (num == 1){
                ifEdit = true;
                num = 0;
                invalidateOptionsMenu();
            }
            type = 1;
            setButtonColors();
            gridView.setAdapter(adapter);
        }
    }
    public void onCase(View view) {
        setTitle("上传详情-药品清单");
        tv_data.setText("药品清单日期：");
        tv_count.setText("药品清单张数：");
        if (type != 2) {
            if (num == 1) {
                ifEdit = true;
                num = 0;
                invalidateOptionsMenu();
            }
            type = 2;
            setButtonColors();
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Each button takes its on style only when type matches its index: invoice 0, drug 1, case 2.
     */
    void setButtonColors() {
        if (type == 0) {
            btn_invoice.setBackgroundResource(R.drawable.detail_claim_form_button_left);
            btn_invoice.setTextColor(0xFFFFFFFF);
        } else {
            btn_invoice.setBackgroundResource(R.drawable.detail_claim_form_button_left_off);
            btn_invoice.setTextColor(0xFF7CBFD4);
        }
        if (type == 1){
            btn_drug.setBackgroundResource(R.drawable.detail_claim_form_button_right);
            btn_drug.setTextColor(0xFFFFFFFF);
        } else {
            btn_drug.setBackgroundResource(R.drawable.detail_claim_form_button_right_off);
            btn_drug.setTextColor(0xFF7CBFD4);
        }

        if (type == 2){
            btn_case.setBackgroundResource(R.drawable.detail_claim_form_button_center);
            btn_case.setTextColor(0xFFFFFFFF);
        } else {
            btn_case.setBackgroundResource(R.drawable.detail_claim_form_button_center_off);
            btn_case.setTextColor(0xFF7CBFD4);
        }
    }




    TextView upload_history_delete;

    TextView upload_history_figure_receipt_num;

    /**
     * Returns the current tab's entries that are not marked deleted, and updates the count label
     * as a side effect; because getCount calls this, every adapter refresh recounts. The result
     * holds the same objects as ClaimFormsInfos, so changes made through it reach the list that
     * onSave sends.
     */
    public JSONArray filter(){
        JSONArray array = new JSONArray();
        for (int i=0; i<ClaimFormsInfos.size(); i++) {
            JSONObject o = ClaimFormsInfos.getJSONObject(i);
            if(o.getIntValue("Type") == type && o.getIntValue("EditType") != 2)
                array.add(o);
        }
        upload_history_figure_receipt_num.setText(""+array.size());
        return array;
    }


    @Override
    public void onClick(final View v) {

        // Only the revoke button is handled here; every click, handled or not, is still passed to
        // the tracking helper.
        if (v.getId() == R.id.upload_history_delete) {
            SweetAlertDialog sd;
            // The form ID is stored on the button's tag and read back from v when the user
            // confirms.
            upload_history_delete.setTag(app.DetailUploadHistory.getString("ClaimFormID"));
            sd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            sd.setTitleText("提示：");
            sd.setContentText("请确认是否撤销该就诊日理赔申请？");
            sd.setCancelText("取消");
            sd.setConfirmText("确定");
            sd.showCancelButton(true);
            sd.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    sd.dismiss();
                }
            });
            sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(final SweetAlertDialog sweetAlertDialog) {
                    Map map = new HashMap();
                    map.put("ClaimFormID",v.getTag());
                    Log.e("123","ClaimFormID===>>>"+v.getTag());
                    JSONObject json = new JSONObject(map);
                    app.post("DeleteInsuredClaimForms",json,
                            new App.CallbackJson() {
                                @Override
                                public void json(JSONObject result) {
                                    // Code 0 leaves the page and applies the success text below.
                                    // Any other Code shows an error and the dialog stays.
                                    if(result.getIntValue("Code")==0){
                                        app.back(DetailClaimForm.this);
                                        sd.dismiss();
                                    } else {
                                        app.pop(DetailClaimForm.this, R.string.Global_server_error);
                                        return;
                                    }
                                    // The same dialog is turned into a success notice, and its
                                    // button listeners are cleared.
                                    sweetAlertDialog
                                            .setTitleText("提示：")
                                            .setContentText("已成功申请退单!")
                                            .setConfirmText("确定")
                                            .showCancelButton(false)
                                            .setCancelClickListener(null)
                                            .setConfirmClickListener(null)
                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                }
                            },
                            new App.CallbackError() {
                                @Override
                                public void error(String msg) {
                                    app.pop(DetailClaimForm.this, msg);
                                }
                            });
                }
            });
            sd.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Grid adapter over filter(); in edit mode one extra cell at the end acts as the add button.
     * getItem and getItemId return null and 0.
     */
    class mAdapter extends BaseAdapter {
        public JSONArray adapter_data;
        LayoutInflater inflater;
        public mAdapter(Context context){
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // adapter_data is refreshed here, and getView relies on getCount having run first when
            // it indexes into it.
            adapter_data = filter();
            if (ifEdit)
                return adapter_data.size() + 1;
            return adapter_data.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every position and convertView is ignored, so no listener
            // or state carries over between cells.
            final View view = inflater.inflate(R.layout.listview_update_item, null);

            // The position equal to the entry count is the extra add cell, which exists only in
            // edit mode; tapping it opens the camera-or-gallery dialog.
            if (position == adapter_data.size()){
                view.findViewById(R.id.image).setBackgroundResource(R.mipmap.add2);
                view.findViewById(R.id.btn_tip).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.text_receipt_no).setVisibility(View.INVISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg_getPhoto.show();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
                ((ImageView) view.findViewById(R.id.image)).setImageBitmap(null);
            } else {
                final JSONObject object = adapter_data.getJSONObject(position);
                ImageView image = (ImageView)view.findViewById(R.id.image);
                Uri uri;
                String before_url = object.getString("FilePath");

                String load = object.getString("Uri");
                String small_url = object.getString("ThumImagePath");
                // For the full-size viewer, a local Uri from an upload is preferred over the
                // server FilePath.
                if (load != null && !load.isEmpty()) {
                    uri = Uri.parse(load);
                } else {
                    uri = Uri.parse(before_url);
                }
                // Thumbnail sources are tried in this order: the server thumbnail path if present,
                // then the scaled bitmap cached at upload time under FilePath, then FilePath
                // itself through the remote loader.
                if (small_url != null)
                    Util.remoteToImageView(small_url, image, me, 256);
                else {
                    Bitmap bitmap = localUpload.get(before_url);
                    if (bitmap != null)
                        image.setImageBitmap(bitmap);
                    else
                        Util.remoteToImageView(before_url, image, me, 256);
                }

                final ICEditText text_receipt_no = (ICEditText)view.findViewById(R.id.text_receipt_no);
                // Receipt numbers appear only on the invoice tab. They can be typed into only for
                // entries added in this edit session (EditType 1), and each change is written
                // straight into the entry that onSave reads.
                if(type==0){
                    text_receipt_no.setText(object.getString("ReceiptNo"));
                    text_receipt_no.setVisibility(View.VISIBLE);
                    if (ifEdit && object.getIntValue("EditType") ==1 ) {
                        text_receipt_no.setEnabled(true);
                        text_receipt_no.setOnTextChangedListener(new ICEditText.onTextChangedListener() {
                            @Override
                            public void onTextChanged(View v) {
                                object.put("ReceiptNo", text_receipt_no.getText().toString());
                            }
                        });
                    } else {
                        text_receipt_no.setEnabled(false);
                    }
                }
                else{
                    text_receipt_no.setVisibility(View.GONE);
                }
                // NeedAlert 2 shows the tip badge; uploads are created with NeedAlert 1, so new
                // entries never show it.
                if (object.getIntValue("NeedAlert") == 2) {
                    view.findViewById(R.id.btn_tip).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.btn_tip).setVisibility(View.INVISIBLE);
                }


                // The cell itself has no click action; only the image opens the viewer.
                view.setOnClickListener(null);
                final Uri finalUri = uri;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoView.showImage(finalUri);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });

                Button delete = (Button)view.findViewById(R.id.btn_delete);
                // Delete buttons show only in edit mode.
                if (ifEdit) {
                    delete.setVisibility(View.VISIBLE);
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            want_delete(object);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        }
                    });
                } else {
                    delete.setVisibility(View.INVISIBLE);
                }
            }
            return view;
        }
    }

    /**
     * Asks before deleting: the negative button, labelled OK, performs the delete, and the
     * positive button, labelled cancel, does nothing. Always returns true.
     */
    boolean want_delete(final JSONObject object) {
        new AlertDialog.Builder(DetailClaimForm.this)
                .setTitle(R.string.UploadPhoto_want_delete)
                .setNegativeButton(R.string.Global_OK, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An entry without a server ImageID (null or 0, as with uploads from this
                        // session) is dropped from the list. An entry with an ID is kept and
                        // marked EditType 2, so filter hides it and onSave sends the deletion.
                        if (object.getString("ImageID") == null || object.getIntValue("ImageID")==0) {
                            ClaimFormsInfos.remove(object);
                        } else {
                            object.put("EditType", 2);
                        }
                        adapter.notifyDataSetChanged();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setPositiveButton(R.string.Global_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
        return true;
    }

    private void onAddFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 0x01 marks camera results in onActivityResult.
        photoFromCameraPath = UPLOAD_TMP + Calendar.getInstance().getTimeInMillis() + ".jpg";
        Uri uri = Uri.fromFile(new File(photoFromCameraPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 0x01);
    }

    private void onAddFromGallery() {
        Intent intent = new Intent();
        // Only JPEG images are requested; request code 0x02 marks gallery results.
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 0x02);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending capture path across activity recreation.
        outState.putString("photoFromCameraPath", photoFromCameraPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 权限被拒绝时关闭页面
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
            return;
        }

        // Only successful camera (0x01) or gallery (0x02) results continue; cancellations and
        // other codes return without change.
        Uri uri;
        if (requestCode == 0x01 && resultCode == Activity.RESULT_OK) {
            uri = Uri.fromFile(new File(photoFromCameraPath));
        } else if (requestCode == 0x02 && resultCode == Activity.RESULT_OK) {
            uri = data.getData();
        } else {
            return;
        }
        Log.d("DetailClaimForm::OnA...", uri.toString());

        app.pop(this, R.string.UploadPhoto_compressing);
        try {
            // Only a NullPointerException is caught here, and it shows a system-error message with
            // nothing added to the list.
            Bitmap bitmap = Util.getLocalScaledBitmap(uri);
            uploadPhoto(bitmap, uri);
        } catch (NullPointerException e) {
            app.pop(this, R.string.Global_system_error);
        }
    }

    /**
     * Scaled preview bitmaps of uploads made on this screen, keyed by the server FilePath, so the
     * adapter can show an upload that has no thumbnail path.
     */
    Map<String, Bitmap> localUpload = new HashMap<>();

    private void uploadPhoto(Bitmap bitmap, final Uri uri) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The photo is compressed as JPEG at quality 90 and Base64-encoded, then sent as
        // FileStream in the JSON body; a second, smaller bitmap at size 256 is kept for the local
        // preview.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] buffer = Base64.encodeBase64(baos.toByteArray());
        final String base64 = new String(buffer);
        final Bitmap local = Util.getLocalScaledBitmap(uri, 256);

        Log.d("UploadPhoto::OnActiv...", String.format("base64 length: %d", buffer.length));
        app.pop(DetailClaimForm.this, R.string.UploadPhoto_uploading);
        JSONObject json = new JSONObject();
        json.put("ScanId", ScanID);
        json.put("ClaimFormId", ClaimFormId);
        json.put("Type", type);
        // type is copied now because the reply arrives later, and the user may have switched tabs
        // in the meantime.
        final int uploadType = type;
        json.put("FileStream", base64);
        app.post("UploadFile", json, new App.CallbackJson() {

            @Override
            public void json(JSONObject result) {
                try {
                    JSONArray array = result.getJSONArray("Results");
                    // FilePath stays empty if Results is missing or its first element is null. Any
                    // exception while reading the reply shows a server-error message and adds
                    // nothing.
                    String url = "";
                    if (array != null && array.getJSONObject(0) != null) {
                        url = array.getJSONObject(0).getString("FilePath");
                    }

                    JSONObject o = new JSONObject();
                    // The tab type captured when the upload started is used.
                    o.put("Type", uploadType);
                    o.put("NeedAlert", 1);
                    // A null ImageID marks the entry as new for want_delete, and EditType 1 makes
                    // its receipt number editable.
                    o.put("ImageID", null);
                    o.put("ReceiptNo", "");
                    o.put("FilePath", url);
                    o.put("EditType", 1);
                    o.put("Uri", uri.toString());
                    localUpload.put(url, local);
                    ClaimFormsInfos.add(o);
                    adapter.notifyDataSetChanged();
                    app.pop(DetailClaimForm.this, R.string.UploadPhoto_successful);
                } catch (Exception e) {
                    app.pop(DetailClaimForm.this, R.string.Global_server_error);
                }
            }
        }, new App.CallbackError() {

            @Override
            public void error(String msg) {
                app.pop(DetailClaimForm.this, msg);
            }
        });
    }

    /**
     * 获取图片旋转角度
     *
     * @param filePath 图片绝对路径
     * @return 图片旋转角度
     */
    public static int getExifOrientation(String filePath) {
        // Returns 90, 180 or 270 for the matching EXIF rotation tags and 0 for everything else,
        // including an unreadable file, a missing tag and mirrored orientations.
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,-1);
            if (ori != -1) {
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        }
        return degree;
    }

    /**
     * 将图片纠正到正确方向
     *
     * @param degree 图片被系统旋转的角度
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Rotates into a new bitmap; if creation runs out of memory, the input is returned
        // unrotated. The input is recycled only when a different bitmap came back, so afterwards
        // callers must use the result, not bm.
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }
}
