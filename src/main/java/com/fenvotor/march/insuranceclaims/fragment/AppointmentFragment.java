/*
 * Shows a medical appointment form, pre-fills it from saved settings and the logged-in user held
 * on the App object, and posts it to the server. initView fills the defaults and wires every
 * field. Choice fields open a single-choice dialog, free-text hospital and department open an
 * input dialog, and birthday opens a date picker; each writes its result straight back into the
 * field's TextView. The apply button reads those views, checks name, ID number and phone in that
 * order, and sends an "AppointmentOrderCreate" request. Each click and dialog choice is also
 * reported to the SensorsData analytics SDK.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class AppointmentFragment extends Fragment {
    /**
     * Taken from the hosting activity's application in onAttach, which runs before onCreateView,
     * so initView can read app.me and call app.post.
     */
    App app;

    View contentView;
    private EditText et_name;
    private EditText et_tel;
    private TextView tv_sex;
    private TextView tv_birth;
    private TextView tv_card_type;
    private EditText et_card_num;
    private EditText et_need;
    private EditText et_state;
    private EditText et_doc_name;
    private TextView tv_pay_type;
    private TextView tv_hos_state;
    private TextView tv_room;
    private TextView tv_hos_name;
    private Button btn_apply;


    /**
     * Last date picked in the birthday picker, kept as yyyy-MM-dd text.
     */
    String formattedDate = "";
    /**
     * Shared by every birthday picker callback; each pick overwrites its year, month and day
     * before formatting.
     */
    Calendar calender = Calendar.getInstance();       //java.util下
    /**
     * The one date format the form uses: it seeds the picker, formats its result, and must match
     * what toIntDate splits on "-".
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same cast as in BaseFragment, but through the activity, so it needs getActivity() to be
        // non-null at attach time.
        app = (App) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_apply_appoint, container, false);
        et_name = contentView.findViewById(R.id.et_name);
        et_tel = contentView.findViewById(R.id.et_tel);
        tv_sex = contentView.findViewById(R.id.tv_sex);
        tv_birth = contentView.findViewById(R.id.tv_birth);
        tv_card_type = contentView.findViewById(R.id.tv_card_type);
        et_card_num = contentView.findViewById(R.id.et_card_num);
        et_need = contentView.findViewById(R.id.et_need);
        et_state = contentView.findViewById(R.id.et_state);
        et_doc_name = contentView.findViewById(R.id.et_doc_name);
        tv_pay_type = contentView.findViewById(R.id.tv_pay_type);
        tv_hos_state = contentView.findViewById(R.id.tv_hos_state);
        tv_room = contentView.findViewById(R.id.tv_room);
        tv_hos_name = contentView.findViewById(R.id.tv_hos_name);
        tv_hos_state = contentView.findViewById(R.id.tv_hos_state);
        btn_apply = contentView.findViewById(R.id.btn_apply);

        // Runs after every view lookup above, because initView both sets text on these views and
        // attaches their listeners.
        initView();
        return contentView;
    }

    /**
     * Turns seconds since the epoch into a yyyy-MM-dd date in the device time zone, multiplying by
     * 1000 because Date takes milliseconds.
     */
    private String toDate(int time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long timestamp = new Long(time) * 1000;
        String date = sdf.format(new java.util.Date(timestamp));
        return date;
    }

    public void initView() {
        // The real name comes from saved preferences, while sex, ID number, phone and birthday
        // come from app.me; each is copied only when not empty, so the layout's own text stays
        // otherwise.
        String realName = (String) SPUtils.getParam(getActivity(), "REAL_NAME", "");
        if (!TextUtils.isEmpty(realName)) {
            et_name.setText(realName);
        }
        if (!TextUtils.isEmpty(app.me.Sex)) {
            tv_sex.setText(app.me.Sex);
        }
        if (!TextUtils.isEmpty(app.me.IDCardNo)) {
            et_card_num.setText(app.me.IDCardNo);
        }
        if (!TextUtils.isEmpty(app.me.CodeTel)) {
            et_tel.setText(app.me.CodeTel);
        }
        // Visit type and insurance type always start on fixed values, whatever the layout holds.
        tv_hos_state.setText("初诊");
        tv_pay_type.setText("医保");
        if (!TextUtils.isEmpty(app.me.BirthDay)) {
            tv_birth.setText(app.me.BirthDay);
        }
        //就诊形态
        ((View) tv_hos_state.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] state = new String[]{"初诊", "复诊"};
                showSingleChoiceDialog("请选择就诊形态", state, tv_hos_state);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //医保类型
        ((View) tv_pay_type.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] state = new String[]{"自费", "医保"};
                showSingleChoiceDialog("请选择医保类别", state, tv_pay_type);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //性别
        tv_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] state = new String[]{"男", "女"};
                showSingleChoiceDialog("请选择性别", state, tv_sex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //生日
        tv_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = tv_birth.getText().toString();
                // An empty birth field opens the picker at today's date; otherwise the picker takes
                // its starting year, month and day from this text.
                if ((date != null && !date.isEmpty())) {
                    String[] elements = date.split("-");      //将一个字符串分割为子字符串，然后将结果作为字符串数组返回。
                    if (elements != null) {
                        showDataPickerDialog(tv_birth, elements);
                    }
                } else {
                    // Today formatted as yyyy-MM-dd and split gives the three parts the picker
                    // expects, in the same shape as a filled field.
                    showDataPickerDialog(tv_birth, sdf.format(Calendar.getInstance().getTime()).split("-"));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //证件类型
        tv_card_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] state = new String[]{"身份证", "其他"};
                showSingleChoiceDialog("请选择证件类型", state, tv_card_type);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_hos_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("请输入医院名", tv_hos_name);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("请输入科室名", tv_room);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                // Checks are nested, so only the first empty field among name, ID number and phone
                // is reported, and nothing is sent until all three hold text.
                if (et_name.getText().toString() != null && !et_name.getText().toString().isEmpty()) {
                    map.put("Name", et_name.getText().toString());
                    // Sex is sent only when the text is exactly one of the two choices; any other
                    // text leaves the key out of the request.
                    if (tv_sex.getText().toString().equals("男")) {
                        map.put("Sex", "男");
                    } else if (tv_sex.getText().toString().equals("女")) {
                        map.put("Sex", "女");
                    }
                    if (tv_birth.getText().toString() != null && !tv_birth.getText().toString().isEmpty()) {
                        // Sent as whole seconds from toIntDate, not as the displayed text; an
                        // empty birthday leaves the key out.
                        map.put("Birthdate", toIntDate(tv_birth.getText().toString()));
                    }
                    if (et_card_num.getText().toString() != null && !et_card_num.getText().toString().isEmpty()) {
                        map.put("IDCardNo", et_card_num.getText().toString());
                        if (et_tel.getText().toString() != null && !et_tel.getText().toString().isEmpty()) {
                            map.put("Tel", et_tel.getText().toString());
                            // These fields are sent as they stand, even when empty.
                            map.put("Requirement", et_need.getText().toString());
                            map.put("Symptom", et_state.getText().toString());
                            map.put("Hospital", tv_hos_name.getText().toString());
                            map.put("Department", tv_room.getText().toString());
                            map.put("Doctor", et_doc_name.getText().toString());
                            map.put("HealthInsurance", tv_pay_type.getText().toString());
                            map.put("SeeDoctorType", tv_hos_state.getText().toString());
                            JSONObject param = new JSONObject(map);
                            app.post("AppointmentOrderCreate", param, new App.CallbackJson() {
                                @Override
                                public void json(JSONObject jo) {
                                    // The reply can arrive after the fragment has left its
                                    // activity; without an activity there is nothing to show a
                                    // dialog or message on, so the reply is dropped.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // Only Code 0 counts as success and shows the confirmation
                                    // dialog; any other code shows a failure message.
                                    if (jo.getIntValue("Code") == 0) {
                                        new AlertDialog.Builder(getActivity())
                                                .setMessage("提交成功！我们的工作人员将稍后联系您,请耐心等待，谢谢")
                                                .setTitle("温馨提示")
                                                .setIcon(R.mipmap.ic_launcher)
                                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                    }
                                                })
                                                .show();
                                    } else {
                                        app.pop(getActivity(), "提交失败，请稍后重试");
                                    }
                                }
                            }, new App.CallbackError() {
                                @Override
                                public void error(String msg) {
                                    // Same guard as the success path: a network error that arrives
                                    // after detach is ignored.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    app.pop(getActivity(), msg);
                                }
                            });
                        } else {
                            app.pop(getActivity(), "手机号不能为空");
                        }
                    } else {
                        app.pop(getActivity(), "身份证号不能为空");
                    }
                } else {
                    app.pop(getActivity(), "姓名不能为空");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
    }

    //生日转换
    private int toIntDate(String date) {
        // Calendar.getInstance() holds the current time, and set(year, month, day) keeps the hour,
        // minute and second, so the result carries today's time of day on the chosen date.
        Calendar calendar = Calendar.getInstance();  //java.util下
        String[] str = date.split("-");
        // Calendar months start at 0, so "1990-05-20" becomes set(1990, 4, 20); the text must have
        // three numeric parts or parseInt or the array index throws.
        calendar.set(Integer.parseInt(str[0]), Integer.parseInt(str[1]) - 1, Integer.parseInt(str[2]));
        // Dividing the milliseconds by 1000 gives seconds, the same unit toDate multiplies back.
        Long timeStampSec = calendar.getTimeInMillis() / 1000;
        return timeStampSec.intValue();
    }

    //生日
    private void showDataPickerDialog(TextView date, String[] elements) {
        // The picker opens on the parsed year, month and day, with the month lowered by one
        // because the picker counts months from 0.
        DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // onDateSet gives a month that already starts at 0, so it goes into the Calendar
                // unchanged; the formatted result is written into tv_birth.
                calender.set(year, month, dayOfMonth);
                Long timeStampSec = calender.getTimeInMillis();
                formattedDate = sdf.format(timeStampSec);
                tv_birth.setText(formattedDate);
            }
        }, Integer.parseInt(elements[0]), Integer.parseInt(elements[1]) - 1, Integer.parseInt(elements[2]));

        pickerDialog.show();
    }

    //单选对话框，当前文字不在选项中时不预选任何一项
    private void showSingleChoiceDialog(String msg, final String[] items, TextView tv) {
        // Starting past the last index, with no match, leaves nothing checked; a match on the
        // current text checks that item instead.
        int checkedIndex = items.length;
        String currentText = tv.getText().toString();
        for (int i = 0; i < items.length; i++) {
            if (currentText.equals(items[i])) {
                checkedIndex = i;
                break;
            }
        }
        new AlertDialog.Builder(getActivity(), 5)
                .setTitle(msg)
                .setSingleChoiceItems(items, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking an item writes it into the field and closes the dialog at once.
                        tv.setText(items[which]);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setCancelable(false)
                .setPositiveButton("关闭", null)
                .show();
    }

    /**
     * Opens an input dialog for one free-text field: the box starts with the field's current text,
     * OK copies the box back, and cancel leaves the field as it was.
     */
    private void showDialog(String title, TextView tv) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_relation, null);

        TextView et_title = layout.findViewById(R.id.textView1);
        et_title.setText(title);


        final EditText et_info = layout.findViewById(R.id.editTextDialogUserInput);
        Button btn_ok = layout.findViewById(R.id.btn_ok);
        Button btn_dis = layout.findViewById(R.id.btn_cancel);

        et_info.setText(tv.getText().toString().isEmpty() ? "" : tv.getText());

        // show() returns the dialog that the button listeners below must dismiss, so it is built
        // before they are attached.
        AlertDialog alertDialog = dialog
                .setView(layout)
                .show();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText(et_info.getText());
                alertDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btn_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
