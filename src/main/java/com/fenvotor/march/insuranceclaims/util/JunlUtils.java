package com.fenvotor.march.insuranceclaims.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date-picker limits, time texts and a confirm dialog. */
public class JunlUtils {

    /** No date after maxMillis can be picked; the dialog is shown. */
    public static void getMaxDatePicker(DatePickerDialog datePicker, long maxMillis) {
        getMaxDatePickerNoshow(datePicker, maxMillis);
        datePicker.show();
    }

    /** Same limit, without showing the dialog. */
    public static void getMaxDatePickerNoshow(DatePickerDialog datePicker, long maxMillis) {
        datePicker.getDatePicker().setMaxDate(maxMillis);
    }

    /** A Unix time in seconds as a date. */
    public static String timeStrToSecond(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /** Now, with the date parts joined by separator. */
    public static String getCurrentTime(String separator) {
        return new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String getCurrentTime2() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static void showDialog(Context context, String message, String ok, String cancel, final DialogInterfaceJunl listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> listener.onPositiveClick())
                .setNegativeButton(cancel, (dialog, which) -> listener.onCancleClick())
                .show();
    }
}
