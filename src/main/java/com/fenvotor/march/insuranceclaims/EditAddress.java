/*
 * Lets the user create, edit or delete one delivery address for the insured user. onCreate wires
 * each field to a tap-to-edit dialog and wires province, city and district to chained pickers fed
 * by Geo. When app.me.currentInsuredAddressID is 0 it blanks the form for a new address; otherwise
 * it fills the fields from the app.me.currentAddress JSON. onSave checks required fields, builds a
 * JSON body and posts it to the create or the update endpoint, and onDelete posts a delete after a
 * confirmation dialog. On success both set app.me.needFreshAddresses and go back; on error they
 * show the message and re-enable the buttons.
 */
package com.fenvotor.march.insuranceclaims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.snackbar.Snackbar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.util.Geo;
import com.fenvotor.march.insuranceclaims.util.PhoneRegexUtils;

public class EditAddress extends ICActivityWithTitle {
    /**
     * Disabled while a save or delete request is running and re-enabled in the error callbacks.
     */
    Button btn_delete;
    Button btn_save;

    /**
     * The fields are plain TextViews changed only through dialogs; commit reads its request values
     * from their text.
     */
    TextView text_receiver_name;
    TextView text_receiver_phone;
    TextView text_province;
    TextView text_city;
    TextView text_district;
    TextView text_address;
    TextView text_zip_code;
    Switch switch_is_default;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);

        btn_save = findViewById(R.id.btn_save);
        btn_delete = findViewById(R.id.btn_delete);

        text_receiver_name = findViewById(R.id.text_receiver_name);
        text_receiver_phone = findViewById(R.id.text_receiver_phone);
        text_province = findViewById(R.id.text_province);
        text_city = findViewById(R.id.text_city);
        text_district = findViewById(R.id.text_district);
        text_address = findViewById(R.id.text_address);
        text_zip_code = findViewById(R.id.text_zip_code);

        // Name and phone pass number=false, so their parent row takes the tap; the zip code passes
        // true, so the TextView itself takes it.
        set_editor(text_receiver_name, R.string.EditAddress_receiver_name, false);
        set_editor(text_receiver_phone, R.string.EditAddress_receiver_phone, false);
        init_province_city_area();
        set_editor(text_address, R.string.EditAddress_address, false);
        set_editor(text_zip_code, R.string.EditAddress_zip_code, true);

        switch_is_default = findViewById(R.id.switch_is_default);

        // An ID of 0 means a new address: the delete button is hidden, the title says add, and
        // every field starts empty.
        if(app.me.currentInsuredAddressID==0){
            btn_delete.setVisibility(View.INVISIBLE);

            setTitle(R.string.EditAddress_add);
            clearData();
        }else{
            fetchData();
        }
    }

    /**
     * Returns the index of the first equal entry, or 0 when there is none; for example an empty
     * field not in the list gives 0, so the first entry is preselected.
     */
    int indexOf(String[] items, String item){
        for(int i=0;i<items.length;i++){
            if(item.equals(items[i]))
                return i;
        }
        return  0;
    }

    void init_province_city_area(){

        // The province list is fetched once here and reused on every tap.
        String[] provinces = Geo.get_provinces();

        ((View)text_province.getParent()).setOnClickListener(v -> {
            Spinner spinner = new Spinner(EditAddress.this);
            spinner.setAdapter(new ArrayAdapter<String>(
                    EditAddress.this,
                    android.R.layout.simple_list_item_1,
                    provinces
            ));
            // Opens on the province already shown, or on the first one if the text matches none.
            spinner.setSelection(indexOf(provinces, text_province.getText().toString()));
            new AlertDialog.Builder(this)
                    .setView(spinner)
                    .setPositiveButton(R.string.Global_OK, (dialog, which) -> {
                        // Picking a province clears city and district because their lists depend
                        // on it.
                        text_province.setText((String)spinner.getSelectedItem());
                        text_city.setText("");
                        text_district.setText("");
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .setNegativeButton(R.string.Global_cancel, (dialog, which) -> {dialog.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .create()
                    .show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ((View)text_city.getParent()).setOnClickListener(v -> {
            // Cities are looked up at tap time from the current province; an empty result means no
            // usable province yet, so the user is prompted and no picker opens.
            String[] cities = Geo.get_cities(text_province.getText().toString());
            if(cities.length == 0){
                app.pop(EditAddress.this, R.string.EditAddress_please_choose_province);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            Spinner spinner = new Spinner(EditAddress.this);
            spinner.setAdapter(new ArrayAdapter<String>(
                    EditAddress.this,
                    android.R.layout.simple_list_item_1,
                    cities
            ));
            spinner.setSelection(indexOf(cities, text_city.getText().toString()));

            new AlertDialog.Builder(this)
                    .setView(spinner)
                    .setPositiveButton(R.string.Global_OK, (dialog, which) -> {
                        // A new city clears the district, whose list depends on the city.
                        text_city.setText((String)spinner.getSelectedItem());
                        text_district.setText("");
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .setNegativeButton(R.string.Global_cancel, (dialog, which) -> {dialog.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .create()
                    .show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ((View)text_district.getParent()).setOnClickListener(v -> {
            // Districts depend on both province and city; an empty list prompts the user to choose
            // a city first.
            String[] areas = Geo.get_areas(text_province.getText().toString(), text_city.getText().toString());
            if(areas.length == 0){
                app.pop(EditAddress.this, R.string.EditAddress_please_choose_city);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            Spinner spinner = new Spinner(EditAddress.this);
            spinner.setAdapter(new ArrayAdapter<String>(
                    EditAddress.this,
                    android.R.layout.simple_list_item_1,
                    areas
            ));
            spinner.setSelection(indexOf(areas, text_district.getText().toString()));

            new AlertDialog.Builder(this)
                    .setView(spinner)
                    .setPositiveButton(R.string.Global_OK, (dialog, which) -> {
                        text_district.setText((String)spinner.getSelectedItem());
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .setNegativeButton(R.string.Global_cancel, (dialog, which) -> {dialog.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .create()
                    .show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Opens a dialog with an EditText that starts from the field's current text and writes back on
     * OK. The number flag sets numeric input and also decides which view listens: the TextView
     * when true, its parent row when false.
     */
    void set_editor(TextView text, int title, boolean number){
        View v = text;
        if(number == false) v = (View)v.getParent();
        v.setOnClickListener(w -> {

            EditText editor = new EditText(EditAddress.this);
            // The address is the only field allowed to span several lines.
            if(text.getId()!=R.id.text_address)editor.setSingleLine(true);
            if(number) editor.setInputType(InputType.TYPE_CLASS_NUMBER);

            // Phone input is numeric and capped at 11 characters, whatever the number flag says.
            if (text.getId() == R.id.text_receiver_phone) {
                editor.setInputType(InputType.TYPE_CLASS_NUMBER);
                editor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            }

            // Zip input is numeric and capped at 6 digits.
            if (text.getId() == R.id.text_zip_code) {
                editor.setInputType(InputType.TYPE_CLASS_NUMBER);
                editor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            }

            editor.setText(text.getText().toString());

            Dialog dialog = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setView(editor)
                    .setPositiveButton(R.string.Global_OK, (dialog1, which) -> {
                        // An invalid phone number shows a Snackbar and returns before the write,
                        // so the field keeps its old value.
                        if (text.getId() == R.id.text_receiver_phone && !PhoneRegexUtils.isPhoneNum(editor.getText().toString())) {
                            Snackbar.make(text_receiver_phone, "号码有误，请确认", Snackbar.LENGTH_SHORT).show();
                            SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
                            return;
                        }
                        text.setText(editor.getText().toString());
                        SensorsDataAutoTrackHelper.trackDialog(dialog1, which);

                    })
                    .show();

            // When the editor gains focus, the dialog window is told to keep the soft keyboard
            // visible.
            editor.setOnFocusChangeListener((v1, hasFocus) -> {
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(w);
        });

    }

    /**
     * Blanks every field and unchecks the default switch for a new address.
     */
    void clearData(){
        text_receiver_name.setText("");
        text_receiver_phone.setText("");
        text_province.setText("");
        text_city.setText("");
        text_district.setText("");
        text_address.setText("");
        text_zip_code.setText("");

        switch_is_default.setChecked(false);
    }

    void fetchData(){
        // Keys read here match the keys commit sends, so a saved address reloads into the same
        // fields.
        text_receiver_name.setText(app.me.currentAddress.getString("ReceiverName"));
        text_receiver_phone.setText(app.me.currentAddress.getString("ReceiverPhone"));

        text_province.setText(app.me.currentAddress.getString("Province"));
        text_city.setText(app.me.currentAddress.getString("City"));
        text_district.setText(app.me.currentAddress.getString("District"));

        text_address.setText(app.me.currentAddress.getString("Adress"));
        // The zip code is stored as a number and turned into text here; fastjson's getIntValue
        // yields 0 when the key is absent.
        text_zip_code.setText(""+ app.me.currentAddress.getIntValue("ZipCode"));

        // Any nonzero IsDefault value counts as the default address, matching the 1 or 0 commit
        // sends.
        boolean isDefault = app.me.currentAddress.getInteger("IsDefault") != 0;
        switch_is_default.setChecked(isDefault);

    }

    /**
     * Confirms first, then disables both buttons while the delete request runs; only the error
     * callback enables them again.
     */
    public void onDelete(View v){
        new AlertDialog.Builder(this)
                .setTitle(R.string.Global_confirm_delete)
                .setPositiveButton(R.string.Global_OK, (dialog, which) -> {
                    btn_save.setEnabled(false);
                    btn_delete.setEnabled(false);


                    JSONObject param = new JSONObject();
                    param.put("InsuredAddressID", app.me.currentInsuredAddressID);

                    app.post("InsuredAddressDelete", param, (App.CallbackJson) r -> {
                        // Tells the address list to reload before returning to it.
                        app.me.needFreshAddresses = true;
                        app.back(EditAddress.this);

                    }, err -> {
                        app.pop(EditAddress.this, err);
                        btn_save.setEnabled(true);
                        btn_delete.setEnabled(true);
                    });
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.Global_cancel, (dialog, which) -> {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .create()
                .show();

    }

    public void onSave(View v){
        commit();
    }


    void commit(){
        // Required fields are checked in the order zip, name, phone, address; the first empty one
        // shows its message and stops the save. Province, city and district are not checked.
        if(text_zip_code.getText().toString().isEmpty()){
            app.pop(this, R.string.EditAddress_empty_zip_code);
            return;
        }
        if(text_receiver_name.getText().toString().isEmpty()){
            app.pop(this, R.string.EditAddress_empty_name_code);
            return;
        }
        if(text_receiver_phone.getText().toString().isEmpty()){
            app.pop(this, R.string.EditAddress_empty_phone_code);
            return;
        }
        if(text_address.getText().toString().isEmpty()){
            app.pop(this, R.string.EditAddress_empty_address_code);
            return;
        }

        JSONObject param = new JSONObject();

        param.put("InsuredAddressID", app.me.currentInsuredAddressID);
        param.put("ReceiverName", text_receiver_name.getText().toString());
        param.put("ReceiverPhone", text_receiver_phone.getText().toString());
        param.put("Province", text_province.getText().toString());
        param.put("City", text_city.getText().toString());
        param.put("District", text_district.getText().toString());
        param.put("Adress", text_address.getText().toString());
        // The zip editor allows only digits, at most 6, so this parse fits an int; for example
        // "200000" becomes 200000.
        param.put("ZipCode", Integer.parseInt(text_zip_code.getText().toString()));
        // The switch is sent as 1 or 0.
        param.put("IsDefault", switch_is_default.isChecked() ? 1:0);

        // Save is disabled while the request is in flight and enabled again only in the error
        // callback.
        btn_save.setEnabled(false);
        btn_save.setEnabled(false);

        // A positive ID updates the existing address; 0, the new-address case from onCreate,
        // creates one.
        String url = "InsuredAddressCreate";
        if(app.me.currentInsuredAddressID > 0)
            url = "InsuredAddressUpdate";

        // On success the list is flagged for reload and the screen closes, the same as after a
        // delete.
        app.post(url, param, (App.CallbackJson) r ->{
            app.me.needFreshAddresses = true;
            app.back(EditAddress.this);

        }, err -> {
            app.pop(EditAddress.this, err);
            btn_save.setEnabled(true);
            btn_save.setEnabled(true);
        });


    }


}
