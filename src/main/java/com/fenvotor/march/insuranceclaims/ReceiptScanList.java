/*
 * Shows a paged, pull-to-refresh list of submitted claim scans and lets the user filter them by a
 * begin and end date. fetchData posts GetReceiptScanList with second-based timestamps, page index
 * and page size; page 1 replaces the results and totals, and later pages are appended to the same
 * array. ReceiptAdapter renders each JSON record as a three-step progress row, and a click opens
 * CompensateDatailsActivity with that record. The fields BeginTime, EndTime, pageIndex, moreData
 * and listSize are shared by the filter dialog, the refresh listener, the scroll listener and the
 * network callback. BeginTime and the date pickers must exist before buildFilter runs, which is
 * why onCreate creates them first.
 */
package com.fenvotor.march.insuranceclaims;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetra.view.compensate.CompensateDatailsActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.util.JunlUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity with a toolbar, a ListView inside a SwipeRefreshLayout, and two text views that show
 * the claim count and total amount of the first result page.
 */
public class ReceiptScanList extends ICActivityWithTitle {

    Toolbar toolbar;

    ListView listView;

    /**
     * Formats dates for the filter fields; built in onCreate from a string resource pattern, so it
     * is null until then.
     */
    DateFormat df;
    /**
     * BeginTime and EndTime hold the current query range and are read, divided by 1000, on every
     * fetch; now only supplies the initial date of both pickers.
     */
    Calendar BeginTime,EndTime,now;
    /**
     * Created once in onCreate; their callbacks write into BeginTime or EndTime and into the
     * matching filter text field.
     */
    DatePickerDialog datePickerBegin,datePickerEnd;
    private TextView sumAccount,sumMoney;

    /**
     * Holds one row's views so recycled rows skip findViewById, plus the defaults each row is
     * reset to before rebinding.
     */
    private class ViewHodler {
        public View itemView;
        public ImageView itemTimeImgView;
        public TextView itemTimeValueView;

        public TextView receipt_4,
                receiptCishuTv,
                receiptNumberTv,
                receipt_persionName,
                receiptAmount;
        public TextView BillState_shouli,
                BillState_shenhe,
                BillState_finsh,
                BillState_state;
        public View
                BillState_lien_1,
                BillState_lien_2;
        /**
         * Defaults are captured from the freshly inflated layout, before any binding changes them,
         * so later rows can be restored to the layout's original look.
         */
        public Drawable itemTimeImgDefault;
        public ColorStateList itemTimeColorDefault;
        public CharSequence receipt_4Default;
        public int receiptAmountVisibilityDefault;

        ViewHodler(View itemView) {
            this.itemView = itemView;
            itemTimeImgView =  itemView.findViewById(R.id.receipt_time_img);
            itemTimeValueView = this.itemView.findViewById(R.id.receipt_time_value);

            receipt_4 = this.itemView.findViewById(R.id.receipt_4);
            receiptCishuTv = this.itemView.findViewById(R.id.receiptCishuTv);
            receiptNumberTv = this.itemView.findViewById(R.id.receiptNumberTv);
            receipt_persionName = this.itemView.findViewById(R.id.receipt_persionName);
            receiptAmount = this.itemView.findViewById(R.id.receiptAmount);

            BillState_shouli = this.itemView.findViewById(R.id.BillState_shouli);
            BillState_shenhe = this.itemView.findViewById(R.id.BillState_shenhe);
            BillState_finsh = this.itemView.findViewById(R.id.BillState_finsh);
            BillState_state = this.itemView.findViewById(R.id.BillState_state);
            BillState_lien_1 = this.itemView.findViewById(R.id.BillState_lien_1);
            BillState_lien_2 = this.itemView.findViewById(R.id.BillState_lien_2);
            itemTimeImgDefault = itemTimeImgView.getDrawable();
            itemTimeColorDefault = itemTimeValueView.getTextColors();
            receipt_4Default = receipt_4.getText();
            receiptAmountVisibilityDefault = receiptAmount.getVisibility();

        }
    }

    /**
     * Adapter over the shared JSONArray; getItem and getItemId are not used for lookups, since
     * getView reads the array by position directly.
     */
    private class ReceiptAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private JSONArray data;
        private Context context;

