/*
 * Shows a one-column scrolling picker over a list of strings and passes the chosen row's position
 * back to the caller through the OnSelectListener callback.
 */
package com.altetra.tool;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.fenvotor.march.insuranceclaims.R;

import java.util.List;

/**
 * 滑动选择View
 */
public class SelectViewTools {
    public static void showSelectView(Context mContext, String title, List<String> options,final OnSelectListener onSelectListener) {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the first-column index is forwarded, because setPicker below is given a
                // single list; the number is a position in options.
                onSelectListener.onSelect(options1);
            }
        }).setTitleText(title)//标题
                .setCancelColor(mContext.getResources().getColor(R.color.black_overlay))
                .setSubmitColor(mContext.getResources().getColor(R.color.main_color))
                .build();
        // The rows are attached after build, and then the picker is shown at once; the selection
        // arrives later through the listener above.
        pvOptions.setPicker(options);
        pvOptions.show();

    }

    public interface OnSelectListener{
        void onSelect(int index);
    }


}
