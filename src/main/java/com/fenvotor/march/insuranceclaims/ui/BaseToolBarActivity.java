/*
 * Base for screens with a custom toolbar. onCreate sets the layout that the subclass returns from
 * getLayoutId, then looks up the center title, right icon and right text views so subclasses can
 * reach them through the getters.
 */
package com.fenvotor.march.insuranceclaims.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.R;

public abstract class BaseToolBarActivity extends ICActivity {

    private TextView toolbarTitle;
    private ImageView rightIcon;
    private TextView rightText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 or less skips setContentView; the three lookups below then find no
        // views, and the getters return null.
        if (getLayoutId(savedInstanceState) > 0)
            setContentView(getLayoutId(savedInstanceState));
        toolbarTitle = findViewById(R.id.toolbar_center_title);
        rightIcon = findViewById(R.id.iv_right_icon);
        rightText = findViewById(R.id.iv_right_text);
    }


    /**
     * Valid only after super.onCreate has run; before that the field is null.
     */
    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getRightText() {
        return rightText;
    }

    /**
     * Called twice during onCreate, so it must return the same value on both calls.
     */
    protected abstract int getLayoutId(Bundle savedInstanceState);

}