        public ReceiptAdapter(Context context, JSONArray data) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public int getCount() {
            // Reads the live size, so appending to the same JSONArray plus notifyDataSetChanged is
            // enough to show later pages.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds one record: reuses or inflates the row, resets the fields that differ between
         * rows, picks the status styling and installs a click listener that captures this row's
         * values.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHodler hodler = null;
            // A new row gets a holder stored as its tag; a recycled row returns that holder, so
            // the tag must always be a ViewHodler.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.receipt_scan_item_layout, null);
                hodler = new ViewHodler(convertView);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }
            // Only the top row gets the white time icon and text; every other row is set back to
            // the cached defaults, because a recycled view may previously have been row 0.
            if (position == 0) {
                hodler.itemTimeImgView.setImageResource(R.drawable.ic_shijian_w);
                hodler.itemTimeValueView.setTextColor(getResources().getColor(R.color.white));
            } else {
                hodler.itemTimeImgView.setImageDrawable(hodler.itemTimeImgDefault);
                hodler.itemTimeValueView.setTextColor(hodler.itemTimeColorDefault);
            }
            // With an empty array getCount is 0, so getView is not normally called; this guard
            // keeps getJSONObject from running on an empty list.
            if (data.size() > 0) {
                final JSONObject person = data.getJSONObject(position);
                // SubmitDate is in seconds and is multiplied by 1000 to get the milliseconds the
                // formatter needs, for example 1000 becomes 1000000 ms.
                final String Datetime = new SimpleDateFormat(app.getString(R.string.ReceiptScanList_print_date_yy), Locale.getDefault()).format(person.getLongValue("SubmitDate") * 1000L);
                hodler.itemTimeValueView.setText("申请时间 " + Datetime );
                hodler.receiptCishuTv.setText(person.getString("NumberOfReceipts"));
                hodler.receipt_persionName.setText(person.getString("Name"));
                hodler.receiptNumberTv.setText(person.getString("ScanID")   );
                // Flag and Flag2 together pick the status in the non-label branch and decide
                // app.isOrdeOk on click; Source chooses the label text below.
                final int flag = person.getIntValue("Flag"); //申请理赔的状态
                final int source = person.getInteger("Source");
                final int flag_2 = person.getIntValue("Flag2"); //申请理赔的状态
                //区分新老流程
                if (source == 1) {
                    hodler.receipt_4.setText("传统理赔");
                } else {
                    hodler.receipt_4.setText(hodler.receipt_4Default);
                }
                // Visibility is reset first because only some status branches make the amount
                // visible; without the reset a recycled row could keep showing another record's
                // amount.
                hodler.receiptAmount.setVisibility(hodler.receiptAmountVisibilityDefault);
                // Two styling paths: for the company IDs matched by isJinKa the server's FlagName
                // label drives the row, otherwise the numeric Flag2 and Flag do.
                if (isJinKa()) {
                    String flagName = person.getString("FlagName"); //申请理赔的状态
                    // In each label branch the current step gets bill_state_background_3 with
                    // white text and the others get background_2, with the step in the color that
                    // matches the label; the amount is always shown.
                    if ("已受理".equals(flagName)) {
                        hodler.BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_3);
                        hodler.BillState_shouli.setTextColor(getResources().getColor(R.color.white));
                        hodler.BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_2);
                        hodler.BillState_shenhe.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_2);
                        hodler.BillState_finsh.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_state.setText(flagName);
                        hodler.BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.receiptAmount.setVisibility(View.VISIBLE);
                        hodler.receiptAmount.setText(person.getString("ApplyAmount") + "元");

                    } else if ("审核中".equals(flagName)) {
                        hodler.BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_2);
                        hodler.BillState_shouli.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_3);
                        hodler.BillState_shenhe.setTextColor(getResources().getColor(R.color.white));
                        hodler.BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_2);
                        hodler.BillState_finsh.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_state.setText(flagName);
                        hodler.BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.receiptAmount.setVisibility(View.VISIBLE);
                        hodler.receiptAmount.setText(person.getString("ApplyAmount") + "元");

                    } else if ("退单".equals(flagName)) {
                        hodler.BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_2);
                        hodler.BillState_shouli.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_2);
                        hodler.BillState_shenhe.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_3);
                        hodler.BillState_finsh.setTextColor(getResources().getColor(R.color.white));
                        hodler.BillState_state.setText(flagName);
                        hodler.BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_5));
                        hodler.receiptAmount.setVisibility(View.VISIBLE);
                        hodler.receiptAmount.setText(person.getString("ApplyAmount") + "元");

                    } else if ("待补件".equals(flagName)) {
                        hodler.BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_3);
                        hodler.BillState_shouli.setTextColor(getResources().getColor(R.color.white));
                        hodler.BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_2);
                        hodler.BillState_shenhe.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_2);
                        hodler.BillState_finsh.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_state.setText(flagName);
                        hodler.BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_3));
                        hodler.receiptAmount.setVisibility(View.VISIBLE);
                        hodler.receiptAmount.setText(person.getString("ApplyAmount") + "元");

                    } else if ("完成".equals(flagName)) {
                        hodler.BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_2);
                        hodler.BillState_shouli.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_2);
                        hodler.BillState_shenhe.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_3);
                        hodler.BillState_finsh.setTextColor(getResources().getColor(R.color.white));
                        hodler.BillState_state.setText(flagName);
                        hodler.BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.receiptAmount.setVisibility(View.VISIBLE);
                        hodler.receiptAmount.setText(person.getString("ApplyAmount") + "元");

                    }
                } else {
                    if (flag_2 == 1) {//Flag2：1审核中（Flag为9时为完成）；2补充资料；3退单
                        // Flag 9 within Flag2 1 is drawn as the finished state with the amount
                        // shown; any other Flag leaves the row in review, with the last step and
                        // second line in the inactive background_1 and main_view_shape styling and
                        // the amount left at its default visibility.
                        if (flag == 9) {
                            hodler.BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_2);
                            hodler.BillState_shouli.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                            hodler.BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                            hodler.BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_2);
                            hodler.BillState_shenhe.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                            hodler.BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                            hodler.BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_3);
                            hodler.BillState_finsh.setTextColor(getResources().getColor(R.color.white));
                            hodler.BillState_state.setText("完成");
                            hodler.BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                            hodler.receiptAmount.setVisibility(View.VISIBLE);
                            hodler.receiptAmount.setText(person.getString("ApplyAmount") + "元");

                        } else {
                            hodler.BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_2);
                            hodler.BillState_shouli.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                            hodler.BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                            hodler.BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_3);
                            hodler.BillState_shenhe.setTextColor(getResources().getColor(R.color.white));
                            hodler.BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape));
                            hodler.BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_1);
                            hodler.BillState_finsh.setTextColor(getResources().getColor(R.color.main_view_shape));
                            hodler.BillState_state.setText("审核中");
                            hodler.BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_2));

                        }
                    } else if (flag_2 == 2) {
                        // Supplement state: the middle step uses background_4 and the first
                        // connector and text use main_view_shape_3; the amount is not made
                        // visible.
                        hodler.BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_2);
                        hodler.BillState_shouli.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_3));
                        hodler.BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_4);
                        hodler.BillState_shenhe.setTextColor(getResources().getColor(R.color.white));
                        hodler.BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape));
                        hodler.BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_1);
                        hodler.BillState_finsh.setTextColor(getResources().getColor(R.color.main_view_shape));
                        hodler.BillState_state.setText("补充资料");
                        hodler.BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_3));
                    } else if (flag_2 == 3) {
                        // Withdrawn state: the last step is highlighted, the text uses
                        // main_view_shape_5 and the amount is shown.
                        hodler.BillState_shouli.setBackgroundResource(R.drawable.bill_state_background_2);
                        hodler.BillState_shouli.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_lien_1.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_shenhe.setBackgroundResource(R.drawable.bill_state_background_2);
                        hodler.BillState_shenhe.setTextColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_lien_2.setBackgroundColor(getResources().getColor(R.color.main_view_shape_2));
                        hodler.BillState_finsh.setBackgroundResource(R.drawable.bill_state_background_3);
                        hodler.BillState_finsh.setTextColor(getResources().getColor(R.color.white));
                        hodler.BillState_state.setText("退单");
                        hodler.BillState_state.setTextColor(getResources().getColor(R.color.main_view_shape_5));
                        hodler.receiptAmount.setVisibility(View.VISIBLE);
                        hodler.receiptAmount.setText(person.getString("ApplyAmount") + "元");

                    }
                }
                if (data.size() > 0) {
                    // The listener is replaced on every bind so a recycled row always opens the
                    // record currently at this position, using the final locals captured above.
                    hodler.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reset first, then set to true only for Flag2 1 with Flag 9, or Flag2
                            // 3, so the flag reflects the clicked record and not an earlier one.
                            app.isOrdeOk = false;
                            if (flag_2==1) {
                                if (flag==9) {
                                    app.isOrdeOk = true;
                                }
                            }
                            if (flag_2==3) {
                                app.isOrdeOk = true;
                            }

                            // The detail screen receives the raw Flag, the already formatted
                            // submit time and the whole JSON record.
                            Intent intent = new Intent(ReceiptScanList.this, CompensateDatailsActivity.class);
                            intent.putExtra("flag",flag);
                            intent.putExtra("time",Datetime);
                            intent.putExtra("objData",person);
                            startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }
            }

            return convertView;
        }
    }

    /**
     * Activity reference used as a Context where the code is inside anonymous classes or dialogs.
     */
    ICActivity me = this;
    /**
     * With flag 1 stores the scan ID in app.receipt and opens GetReceiptList with the name; any
     * other flag only shows a tip dialog.
     */
    private void jumpToDetailReceipt(String id, int flag, String name) {
        if (flag == 1) {
            try {
                app.receipt.receiptScanID = id;
                Intent gIntent = new Intent(me, GetReceiptList.class);
                gIntent.putExtra("name",name);
                me.startActivity(gIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new AlertDialog.Builder(me)
                    .setTitle(R.string.Global_tip)
                    .setMessage(R.string.ReceiptScanList_unable_see)
                    .setPositiveButton(android.R.string.yes,
                            (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                    .show();
        }
    }

    SwipeRefreshLayout receipt_container;

    EditText text_begin_time
            ,text_end_time
            ;
    Spinner spinner;

    /**
     * Builds the date filter dialog once; it needs df, BeginTime and both date pickers to exist,
     * so onCreate calls it after creating them.
     */
    void buildFilter() {
        View dialogView = li.inflate(R.layout.dialog_fillter_timer, null);
        text_begin_time = dialogView.findViewById(R.id.text_begin_time_filter);
        text_end_time = dialogView.findViewById(R.id.text_end_time_filter);
        // Fields start as today and today minus the fixed millisecond offset, matching the range
        // loaded on first display.
        text_end_time.setText(df.format(Calendar.getInstance().getTimeInMillis()));
        text_begin_time.setText(df.format((Calendar.getInstance().getTimeInMillis() - Long.valueOf("15811200000"))));
        spinner = dialogView.findViewById(R.id.spinner);
        EndTime  = Calendar.getInstance();
        // BeginTime is changed in place so the date picker callback, which sets it, keeps working
        // on the same object.
        BeginTime.setTimeInMillis(Calendar.getInstance().getTimeInMillis() - Long.valueOf("15811200000"));
        // Tapping a field opens its picker through JunlUtils instead of allowing typed input.
        text_begin_time.setOnClickListener( new View.OnClickListener(){                //时间输入框1
            @Override
            public void onClick(View v) {
                long todatTime = new Date().getTime();
                //允许输入的最大时间
                JunlUtils.getMaxDatePicker(datePickerBegin, todatTime);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        text_end_time.setOnClickListener( new View.OnClickListener(){                //时间输入框2
            @Override
            public void onClick(View v) {
                long todatTime = new Date().getTime();
                //允许输入的最大时间
                JunlUtils.getMaxDatePicker(datePickerEnd, todatTime);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Confirming queries page 1 with the chosen range and resets paging so scrolling then
        // loads page 2 onward; cancelling only closes the dialog.
        filter =
                new AlertDialog.Builder(me)
                        .setView(dialogView)
                        .setPositiveButton(R.string.Global_OK,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                        // Millisecond times are divided by 1000 because the
                                        // request sends seconds, for example 1700000000000 ms
                                        // becomes 1700000000.
                                        fetchData(BeginTime.getTimeInMillis()/1000, EndTime.getTimeInMillis()/1000, 1);
                                        pageIndex = 1;
                                        moreData = 0;
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                                    }
                                }
                        )
                        .setNegativeButton(R.string.Global_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                                    }
                                }
                        )
                        .create();
        getString(R.string.ReceiptScanList_all);
        getString(R.string.ReceiptScanList_undergoing);
        getString(R.string.ReceiptScanList_finished);

    }

    /**
     * Requires buildFilter to have run, otherwise filter is null.
     */
    void showFilter() {
        filter.show();
    }

    /**
     * flag_filter, wholeResults and arrayFilted are shared with fetchData; arrayFilted always
     * points to the same array as wholeResults.
     */
    int                 flag_filter = -1;
    JSONArray wholeResults = new JSONArray();
    BaseAdapter    SystemReceiptScanListAdapter;
    int listSize = 0;
    int moreData = 0;//标志位，moreData==1 代表已没有更多数据，这时上拉就不再加载数据
    /**
     * listSize mirrors the loaded row count so the scroll listener can tell when the last row is
     * visible.
     */
    JSONArray arrayFilted = new JSONArray();
    private boolean isOrdeOk = false;
    /**
     * Posts one page request; pageIndex 1 replaces all results, the count and the amount sum, and
     * higher pages append and may end paging.
     */
    private void fetchData(final long beginTime, final long endTime, final int pageIndex) {
        app.pop(me, R.string.ReceiptScanList_fetch_data);

        // The range and paging keys are added only when beginTime is non-zero, so a zero begin
        // time sends an empty object; every shown caller passes a computed time, which is never
        // zero.
        JSONObject object = new JSONObject();
        if (beginTime != 0) {
            object.put("BeginTime", beginTime);
            object.put("EndTime", endTime);
            object.put("PageIndex",pageIndex);
            object.put("PageSize", 15);
        }
        Log.d("#####", object.toString());
        JSONObject.toJSONString(object);
        // Both the success and error callbacks stop the refresh spinner, so a failed load does not
        // leave it spinning.
        app.post("GetReceiptScanList", object, new App.CallbackJson() {
            @Override
            public void json(JSONObject obj) {
                receipt_container.setRefreshing(false);
                try {
                    // A missing Results array, or a record without ApplyAmount whose null Double
                    // is unboxed, throws NullPointerException, which the catch below reports as a
                    // server error.
                    JSONArray array = obj.getJSONArray("Results");

                    Log.e("sun", "获取数据数据：" + obj.toString());
                    // Totals come only from page 1: with amounts 0.1 and 0.2 the double sum
                    // 0.30000000000000004 is rounded HALF_UP to two places and shown as 0.3.
                    if (pageIndex == 1) {
                        sumAccount.setText("" + array.size());
                        double asum = 0;
                        for (int i = 0; i < array.size(); i++) {
                            asum = asum +array.getJSONObject(i).getDouble("ApplyAmount");
                        }
                        BigDecimal sum = new BigDecimal(asum);

                        sumMoney.setText(""+sum.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
                        wholeResults = array;
                    } else {
                        // An empty later page sets moreData to 1, which stops the scroll listener
                        // from requesting more until a refresh or filter resets it.
                        if (array.size() == 0) {
                            moreData = 1;
                        }
                        // Appending mutates the array the adapter already holds, because
                        // wholeResults and arrayFilted are the same object.
                        wholeResults.addAll(array);
                    }
                    arrayFilted     = wholeResults;
                    listSize = arrayFilted.size();
                    // Page 1 always gets a new adapter because wholeResults was just replaced;
                    // later pages only notify the existing one, which exists because page 1 loaded
                    // first.
                    if (pageIndex == 1) {
                        SystemReceiptScanListAdapter = new ReceiptAdapter(me, arrayFilted);
                        listView.setAdapter(SystemReceiptScanListAdapter);
                    } else {
                        SystemReceiptScanListAdapter.notifyDataSetChanged();
                    }
                } catch (NullPointerException e) {
                    app.pop(me, R.string.Global_server_error);
                }
            }
        }, new App.CallbackMessage() {
            @Override
            public void error(String message) {
                // Network or server errors show the message from the callback.
                receipt_container.setRefreshing(false);
                app.pop(me, message);
            }
        });

    }

    AlertDialog filter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.general_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //action_filter
        if (item.getItemId() == R.id.action_filter) {
            // The filter item opens the prebuilt dialog; the call still goes on to the superclass
            // for other handling and to analytics tracking.
            showFilter();
        }

        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;

    }

    /**
     * Current page for scroll loading; set to 1 on create, refresh and filter confirm, and
     * incremented before each next-page fetch.
     */
    int pageIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_scan_list2);
        toolbar = (Toolbar) findViewById(R.id.toolBars);
        setSupportActionBar(toolbar);
        toolbar.setTitle("理赔查询");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        listView                = (ListView) findViewById(R.id.receipt_list);
        receipt_container       = (SwipeRefreshLayout) findViewById(R.id.receipt_container);
        sumAccount              = findViewById(R.id.sum_claim_count);
        sumMoney                = findViewById(R.id.sum_claim_money);

        // df must exist before buildFilter and the date picker callbacks use it.
        df = new SimpleDateFormat(app.getString(R.string.SubmitScan_date_view_format), Locale.getDefault());
        pageIndex = 1;
        BeginTime = Calendar.getInstance();
        EndTime = Calendar.getInstance();
        now     = Calendar.getInstance();
        // Both pickers open on today; their callbacks set year, month and day on the shared
        // Calendar fields and keep the existing time of day.
        datePickerBegin = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            BeginTime.set(year, month, dayOfMonth);
            text_begin_time.setText(df.format(BeginTime.getTimeInMillis()));
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        datePickerEnd = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            EndTime.set(year, month, dayOfMonth);
            text_end_time.setText(df.format(EndTime.getTimeInMillis()));
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        // Pickers can be dismissed by touching outside them without changing the dates.
        datePickerBegin.setCanceledOnTouchOutside(true);
        datePickerEnd.setCanceledOnTouchOutside(true);

        // Pull-to-refresh reloads page 1 for the current range and clears the end-of-data flag so
        // paging can resume.
        receipt_container.setOnRefreshListener(
                () -> {
                    fetchData(BeginTime.getTimeInMillis()/1000, EndTime.getTimeInMillis()/1000, 1);
                    pageIndex = 1;
                    moreData = 0;
                }
        );


        // Builds the filter dialog now so the menu can show it; this needs BeginTime, EndTime, df
        // and the pickers created above.
        buildFilter();

        // EndTime is replaced with a new Calendar holding the current time; the picker lambda
        // reads the field when it runs, so it updates this new object.
        EndTime = Calendar.getInstance();
        BeginTime.setTimeInMillis(Calendar.getInstance().getTimeInMillis() - Long.valueOf("15811200000"));
        Log.d("#####", Long.toString(BeginTime.getTimeInMillis()));//timestamp
        Log.d("#####", Long.toString(EndTime.getTimeInMillis()));//timestamp
        // Initial load of page 1 over the default range, the same range the filter fields show.
        fetchData(BeginTime.getTimeInMillis()/1000, EndTime.getTimeInMillis()/1000, 1);


        //滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Updated on each scroll callback and read when scrolling stops; -1 until the first
            // onScroll.
            int lastItem = -1; //记录最后一个可见的列表项目索引

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when the last loaded row is visible, scrolling has
                // stopped, no refresh is running and moreData still allows paging; with 15 rows
                // loaded, lastItem must be 14.
                if (!receipt_container.isRefreshing() && lastItem == listSize - 1 &&
                        scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        moreData == 0) {//最后一行可见并且滚动已停止，加载下一页
                    // Incremented before the request, so the page number keeps its new value even
                    // if that request fails.
                    pageIndex++;
                    fetchData(BeginTime.getTimeInMillis()/1000, EndTime.getTimeInMillis()/1000, pageIndex);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Stores the last visible adapter position for the idle check above.
                lastItem = view.getLastVisiblePosition();
            }
        });
    }

    /**
     * Chooses the label-based status path in getView for three fixed PCompanyID values of the
     * signed-in user.
     */
    public boolean isJinKa() {
        return app.me.PCompanyID == 360 || app.me.PCompanyID == 358 || app.me.PCompanyID == 380;
    }

}
