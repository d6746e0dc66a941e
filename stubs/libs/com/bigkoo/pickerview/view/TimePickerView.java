// Stand-in for Android-PickerView's TimePickerView: an android DatePickerDialog (then a TimePickerDialog
// when hours or minutes are asked for) within the given range; the listener gets the chosen date.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder builder;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        final Calendar chosen = Calendar.getInstance();
        if (builder.date != null) {
            chosen.setTimeInMillis(builder.date.getTimeInMillis());
        }
        DatePickerDialog dialog = new DatePickerDialog(builder.context, (view, year, month, day) -> {
            chosen.set(year, month, day);
            boolean[] type = builder.type;
            // Either flag alone still asks for both hour and minute in one dialog, unlike the
            // library.
            if (type != null && type.length > 4 && (type[3] || type[4])) {
                new TimePickerDialog(builder.context, (tp, hour, minute) -> {
                    chosen.set(Calendar.HOUR_OF_DAY, hour);
                    chosen.set(Calendar.MINUTE, minute);
                    deliver(chosen);
                }, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), true).show();
            } else {
                deliver(chosen);
            }
        }, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        if (builder.startDate != null) {
            dialog.getDatePicker().setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            dialog.getDatePicker().setMaxDate(builder.endDate.getTimeInMillis());
        }
        dialog.show();
    }

    private void deliver(Calendar chosen) {
        if (builder.listener != null) {
            // The view is always null in this stub, whereas the library passes the confirm button
            // that was clicked.
            builder.listener.onTimeSelect(chosen.getTime(), null);
        }
    }
}
