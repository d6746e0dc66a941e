/*
 * Shows a form for one related insured person. The isAdd intent extra decides whether it creates a
 * new record or views, edits and deletes an existing one. onCreate wires the views, hides rows by
 * mode, company ID and the record's account state, and in edit mode fills the form from the passed
 * ItemRelationInsured. Tapping a row opens a text, single-choice or date dialog that writes back
 * into that row's TextView, while the birth date is also kept as seconds in timeStamp. Save and
 * delete post JSON through app.post, show the shared ProgressDialog pd while waiting, and report
 * to the caller through setResult codes 1, 2 or 3.
 */
package com.fenvotor.march.insuranceclaims;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetra.tool.ToastTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.bean.reqBean.RelationInsureReq;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemRelationInsured;
import com.fenvotor.march.insuranceclaims.bean.resBean.RelationInsureRes;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.CheckIDCard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RelationDetailActivity extends ICActivity implements App.CallbackError, App.CallbackJson {

    /**
     * Birth date in seconds since the epoch, not milliseconds; it is sent as the birth field and
     * converted back with getDateTime, which multiplies by 1000.
     */
    private long timeStamp;
    /**
     * Holds the most recent progress dialog from showProgressDialog; every network callback
     * dismisses this field, so it must be created before a request is posted.
     */
    ProgressDialog pd;

    /**
     * Calendar reused by initTimeStamp and showDataPickerDialog to read the current date.
     */
    private Calendar d;
    private int year;
    private int month;
    private int day;
    private TextView tv_name;
    private TextView tv_idNum;
    private TextView tv_relation;
    private TextView tv_birth;
    private TextView tv_sex;
    private TextView tv_tel;
    private TextView tv_email;
    private TextView tv_improve;
    private TextView tv_state;
    private TextView tv_remain;
    private Button btn_save;
    private TextView tv_upload;
    private Button btn_Delete;

    private RelativeLayout zhiye_re;
    private TextView text_occupation;
    private TextView text_idType;

    /**
     * True while creating a record; it flips to false after a successful create, so a later save
     * tap updates instead of creating again.
     */
    private boolean isAdd; //是否新增
    private ItemRelationInsured itemRelationInsured;//传递过来的选中项
    private RelationInsureRes relationInsureRes;//新增返回的信息
    private ArrayList<Integer> relationList;

    private LinearLayout animLayout;
    private TextView idCardTitle;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_relation_detail);

        // getExtras() must not be null here, so the caller has to put the isAdd extra in the
        // intent.
        isAdd = getIntent().getExtras().getBoolean("isAdd");//根据是否新增来确定显示

        // Must run before initView, which reads itemRelationInsured in edit mode to decide whether
        // the save and delete buttons stay visible.
        if (!isAdd) {//修改连带被保险人时才有该对象
            itemRelationInsured = (ItemRelationInsured) getIntent().getExtras().getSerializable("itemRelationInsured");
        }

        initView();
        tv_tel.setText("");

        if (app.me.PCompanyID == 4) {
            idCardTitle.setText("证件号码");
        }

        // A new record starts with today's midnight as its birth timestamp; an existing one takes
        // the stored birth seconds, which getRelationDetail later formats for display.
        if (isAdd) {
            initTimeStamp();
        } else {
            timeStamp = itemRelationInsured.getBirth();
        }

        addListener();

        // Filling the fields comes last so the views are already found and timeStamp is already
        // set.
        if (!isAdd) {
            setParam();
        }
    }

    @Override
    public void iv_click(View v) {
        // Closes without a new result; a result set earlier by a successful create is still
        // returned to the caller.
        finish();
    }


    /**
     * 新增
     */
    private void initTimeStamp() {
        // Builds a "day/month/year" string from today and parses it back, which drops the time of
        // day and leaves midnight in the default time zone.
        d = Calendar.getInstance(Locale.CHINA);
        Date myDate = new Date();
        d.setTime(myDate);
        year = d.get(Calendar.YEAR);
        month = d.get(Calendar.MONTH);
        day = d.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so 1 is added to match the MM field; without it the parsed
        // date would fall one month early.
        String birth = day + "/" + (month + 1) + "/" + year;


        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            long milliseconds = simpleDateFormat.parse(birth).getTime();
            // Divided by 1000 to store seconds, the unit every other use of timeStamp expects.
            int timestamp = (int) (milliseconds / 1000);
            timeStamp = timestamp;
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * 返回格式化日期
     *
     * @param timestamp
     * @return
     */

    private String getDateTime(long timestamp) {
        // Output has spaces and zero-padded fields around the 年/月/日 markers, unlike the text the
        // date picker writes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy 年 MM 月 dd 日");
        long lt = new Long(timestamp);
        // Converts seconds back to milliseconds for Date; 86400 becomes 86,400,000 ms, one day
        // after the epoch, formatted in the device's default time zone.
        lt *= 1000;

        return simpleDateFormat.format(new Date(lt));

    }

    /**
     * Finds every view and sets row visibility by company ID and mode; rows are hidden through
     * each TextView's parent, so each field's parent is expected to be its whole row.
     */
    private void initView() {
        tv_name = (TextView) findViewById(R.id.text_name);
        tv_idNum = (TextView) findViewById(R.id.text_idNum);
        tv_relation = (TextView) findViewById(R.id.text_relation);
        tv_birth = (TextView) findViewById(R.id.text_birth);
        tv_sex = (TextView) findViewById(R.id.text_sex);
        tv_tel = (TextView) findViewById(R.id.text_tel);
        tv_email = (TextView) findViewById(R.id.text_email);
        tv_improve = (TextView) findViewById(R.id.text_improve);
        tv_state = (TextView) findViewById(R.id.text_state);
        tv_remain = (TextView) findViewById(R.id.text_remain);
        btn_save = (Button) findViewById(R.id.btn_save);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        btn_Delete = (Button) findViewById(R.id.btn_delete);
        idCardTitle = (TextView) findViewById(R.id.idCardTitle);

        text_occupation = (TextView) findViewById(R.id.text_occupation);
        zhiye_re = (RelativeLayout) findViewById(R.id.zhiye_re);
        text_idType = (TextView) findViewById(R.id.text_idType);

        // For the company IDs matched by isJinKa, the occupation and ID-type rows are shown and
        // the ID label becomes the generic 证件号码; other companies hide both rows.
        if (isJinKa()) {
            zhiye_re.setVisibility(View.VISIBLE);
            ((View) text_idType.getParent()).setVisibility(View.VISIBLE);
            idCardTitle.setText("证件号码");
        } else {
            ((View) text_idType.getParent()).setVisibility(View.GONE);
            zhiye_re.setVisibility(View.GONE);
        }

        if (!isAdd) {
            // An existing record is read-only when its account state is 1 (shown as 审核通过) or when
            // the user's canEditRelation is not 1.
            if (itemRelationInsured.getAccountState() == 1 || app.me.canEditRelation != 1) {
                btn_save.setVisibility(View.GONE);
                btn_Delete.setVisibility(View.GONE);
            }
        }

        // A record that does not exist yet has nothing to delete, no review state or memo and no
        // ID for uploading pictures, so those rows stay hidden until a create succeeds.
        if (isAdd) {
            btn_Delete.setVisibility(View.GONE);
            ((View) tv_state.getParent()).setVisibility(View.GONE);
            ((View) tv_remain.getParent()).setVisibility(View.GONE);
            ((View) tv_upload.getParent()).setVisibility(View.GONE);
        }
        if (!isAdd) {
            if ((app.me.PCompanyID == 360) || (app.me.PCompanyID == 358) || (app.me.PCompanyID == 380)) {
                ((View) tv_upload.getParent()).setVisibility(View.GONE);
            }
        }
        animLayout = (LinearLayout) findViewById(R.id.anim_layout);
    }

    /**
     * 设置参数：编辑
     */


    private void setParam() {
        // Only fills the form when there is a record; the create path calls this again after the
        // server returns the new record.
        if (itemRelationInsured != null) {
            getRelationDetail();
        }
    }

    /**
     * 得到编辑后的对象：保存
     *
     * @return
     */
    private RelationInsureReq getRelationInsureReq() {
        // Copies the visible field texts into the request bean; the birth value comes from
        // timeStamp rather than the displayed text.
        RelationInsureReq item = new RelationInsureReq();
        String name = tv_name.getText().toString();
        String relation = tv_relation.getText().toString();
        String idNum = tv_idNum.getText().toString().trim();
        String sex = tv_sex.getText().toString();
        String email = tv_email.getText().toString();
        String tel = tv_tel.getText().toString();
        String birth = tv_birth.getText().toString();

        item.setName(name);
        item.setIDCardNo(idNum);
        item.setSex(sex);
        item.setRelationType(relation);
        item.setTel(tel);
        item.setEmail(email);
        item.setBirth(timeStamp);
        item.setOccupation(text_occupation.getText().toString());
        item.setIDType(text_idType.getText().toString());
        return item;
    }


    /**
     * 新增连带被保险人
     */
    private void addRelationDetail2() {//新增连带被保险人
        String name = tv_name.getText().toString();
        String relation = tv_relation.getText().toString();
        String idNum = tv_idNum.getText().toString().trim();
        String sex = tv_sex.getText().toString();
        String email = tv_email.getText().toString();
        String tel = tv_tel.getText().toString();
        String birth = tv_birth.getText().toString();

        // Checks run in order and the first failure shows a toast and stops, so only one message
        // appears per tap; email, phone and sex are never checked here.
        if (name.isEmpty()) {
            ToastTools.showShort(this, "姓名不能为空");
            return;
        }
        if (relation.isEmpty()) {
            ToastTools.showShort(this, "请选择关系");
            return;
        }
        // An ID number is only required for company ID 4 at this point; other companies are
        // checked in showDialog when the ID is entered.
        if (idNum.isEmpty() && app.me.PCompanyID == 4) {
            ToastTools.showShort(this, "请输入证件号码");
            return;
        }
        if (birth.isEmpty()) {
            ToastTools.showShort(this, "请选择生日");
            return;
        }
        // Occupation and ID type are only required where their rows are visible, the same company
        // IDs that isJinKa matches.
        if (isJinKa()) {
            if (text_occupation.getText().toString().isEmpty()) {
                ToastTools.showShort(this, "请选择职业");
                return;
            }
            if (text_idType.getText().toString().isEmpty()) {
                ToastTools.showShort(this, "请选择证件类型");
                return;
            }
        }

        showProgressDialog("正在新增连带被保险人。。。");
        // The bean is turned into a JSON string and parsed back so it can be posted as a fastjson
        // JSONObject.
        String string = JSON.toJSONString(getRelationInsureReq());
        Log.i("====", "==========>新增：" + string);
        JSONObject j = new JSONObject();
        j = JSON.parseObject(string);

        // Passes this activity as both callbacks, so the reply arrives in json() and a failure in
        // error().
        app.post("RelationInsuredCreate", j, this, this);
    }

    /**
     * Shared test for the three company IDs that get occupation and ID-type fields and no picture
     * upload.
     */
    private boolean isJinKa() {
        return (app.me.PCompanyID == 360) || (app.me.PCompanyID == 358) || (app.me.PCompanyID == 380);
    }

    @Override
    public void error(String s) {
        // Assumes pd was created by the request that triggered this callback.
        pd.dismiss();
        app.hintDialog(RelationDetailActivity.this, s);
    }

    @Override
    public void json(JSONObject object) {

        // Create reply handler: with no Results, the server's Message is shown; otherwise the
        // first result object is posted as is to GetRelationInsured to load the full new record.
        JSONArray results = object.getJSONArray("Results");
        if (results == null || results.isEmpty()) {
            pd.dismiss();
            app.hintDialog(RelationDetailActivity.this, object.getString("Message"));
            return;
        }
        JSONObject jsonObject = results.getJSONObject(0);
        if (jsonObject != null) {
            Integer relationId = (Integer) jsonObject.get("InsuredID");
            pd.dismiss();
            getRelationDetailByInsureID2(jsonObject);
        } else {
            pd.dismiss();
        }
    }


    /**
     * 显示连带被保险人详情
     */
    @SuppressLint("SetTextI18n")
    private void getRelationDetail() {
        tv_name.setText("" + itemRelationInsured.getName());
        tv_relation.setText("" + itemRelationInsured.getRelationType());
        tv_idNum.setText("" + itemRelationInsured.getIDCardNo());
        // Uses timeStamp rather than the item's own birth; in edit mode onCreate has already
        // copied that value into timeStamp.
        tv_birth.setText(getDateTime(timeStamp));
        tv_sex.setText("" + itemRelationInsured.getSex());
        // A missing phone shows as empty, but a missing email or memo shows 无, and that text is
        // what a later save would send.
        tv_tel.setText(itemRelationInsured.getTel() == null ? "" : "" + itemRelationInsured.getTel());
        tv_email.setText(itemRelationInsured.getEmail() == null ? "无" : itemRelationInsured.getEmail());
        text_occupation.setText(itemRelationInsured.getOccupation());
        text_idType.setText(itemRelationInsured.getIDType());
        // Account states -1, 1 and 0 map to rejected, approved and pending; any other value leaves
        // the state text unchanged.
        switch (itemRelationInsured.getAccountState()) {
            case -1:
                tv_state.setText("审核不通过");
                break;
            case 1:
                tv_state.setText("审核通过");
                break;
            case 0:
                tv_state.setText("等待审核");
                break;

        }

        tv_remain.setText(itemRelationInsured.getMemo() == null ? "无" : itemRelationInsured.getMemo());


    }

    /**
     * 监听事件
     */
    private void addListener() {
        ((View) tv_name.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("name", "请输入姓名", tv_name);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ((View) tv_idNum.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Company ID 4 asks for a generic document number; others ask for an ID card
                // number, which showDialog then checks.
                if (app.me.PCompanyID == 4) {
                    showDialog("idNum", "请输入证件号码", tv_idNum);
                } else {
                    showDialog("idNum", "请输入身份证号", tv_idNum);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ((View) tv_tel.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("tel", "请输入手机号", tv_tel);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ((View) tv_email.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("email", "请输入邮箱（没有可不填）", tv_email);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ((View) tv_relation.getParent()).setOnClickListener(new View.OnClickListener() {//修改连带被保险人关系
            @Override
            public void onClick(View view) {
                // Builds the choices from the user's allowed relation codes: 1 to 5 map to 父母, 子女,
                // 配偶父母, 配偶 and 其他. For example, codes [2, 4] give the options 子女 and 配偶, and
                // unknown codes are skipped. An empty list offers all five.
                relationList = app.me.relationPerson;
                ArrayList<String> list = new ArrayList<>();
                list.clear();
                if (relationList.size() == 0 && relationList.isEmpty()) {
                    list.add("父母");
                    list.add("子女");
                    list.add("配偶父母");
                    list.add("配偶");
                    list.add("其他");
                } else {
                    for (int i = 0; i < relationList.size(); i++) {

                        if (relationList.get(i) == 1) {
                            list.add("父母");
                        } else if (relationList.get(i) == 2) {
                            list.add("子女");
                        } else if (relationList.get(i) == 3) {
                            list.add("配偶父母");
                        } else if (relationList.get(i) == 4) {
                            list.add("配偶");
                        } else if (relationList.get(i) == 5) {
                            list.add("其他");
                        }
                    }
                }
                // The list is copied into an array because showSingleChoiceDialog takes String[].
                String[] iterms = new String[list.size()];
                for (int j = 0; j < iterms.length; j++) {
                    iterms[j] = list.get(j);
                }
                showSingleChoiceDialog("请选择关系", iterms, tv_relation);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ((View) text_occupation.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<>();
                list.clear();
                list.add("员工");
                list.add("退休");
                list.add("未成年人");
                list.add("学生");
                String[] iterms = new String[list.size()];
                for (int j = 0; j < iterms.length; j++) {
                    iterms[j] = list.get(j);
                }
                showSingleChoiceDialog("请选择职业", iterms, text_occupation);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ((View) text_idType.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<>();
                list.clear();
                list.add("身份证");
                list.add("护照");
                list.add("户口本");
                String[] iterms = new String[list.size()];
                for (int j = 0; j < iterms.length; j++) {
                    iterms[j] = list.get(j);
                }
                showSingleChoiceDialog("请选择证件类型", iterms, text_idType);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ((View) tv_sex.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] iterms = {"男", "女"};
                showSingleChoiceDialog("请选择性别", iterms, tv_sex);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ((View) tv_birth.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataPickerDialog(tv_birth);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        btn_Delete.setOnClickListener(new View.OnClickListener() {//删除连带被保险人
            @Override
            public void onClick(View view) {
                // Non-cancelable confirmation; only the 确定 button sends the delete request, using
                // the ID of the record currently shown.
                new AlertDialog.Builder(RelationDetailActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("删除连带被保险人")
                        .setMessage("确定删除连带被保险人？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteRelationInsure2(itemRelationInsured.getInsuredID());
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setCancelable(false).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses create or update from isAdd, which becomes false after a successful
                // create.
                if (isAdd) {
                    addRelationDetail2();
                } else {
                    changeRelationInsure2(itemRelationInsured);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ((View) tv_upload.getParent()).setOnClickListener(new View.OnClickListener() {//上传图片信息
            @Override
            public void onClick(View view) {
                // Passes the record's ID and account state to the picture upload screen; this row
                // is only visible once a record exists.
                Intent intent = new Intent(RelationDetailActivity.this, UploadPictureAcivity.class);
                intent.putExtra("insuredId", itemRelationInsured.getInsuredID());
                intent.putExtra("accountState", itemRelationInsured.getAccountState());
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 删除连带被保险人
     *
     * @param id
     */
    private void deleteRelationInsure2(int id) {
        // The request body holds only InsuredID.
        Map<String, Object> map = new HashMap<>();
        map.put("InsuredID", id);
        JSONObject jsonObject = new JSONObject(map);
        showProgressDialog("正在删除连带被保险人");
        app.post("RelationInsuredDelete", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject j2) {
                int code = j2.getIntValue("Code");
                String message = j2.getString("Message");
                // Code 0 means the delete succeeded: the caller gets result code 2 with
                // deleteSuccess=true and this screen closes. Any other code only dismisses the
                // progress dialog, with no message.
                if (code == 0) {
                    app.hintDialog(RelationDetailActivity.this, message);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("deleteSuccess", true);
                    intent.putExtras(bundle);
                    setResult(2, intent);
                    finish();
                    pd.dismiss();
                } else {
                    pd.dismiss();
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String s) {
                app.hintDialog(RelationDetailActivity.this, s);
                pd.dismiss();
            }
        });

    }

    /**
     * 新增后根据insuredID获取连带被保险人详情
     */
    private void getRelationDetailByInsureID2(JSONObject insuredId) {
        // The insuredId argument is the whole first result object from the create reply, posted
        // unchanged as the request body.
        app.post("GetRelationInsured", insuredId, new App.CallbackJson() {
            @Override
            public void json(JSONObject response) {
                relationInsureRes = JSON.parseObject(response.toString(), RelationInsureRes.class);
                app.pop(RelationDetailActivity.this, "新增成功!");
                // The first returned record becomes the current item, so delete, upload and later
                // saves use the new server ID.
                itemRelationInsured = relationInsureRes.getResults().get(0);
                btn_Delete.setVisibility(View.VISIBLE);
                ((View) tv_state.getParent()).setVisibility(View.VISIBLE);
                ((View) tv_remain.getParent()).setVisibility(View.VISIBLE);
                // The same company IDs that isJinKa matches never get the upload row.
                if ((app.me.PCompanyID == 360) || (app.me.PCompanyID == 358) || (app.me.PCompanyID == 380)) {
                    //这些公司不显示上传图片
                } else {
                    ((View) tv_upload.getParent()).setVisibility(View.VISIBLE);
                }

                // Sets the layout animation on the form container before the fields are refilled.
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(RelationDetailActivity.this, R.anim.layout_anim);
                animLayout.setLayoutAnimation(controller);

                setParam();
                // Switched to false so the next save tap goes to changeRelationInsure2 with the
                // new record.
                isAdd = false;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("relationInsureRes", relationInsureRes);
                intent.putExtras(bundle);
                // Result code 1 carries the full RelationInsureRes back to the caller; the screen
                // stays open, so the user can go on editing.
                setResult(1, intent);
            }
        }, new App.CallbackError() {
            @Override
            public void error(String s) {
                app.hintDialog(RelationDetailActivity.this, s);
            }
        });
    }

    /**
     * 修改连带被保险人（post）
     *
     * @param item
     */
    private void changeRelationInsure2(ItemRelationInsured item) {
        // Same body as a create, plus the InsuredID of the record being edited so the server knows
        // which one to change.
        String string = JSON.toJSONString(getRelationInsureReq());
        JSONObject j = new JSONObject();
        j = JSON.parseObject(string);
        j.put("InsuredID", item.getInsuredID());

        showProgressDialog("正在修改连带被保险人。。");
        app.post("RelationInsuredUpdate", j, new App.CallbackJson() {
            @Override
            public void json(JSONObject j2) {
                int code = j2.getIntValue("Code");
                String message = j2.getString("Message");
                // Code 0 returns result code 3 with changeSuccess=true and closes the screen; any
                // other code only dismisses the progress dialog.
                if (code == 0) {
                    app.hintDialog(RelationDetailActivity.this, message);

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("changeSuccess", true);
                    intent.putExtras(bundle);
                    setResult(3, intent);
                    finish();
                    pd.dismiss();
                } else {
                    pd.dismiss();
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String s) {
                pd.dismiss();
                app.hintDialog(RelationDetailActivity.this, s);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Text-entry dialog shared by name, ID, phone and email; type only matters when it is "idNum",
     * which adds ID validation and can fill birth and sex.
     */
    private void showDialog(final String type, String title, final TextView textView) {
        AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);

        //为我们的对话框设置视图
        View view = li.inflate(R.layout.dialog_relation, null);

        TextView tv = (TextView) view.findViewById(R.id.textView1);
        tv.setText(title);
        final EditText userInput = (EditText) view.findViewById(R.id.editTextDialogUserInput);
        final EditText userInput2 = (EditText) view.findViewById(R.id.editTextDialogUserInput2);

        Button ok = (Button) view.findViewById(R.id.btn_ok);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);

        // Pre-fills the first input with the current field text so the user edits the existing
        // value.
        userInput.setText(textView.getText().toString().isEmpty() ? "" : textView.getText());
        imageDialog.setView(view);

        final AlertDialog dialog = imageDialog.show();

        // Company ID 4 enters ID numbers in the second input instead of the first.
        if (app.me.PCompanyID == 4) {
            if ("idNum".equals(type)) {
                userInput.setVisibility(View.GONE);
                userInput2.setVisibility(View.VISIBLE);
            }
        }

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // For company ID 4 the second input is read for every type, but non-ID types still
                // store the first input's text below, so only the ID branch uses this value there.
                String idNum = userInput.getText().toString().trim();
                if (app.me.PCompanyID == 4) {
                    idNum = userInput2.getText().toString().trim();
                }
                if ("idNum".equals(type)) {
                    if (idNum != null && !idNum.isEmpty()) {
                        if (app.me.PCompanyID == 4) {//不校验，直接保存
                            textView.setText(idNum);
                            dialog.dismiss();
                        } else if (CheckIDCard.checkIDCard(idNum)) {
                            //截取birth

                            String dateStr = idNum.substring(6, 14);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                            try {
                                long time = simpleDateFormat.parse(dateStr).getTime();
                                timeStamp = time / 1000;
                                String date = getDateTime(timeStamp);
                                tv_birth.setText("");
                                tv_birth.setText(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The character at index 16 decides sex: an odd digit such as 3 gives
                            // 男, an even one such as 4 gives 女. This index needs an ID of at least
                            // 17 characters.
                            int sex = Integer.parseInt(idNum.substring(16, 17));
                            tv_sex.setText("");
                            if (sex % 2 != 0) {
                                tv_sex.setText("男");
                            } else {
                                tv_sex.setText("女");
                            }
                            textView.setText(userInput.getText());
                            dialog.dismiss();
                        } else {
                            // A number that fails the check is still stored; the warning only
                            // appears for companies outside isJinKa.
                            if (!isJinKa()) {
                                app.pop(RelationDetailActivity.this, "身份证号码不合法");
                            }
                            textView.setText(userInput.getText());
                            dialog.dismiss();
                        }
                    } else {
                        // An empty ID returns before dismiss, so the dialog stays open for another
                        // try. For other companies it also stays open, after birth is cleared and
                        // sex reset to 男.
                        if ((app.me.PCompanyID == 4) || isJinKa()) {
                            app.pop(RelationDetailActivity.this, "证件号码不能为空");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        //idNum为空
                        tv_birth.setText("");
                        tv_sex.setText("男");
                        app.pop(RelationDetailActivity.this, "身份证号码不能为空");
                    }
                } else {
                    textView.setText(userInput.getText());
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Single-choice picker that writes the chosen item into textView.
     */
    private void showSingleChoiceDialog(String title, final String[] items, final TextView textView) {
        final String oldStr = textView.getText().toString();
        // checkId ends at the index of the item equal to the current text, e.g. 子女 in [父母, 子女, …]
        // gives 1; with no match it ends equal to items.length, past the last index.
        int checkId = 0;
        for (String str : items) {
            if (oldStr.equals(str)) {
                break;
            }
            checkId++;
        }

        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(title)
                .setSingleChoiceItems(items, checkId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textView.setText(items[which]);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setCancelable(false).setPositiveButton("关闭", null).show();

    }


    private void showDataPickerDialog(final TextView tv) {
        // The picker opens on today's date; these local year, month and day hide the fields of the
        // same names.
        d = Calendar.getInstance(Locale.CHINA);
        Date myDate = new Date();
        d.setTime(myDate);
        int year = d.get(Calendar.YEAR);
        int month = d.get(Calendar.MONTH);
        int day = d.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(RelationDetailActivity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                try {
                    // Same day/month/year round trip as initTimeStamp, giving local midnight of
                    // the picked day in seconds.
                    String birth = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year + " ";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    long milliseconds = simpleDateFormat.parse(birth).getTime();
                    int timestamp = (int) (milliseconds / 1000);
                    timeStamp = timestamp;
                    Log.i("====", "" + timestamp + "timeStamp");
                    String dateTime = getDateTime(timeStamp);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(RelationDetailActivity.this, "异常了...", Toast.LENGTH_SHORT).show();
                }

                // Displayed text has no spaces or zero padding, unlike getDateTime's format; it is
                // still written after a parse failure, while timeStamp keeps its old value.
                tv.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");

            }
        }, year, month, day);
        dpd.show();
    }


    /**
     * Caps an EditText at 18 characters by deleting the character before the cursor whenever a
     * change makes the text longer.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText editText;

        CharSequence temp;
        int editStart;
        int editEnd;

        public MyTextWatcher(EditText editText) {
            this.editText = editText;

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remembers the new text so afterTextChanged can check its length.
            temp = s;

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            editStart = editText.getSelectionStart();
            editEnd = editText.getSelectionEnd();
            // Typing a 19th character at the end gives editStart 19, so range 18 to 19 is removed.
            // setText runs this watcher again, but then temp is 18 long and nothing more is
            // deleted.
            if (temp.length() > 18) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                editText.setText(s);
                editText.setSelection(tempSelection);
            }

        }
    }

    /**
     * 显示进度条
     */
    private void showProgressDialog(String msg) {
        // Each call makes a new dialog and overwrites pd, so callbacks dismiss the one shown most
        // recently.
        pd = new ProgressDialog(this);
        pd.setMessage(msg);
        pd.show();
    }

}
