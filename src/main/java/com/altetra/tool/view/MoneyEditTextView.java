/*
 * Limits an edit field to money amounts with at most two decimals. On each valid change it reports
 * whether the amount reaches a configured maximum. The view registers itself as text watcher and
 * focus listener in init. onTextChanged deletes the last character of any invalid entry, and
 * losing focus trims an invalid last character or a dangling dot. Callers get the comparison only
 * through an OnExceedListener set with setOnExceedListener.
 */
package com.altetra.tool.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.fenvotor.march.insuranceclaims.R;

import java.util.regex.Pattern;

public class MoneyEditTextView extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    private int defalutMaxValue = 10000;
    private long maxValue;

    /**
     * This constructor skips init, so no watcher or focus listener is attached and maxValue stays
     * 0.
     */
    public MoneyEditTextView(Context context) {
        super(context);
    }

    public MoneyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MoneyEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoneyEditTextView);
        // Reads the first attribute of the MoneyEditTextView styleable set and falls back to 10000
        // when the layout does not set it.
        maxValue = typedArray.getInteger(0, defalutMaxValue);
        typedArray.recycle();
        addTextChangedListener(this);

        setOnFocusChangeListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    /**
     * Treats null, empty and the literal placeholder 请选择 as blank, so those values are neither
     * checked nor reported.
     */
    private boolean isaEnty(String str) {
        if (str == null) {
            return true;
        }
        if (str.length() == 0) {
            return true;
        }
        if (str.equals("请选择")) {
            return true;
        }
        return false;
    }

    public static boolean isNumber(String string) {
        // The whole part is either a single 0 or digits not starting with 0, optionally followed
        // by a dot and up to two digits: 0, 12, 12. and 12.34 match, while 012, .5 and 1.234 do
        // not.
        Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
        return pattern.matcher(string).matches();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String value = s.toString();
        //如果值为空，不进行处理
        if (isaEnty(value)) {
            return;
        }

        // Deleting the last character covers a bad newest keystroke: typing 5 after 1.23 gives
        // 1.235, which becomes 1.23. The delete triggers this watcher again on the shorter text.
        if (!isNumber(value)) {
            Editable editable = this.getEditableText();
            editable.delete(value.length() - 1, value.length());
            return;
        }
        // Equality counts as exceeding: with maxValue 10000, the text 10000 reports true and
        // 9999.99 reports false.
        if (Double.parseDouble(value)>= maxValue){
            if (onExceedListener !=null){
                onExceedListener.onExceed(value,true);
            }
        }else {
            if (onExceedListener !=null){
                onExceedListener.onExceed(value,false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.e("sun", "s" + hasFocus);
        if (!hasFocus) {
            String value = this.getText().toString();
            Log.e("sun", "s" + value);
            if (isaEnty(value)) {
                return;
            }
            Log.e("sun", "ttt" + isNumber(value));
            // On blur, an invalid value loses its last character, and a value ending in a dot
            // loses that dot, so 12. becomes 12.
            if (!isNumber(value)) {
                Editable editable = this.getEditableText();
                editable.delete(value.length() - 1, value.length());
            }
            if (".".equals(value.substring(value.length() - 1, value.length()))) {
                Editable editable = this.getEditableText();
                editable.delete(value.length() - 1, value.length());
            }

        }
    }

    private OnExceedListener onExceedListener;



    public void setOnExceedListener(OnExceedListener onExceedListener) {
        this.onExceedListener = onExceedListener;
    }

    /**
     * Receives the current text and whether it is at or above maxValue after each valid edit.
     */
    public interface OnExceedListener{
        void onExceed(String value,boolean isExceed);
    }
}
