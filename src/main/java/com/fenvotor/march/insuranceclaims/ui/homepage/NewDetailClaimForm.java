/*
 * Shows one claim form's uploaded images in a grid split into three tabs by Type (0 invoice, 1
 * medical record, 2 drug list), and lets the user edit those images or withdraw the claim.
 * onCreate posts GetClaimFrom and copies each ClaimFormInfoList entry into ClaimFormsInfos with
 * EditType 0. filter() and mAdapter then show only the rows whose Type matches the selected tab
 * and whose EditType is not 2. Edit mode snapshots ClaimFormsInfos so Cancel can restore it,
 * camera or gallery photos are Base64-posted to UploadFile and appended with EditType 1, and Save
 * posts the whole array to NewUpdateClaimFormsInfo. The canEdit and ifEdit flags decide which menu
 * is inflated and whether the grid shows delete buttons and an add cell.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.PhotoView;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.Util;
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

public class NewDetailClaimForm extends ICActivityWithTitle implements View.OnClickListener {
    /**
     * 所有需要的权限
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Passed to PermissionsActivity; onActivityResult finishes this screen when this code returns
     * PERMISSIONS_DENIED. Camera and gallery use request codes 1 and 2, so the three results never
     * collide.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Both IDs come from the GetClaimFrom response and are sent with every upload; ClaimFormId is
     * also sent on save.
     */
    String ClaimFormId;
    String ScanID;
    /**
     * Working list of image rows for all three types. EditType marks each row: 0 unchanged from
     * the server, 1 uploaded in this session, 2 marked for deletion.
     */
    JSONArray ClaimFormsInfos;
    /**
     * Deep copy taken by onEdit. Cancel swaps it back in, which also discards receipt numbers
     * typed directly into the shared row objects.
     */
    JSONArray ClaimFormsInfosBeforeEdit;
    Dialog dlg_getPhoto;

    /**
     * Context handed to Util.remoteToImageView from inside the adapter.
     */
    ICActivity me = this;
    TextView text_receipt_date, text_claim_form_state, text_submit_date, text_claim_form_ID,text_memo;
    Button btn_invoice, btn_drug, btn_case;
    // 分别是发票、病历、药品清单
    GridView gridView;
    private LinearLayout ll_invoice;
    BaseAdapter adapter;
    /**
     * Starts as app.DetailUploadHistory (the list entry that was opened) and is replaced by the
     * first Results object once GetClaimFrom answers.
     */
    JSONObject data;
    // 这个大部分由服务器返回的数据组成（ScanID什么的）
    Boolean canEdit = false, ifEdit = false;
    TextView tv_count;
    TextView tv_data;
    // 发票日期、发票张数
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    TextView text_username;
    TextView upload_history_figure_receipt_num;
    TextView upload_history_delete;

    /**
     * @Description: uploaded FilePath -> local bitmap
     */
    Map<String, Bitmap> localUpload = new HashMap<>();

    // filter ClaimFormsInfos by type
    // 0 -> 发票 1 -> 病历 2 -> 药品清单
    int type = -1;
    /**
     * Set to 1 when opening the invoice tab forces edit mode off because ClaimEnableEdit is 1.
     * onDrug and onCase then switch edit mode back on and reset it to 0. Cancel and a successful
     * save reset it so that a later tab switch does not re-enter edit mode.
     */
    int num = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // canEdit false inflates nothing. Otherwise update_1 is used outside edit mode and
        // update_2 inside it; invalidateOptionsMenu calls re-run this after every ifEdit change.
        if (canEdit && !ifEdit)
            getMenuInflater().inflate(R.menu.update_1, menu);
        else if (canEdit && ifEdit)
            getMenuInflater().inflate(R.menu.update_2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_edit:
                // 点击编辑之前先做一次判断
                if (data.getInteger("ClaimEnableEdit") == 1 && type == 0) {
                    showSweetDialog();
                } else
                    onEdit();
                break;
            case R.id.action_save:
                onSave();
                break;
            case R.id.action_cancel:
                ifEdit = false;
                num = 0;
                // Restores the pre-edit snapshot; it is null only if Edit was never pressed.
                if (ClaimFormsInfosBeforeEdit != null)
                    ClaimFormsInfos = ClaimFormsInfosBeforeEdit;
                adapter.notifyDataSetChanged();
                invalidateOptionsMenu();
                break;
            default:
                break;
        }
        // The menu is still passed to the base class and then reported to analytics, whichever
        // item was handled.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    private void showSweetDialog() {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        dialog.setTitleText("提示：");
        dialog.setContentText("您不可以对该记录进行“发票”编辑，只能编辑“药品清单”或“病历”！");
        dialog.setCustomImage(R.mipmap.ic_launcher);
        dialog.show();
    }

    void onEdit() {
        // A JSON string round trip gives a copy that is independent of the rows the adapter
        // mutates.
        ClaimFormsInfosBeforeEdit = JSON.parseArray(ClaimFormsInfos.toJSONString());
        ifEdit = true;
        adapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    /**
     * Validates the invoice rows and then posts every row, deleted ones included, so the server
     * can apply each EditType.
     */
    void onSave() {
        // Check multiple association
        Set<String> set = new HashSet<String>();
        int cnt = 0;
        boolean allEmpty = true;
        for (int i = 0; i < ClaimFormsInfos.size(); i++) {
            JSONObject json = ClaimFormsInfos.getJSONObject(i);
            int Type = json.getIntValue("Type");
            int EditType = json.getIntValue("EditType");
            // Only invoice rows that are unchanged or new are counted; rows marked for deletion do
            // not count. Example: two live rows with ReceiptNo "A" give cnt 2 but a set size of 1,
            // which is reported as a duplicate. Two rows with a null ReceiptNo also collapse into
            // one set entry.
            if (Type == 0 && (EditType == 0 || EditType == 1)) {
                String ReceiptNo = json.getString("ReceiptNo");
                cnt++;
                set.add(ReceiptNo);
                allEmpty = false;
            }

        }

        if (set.size() != cnt) {
            app.pop(this, R.string.DetailClaimForm_duplicate_receipt);
            return;
        }

        // True when no live invoice row remains, for example after every invoice has been marked
        // for deletion.
        if (allEmpty) {
            app.pop(this, R.string.DetailClaimForm_on_one_receipt);
            return;
        }

        JSONObject data = new JSONObject();
        data.put("ClaimFormId", ClaimFormId);
        data.put("ClaimFormsInfos", ClaimFormsInfos);

        // On success the menu returns to view mode. Rows keep their EditType values and stay in
        // memory as they are.
        app.post("NewUpdateClaimFormsInfo", data, (JSONObject returnData) -> {
            app.pop(this, R.string.DetailClaimForm_successful);
            ifEdit = false;
            num = 0;
            adapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        }, error -> app.pop(this, error));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path if the activity was recreated while the camera app was
        // open, so onActivityResult can find the file.
        if (savedInstanceState != null)
            photoFromCameraPath = savedInstanceState.getString("photoFromCameraPath");
        setContentView(R.layout.activity_new_detail_claim_form);
        setTitle("上传详情-发票");

        // Prefix for camera photo files; onAddFromCamera appends a millisecond timestamp and
        // ".jpg".
        UPLOAD_TMP = Util.getExternalStorageRoot() + "/" + getString(R.string.app_name) + "/upload_tmp_";
        data = app.DetailUploadHistory;

        text_username = (TextView) findViewById(R.id.text_username);
        upload_history_figure_receipt_num = (TextView) findViewById(R.id.upload_history_figure_receipt_num);
        text_receipt_date = (TextView) findViewById(R.id.text_receipt_date);
        text_claim_form_state = (TextView) findViewById(R.id.text_claim_form_state);
        text_submit_date = (TextView) findViewById(R.id.text_submit_date);
        text_claim_form_ID = (TextView) findViewById(R.id.text_claim_form_ID);
        // 配置几个UI元素

        text_memo = (TextView) findViewById(R.id.text_memo);


        btn_invoice = (Button) findViewById(R.id.btn_invoice);
        btn_drug = (Button) findViewById(R.id.btn_drug);
        btn_case = (Button) findViewById(R.id.btn_case);
        gridView = (GridView) findViewById(R.id.gridView);
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);

        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_count = (TextView) findViewById(R.id.tv_count);


        upload_history_delete = (TextView) findViewById(R.id.upload_history_delete);
        upload_history_delete.setOnClickListener(this);

        setButtonColors();
        adapter = new mAdapter(this);

        dlg_getPhoto = new AlertDialog.Builder(this)
                .setTitle(R.string.UploadPhoto_upload)
                .setMessage(R.string.UploadPhoto_upload_method)
                .setPositiveButton(R.string.UploadPhoto_camera, (dialogInterface, i) -> {
                    onAddFromCamera();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                })
                .setNegativeButton(R.string.UploadPhoto_gallery, (dialog, which) -> {
                    onAddFromGallery();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .create();

        // Only the ClaimFormID from the opened list entry is needed to fetch the full form.
        JSONObject params = new JSONObject();
        params.put("ClaimFormID", data.getString("ClaimFormID"));
        app.pop(this, R.string.Global_loading);
        app.post("GetClaimFrom", params, (JSONObject returnData) -> {
            try {
                ll_invoice.setVisibility(View.VISIBLE);
                // Any missing key from here on throws, and the catch below reports it as a server
                // error.
                data = returnData.getJSONArray("Results").getJSONObject(0);
                JSONArray ClaimFormInfoList = data.getJSONArray("ClaimFormInfoList");
                ClaimFormId = data.getString("ClaimFormID");
                ScanID = data.getString("ScanID");

                ClaimFormsInfos = new JSONArray();
                for (int i = 0; i < ClaimFormInfoList.size(); i++) {
                    JSONObject json = ClaimFormInfoList.getJSONObject(i);
                    JSONObject newjson = new JSONObject();
                    // Type and NeedAlert are stored as strings; later getIntValue calls convert
                    // them, for example "0" to 0.
                    newjson.put("Type", json.getString("Type"));
                    newjson.put("NeedAlert", json.getString("NeedAlert"));
                    newjson.put("ImageID", json.getIntValue("ImageID"));
                    newjson.put("ReceiptNo", json.getString("ReceiptNo"));
                    newjson.put("FilePath", json.getString("ImagePath"));

                    String ImageURI = json.getString("ThumImagePath");
                    newjson.put("ThumImagePath", ImageURI);

                    // Server rows start unchanged; only uploads (1) and deletions (2) alter
                    // EditType.
                    newjson.put("EditType", 0);
                    ClaimFormsInfos.add(newjson);
                }

                int EnableEdit = data.getInteger("EnableEdit");
                int ClaimEnableEdit = data.getInteger("ClaimEnableEdit");
                // Editing is offered when either server flag is 1.
                canEdit = (EnableEdit == 1 || ClaimEnableEdit == 1) ? true : false;

                invalidateOptionsMenu();
                setBanner();
                enableButtons();
                // type is still -1 here, so onInvoice takes its change branch, selects the invoice
                // tab and attaches the adapter. It shows the notice when ClaimEnableEdit is 1.
                onInvoice(null);
            } catch (Exception e) {
                app.pop(this, R.string.Global_server_error);
            }
        }, error -> app.pop(this, error));


        // Created after the request is queued but still inside onCreate, so it exists before
        // onResume uses it.
        mPermissionsChecker = new PermissionsChecker(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 缺少权限时, 进入权限配置页面
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * @Description 配置界面文字和格式
     */
    void setBanner() {
        text_username.setText(app.DetailUploadHistory.getString("InsuredName"));
        upload_history_figure_receipt_num.setText(app.DetailUploadHistory.getString("NumberOfReceipts"));

        // The dates arrive in seconds and SimpleDateFormat expects milliseconds. Example:
        // 1500000000 becomes 1500000000000 ms.
        DateFormat sdf = new SimpleDateFormat(app.getString(R.string.DetailClaimForm_date_format), Locale.getDefault());

        text_receipt_date.setText(sdf.format(
                data.getLongValue("ReceiptDate") * 1000));
        text_submit_date.setText(sdf.format(
                data.getLongValue("SubmitDate") * 1000));
        // status
        if (data.getInteger("ClaimEnableEdit") == 1 && data.getString("ClaimFormState").equals("理算中")) {
            text_claim_form_state.setBackgroundResource(R.drawable.btn_selecter_delete);
            text_claim_form_state.setTextColor(Color.parseColor("#FFFFFF"));
            text_claim_form_state.setText("理算中补充资料");
        } else if (data.getString("ClaimFormState").equals("补充资料")) {
            text_claim_form_state.setBackgroundResource(R.drawable.btn_selecter_delete);
            text_claim_form_state.setTextColor(Color.parseColor("#FFFFFF"));
            text_claim_form_state.setText("初审补充资料");
        } else {
            text_claim_form_state.setText(data.getString("ClaimFormState"));
        }

        text_claim_form_ID.setText(data.getString("ClaimFormID"));

        text_memo.setText(data.getString("Memo"));

        // 只有状态 1 或 11 时才能撤销
        String state = app.DetailUploadHistory.getString("ClaimFormState");
        // The text "null" maps to 0, which hides the withdraw control. Example: "11" parses to 11,
        // which keeps it visible.
        int stateCode = Integer.parseInt(state.equals("null") ? "0" : state);
        if (stateCode != 1 && stateCode != 11) {
            upload_history_delete.setVisibility(View.GONE);
            // The listener is also removed, so the hidden view cannot trigger a withdrawal.
            upload_history_delete.setOnClickListener(null);
        } else {
            upload_history_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The tab buttons are enabled only after the form has loaded, because filter() needs
     * ClaimFormsInfos.
     */
    void enableButtons() {
        btn_invoice.setEnabled(true);
        btn_drug.setEnabled(true);
        btn_case.setEnabled(true);
    }

    /**
     * Invoice tab handler, called from the layout and once from onCreate. Titles refresh on every
     * tap, but the rest runs only when the tab actually changes.
     */
    public void onInvoice(View view) {
        setTitle("上传详情-发票");
        tv_data.setText("发票日期：");
        tv_count.setText("发票张数：");
        if (type != 0) {
            type = 0;
            // type was just set to 0, so only ClaimEnableEdit decides this branch. Leaving edit
            // mode here sets num so that the other tabs can restore it.
            if (data.getInteger("ClaimEnableEdit") == 1 && type == 0) {
                if (ifEdit == true) {
                    ifEdit = false;
                    num = 1;
                    invalidateOptionsMenu();
                }
                setButtonColors();
                // Re-setting the adapter makes the grid call getCount again, which re-filters the
                // rows by the new type.
                gridView.setAdapter(adapter);
                showSweetDialog();
            } else {
                setButtonColors();
                gridView.setAdapter(adapter);
            }
        }
    }

    public void onDrug(View view) {
        setTitle("上传详情-病历");
        tv_data.setText("病历日期：");
        tv_count.setText("病历张数：");
        if (type != 1) {
            // Restores the edit mode that onInvoice suspended. Without num, switching tabs would
            // silently drop the user out of editing.
            if (num == 1) {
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

    // Type = 0 -> 发票 1 -> 病历 2 -> 药品清单
    // 设置三个按钮的样式

    void setButtonColors() {
        if (type == 0) {
            btn_invoice.setBackgroundResource(R.drawable.detail_claim_form_button_left);
            btn_invoice.setTextColor(0xffffffff);
        } else {
            btn_invoice.setBackgroundResource(R.drawable.detail_claim_form_button_left_off);
            btn_invoice.setTextColor(0xff7cbfd4);
        }
        if (type == 1) {
            btn_drug.setBackgroundResource(R.drawable.detail_claim_form_button_right);
            btn_drug.setTextColor(0xffffffff);
        } else {
            btn_drug.setBackgroundResource(R.drawable.detail_claim_form_button_right_off);
            btn_drug.setTextColor(0xff7cbfd4);
        }
        if (type == 2) {
            btn_case.setBackgroundResource(R.drawable.detail_claim_form_button_center);
            btn_case.setTextColor(0xffffffff);
        } else {
            btn_case.setBackgroundResource(R.drawable.detail_claim_form_button_center_off);
            btn_case.setTextColor(0xff7cbfd4);
        }
    }


    /**
     * 根据Type过滤不需要的项目
     *
     * @return 需要显示的ClaimFormsInfos数组
     */
    public JSONArray filter() {
        JSONArray adapter_data = new JSONArray();
        for (int i = 0; i < ClaimFormsInfos.size(); i++) {
            JSONObject json = ClaimFormsInfos.getJSONObject(i);
            if (json.getIntValue("Type") == type &&
                    json.getIntValue("EditType") != 2) // delete
                adapter_data.add(json);

        }
        return adapter_data;
    }

    @Override
    public void onClick(View v) {
        // Asks for confirmation before posting DeleteInsuredClaimForms with the form's ID.
        if (v.getId() == R.id.upload_history_delete) {
            final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            sd.setTitleText("提示：");
            sd.setContentText("请确认是否撤销该就诊日理赔申请？");
            sd.setCancelText("取消");
            sd.setConfirmText("确定");
            sd.showCancelButton(true);
            sd.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sd.dismiss();
                }
            });
            sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(final SweetAlertDialog sweetAlertDialog) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("ClaimFormID", data.getString("ClaimFormID"));
                    Log.e("123", "ClaimFormID===>>>" + data.getString("ClaimFormID"));
                    JSONObject params = new JSONObject(map);
                    app.post("DeleteInsuredClaimForms",
                            params,
                            new App.CallbackJson() {
                                @Override
                                public void json(JSONObject returnData) {
                                    int code = returnData.getIntValue("Code");
                                    // Code 0 finishes the activity, and the dialog is then
                                    // switched to a success message. Any other code turns it into
                                    // an error dialog and the activity stays open.
                                    if (code == 0) {
                                        NewDetailClaimForm.this.finish();
                                    } else {
                                        sweetAlertDialog.setTitleText("提示：")
                                                .setContentText(app.getString(R.string.Global_server_error))
                                                .setConfirmText("确定")
                                                .showCancelButton(false)
                                                .setCancelClickListener(null)
                                                .setConfirmClickListener(null)
                                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                        return;
                                    }
                                    sweetAlertDialog.setTitleText("提示：")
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
                                public void error(String error) {
                                    // On a transport error the dialog is closed and the message is
                                    // shown instead.
                                    sweetAlertDialog.dismiss();
                                    app.pop(NewDetailClaimForm.this, error);
                                }
                            });

                }
            });
            sd.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Rows with no server ImageID exist only locally and are removed outright; server rows are
     * marked EditType 2 so that Save tells the server to delete them. The dialog is asynchronous,
     * so the method returns true before the user chooses.
     */
    boolean want_delete(JSONObject json) {
        new AlertDialog.Builder(this).
                setTitle(R.string.UploadPhoto_want_delete)
                .setNegativeButton(R.string.Global_OK, (dialog, whichButton) -> {
                    // Uploaded rows store ImageID as null, and getIntValue of a missing value
                    // gives 0, so both tests catch rows that have not been saved.
                    if (json.getString("ImageID") == null
                            || json.getIntValue("ImageID") == 0)
                        ClaimFormsInfos.remove(json);
                    else
                        json.put("EditType", 2); // delete
                    adapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                })
                .setPositiveButton(R.string.Global_cancel, (dialog, which) -> {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .show();
        return true;
    }
    /**
     * Builds one grid cell per filtered row plus, in edit mode, a trailing add cell. It writes
     * receipt edits and deletions straight into the shared ClaimFormsInfos objects.
     */
    class mAdapter extends BaseAdapter {
        LayoutInflater inflater;
        JSONArray adapter_data;

        public mAdapter(Context c) {
            inflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // getCount refreshes adapter_data, and getView relies on that refresh having happened
            // first for the current type.
            adapter_data = filter();
			// 编辑时末尾多一个“添加”格子
			return ifEdit == true ? adapter_data.size() + 1 : adapter_data.size();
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
			View ret = inflater.inflate(R.layout.listview_new_update_item, null);
			// This position exists only in edit mode, when getCount adds one. Tapping it opens the
			// camera/gallery choice.
			if (position == adapter_data.size()) {
				ret.findViewById(R.id.image)
                        .setBackgroundResource(R.mipmap.add2);
				ret.findViewById(R.id.btn_tip).setVisibility(View.INVISIBLE);
				ret.findViewById(R.id.text_receipt_no).setVisibility(View.INVISIBLE);
				ret.setOnClickListener(v -> {
                    dlg_getPhoto.show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
				((ImageView) ret.findViewById(R.id.image)).setImageBitmap(null);
				return ret;
			}
			final JSONObject json = adapter_data.getJSONObject(position);
			
			ImageView image = (ImageView) ret.findViewById(R.id.image);
			String FilePath = json.getString("FilePath");
			String Uri = json.getString("Uri");
			String ThumImagePath = json.getString("ThumImagePath");

			// Preview target: newly uploaded rows carry their local Uri, and server rows fall back
			// to FilePath.
			final android.net.Uri photoUri = (Uri != null && !Uri.isEmpty()) ? android.net.Uri
					.parse(Uri) : android.net.Uri.parse(FilePath);
			
			// Only server rows have ThumImagePath; new uploads lack the key and use the cached
			// 256px bitmap kept in localUpload.
			if (ThumImagePath != null) {
				// load from net
				Util.remoteToImageView(ThumImagePath, image, me, 256);
			}else{
				// load from local & net
				Bitmap bitmap = localUpload.get(FilePath);
				if (bitmap != null)
					image.setImageBitmap(bitmap);
				else{
					Util.remoteToImageView(FilePath, image, me, 256);
				}
			}
				
			final ICEditText receipt_no = (ICEditText) ret.findViewById(R.id.text_receipt_no);
			// Receipt numbers show only on the invoice tab and are editable only for new rows in
			// edit mode. Each keystroke writes into the row object, so onSave sees the current
			// text.
			if (type == 0) {
                receipt_no.setText(json.getString("ReceiptNo"));
                if (ifEdit && json.getIntValue("EditType") == 1) {
                    receipt_no.setEnabled(true);
                    receipt_no.setOnTextChangedListener(et->
                        json.put("ReceiptNo", receipt_no.getText().toString()));
                } else receipt_no.setEnabled(false);
			} else
				receipt_no.setVisibility(View.GONE);
			
			// NeedAlert 2 shows the tip marker; new uploads are created with 1.
			if (json.getIntValue("NeedAlert") == 2)
				ret.findViewById(R.id.btn_tip).setVisibility(View.VISIBLE);
			else
				ret.findViewById(R.id.btn_tip).setVisibility(View.INVISIBLE);

			ret.setOnClickListener(null);
			image.setOnClickListener(v -> {
                PhotoView.showImage(photoUri);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
			
			Button delete = (Button) ret.findViewById(R.id.btn_delete);
			// Delete buttons appear only in edit mode, so rows cannot be removed while viewing.
			if (ifEdit) {
				delete.setVisibility(View.VISIBLE);
				delete.setOnClickListener(v -> {
                    want_delete(json);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
			} else
				delete.setVisibility(View.INVISIBLE);
			
			return ret;
		}
		
	}
	
	// Upload photo
	String photoFromCameraPath; // the saved path for "take photo"
	String UPLOAD_TMP;

	private void onAddFromCamera() {
		// take a photo
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The millisecond timestamp gives each capture its own file name.
		photoFromCameraPath = UPLOAD_TMP + Calendar.getInstance().getTimeInMillis() + ".jpg";
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(photoFromCameraPath)));
		startActivityForResult(intent, 1);
	}
	
	private void onAddFromGallery() {
		// from local gallery
		Intent intent = new Intent();
		// The gallery picker is limited to JPEG content.
		intent.setType("image/jpeg");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoFromCameraPath", photoFromCameraPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The user refused the required permissions, so the screen closes. Other results fall
		// through to the photo handling.
		if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
			finish(); // 直接结束该窗口
			return;
		}
		Uri uri = null;
		// Camera results are read from the file path chosen before launch, and gallery results
		// from the returned Uri. Cancelled or unknown results return without doing anything.
		if (requestCode == 1 && resultCode == RESULT_OK)
			uri = Uri.fromFile(new File(photoFromCameraPath));
		else
			if (requestCode == 2 && resultCode == RESULT_OK)
				uri = data.getData();
			else
				return;
		Log.d("DetailClaimForm::OnA...", uri.toString());
		app.pop(this, R.string.UploadPhoto_compressing);
		try {
			// A NullPointerException while scaling the image is reported as a system error instead
			// of crashing the activity.
			uploadPhoto(Util.getLocalScaledBitmap(uri), uri);
		} catch (NullPointerException e) {
			// uri is null
			app.pop(this, R.string.Global_system_error);
		}
	}

	/**
	 * Sends the scaled bitmap as Base64 JPEG at quality 90, tagged with the current tab's type. On
	 * success it appends a row with EditType 1 and caches a 256px bitmap under the returned
	 * FilePath for the grid.
	 */
	private void uploadPhoto(final Bitmap bmp, final Uri uri) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		byte[] bytes = Base64.encodeBase64(baos.toByteArray());
		String file_stream = new String(bytes);
		final Bitmap bmp_256px_height = Util.getLocalScaledBitmap(uri, 256);
		Log.d("UploadPhoto::OnActiv...",
				String.format("base64 length: %d", bytes.length));
		app.pop(this, R.string.UploadPhoto_uploading);

		JSONObject data = new JSONObject();
		data.put("ScanId", ScanID);
		data.put("ClaimFormId", ClaimFormId);
		data.put("Type", type);
		data.put("FileStream", file_stream);

		app.post("UploadFile", data, (JSONObject json) -> {
            try {
                JSONArray results = json.getJSONArray("Results");
                // A null Results gives an empty FilePath. An empty array throws instead, and the
                // catch reports it as a server error.
                final String file_path = (results != null && results
                        .getJSONObject(0) != null) ? results.getJSONObject(0)
                        .getString("FilePath") : "";
                JSONObject newjson = new JSONObject();
                newjson.put("Type", type);
                newjson.put("NeedAlert", 1);
                // A null ImageID marks the row as not yet saved, so want_delete removes it instead
                // of flagging it.
                newjson.put("ImageID", null);
                newjson.put("ReceiptNo", "");
                newjson.put("FilePath", file_path);
                newjson.put("EditType", 1); // new add
                newjson.put("Uri", uri.toString());
                // put file_path in-memory
                localUpload.put(file_path, bmp_256px_height);
                ClaimFormsInfos.add(newjson);
                adapter.notifyDataSetChanged();
                app.pop(this, R.string.UploadPhoto_successful);
            } catch (Exception e) {
                app.pop(this, R.string.Global_server_error);
            }
        }, error -> app.pop(this, error));
	}
	
	/**
	 * Maps the EXIF orientation to 90, 180 or 270 degrees. Every other value, a missing tag, or a
	 * file that cannot be read yields 0.
	 */
	public static int getExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		if (exif != null) {
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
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
	 * Returns a copy rotated by degree and recycles the input bitmap, so callers must not use bm
	 * afterwards. If the copy runs out of memory, the original is returned unrotated and is not
	 * recycled.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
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
