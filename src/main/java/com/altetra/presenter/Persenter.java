/*
 * Base presenter contract: a presenter receives its view through initView.
 */
package com.altetra.presenter;

import com.altetra.view.View;

public interface Persenter {

    void initView(View view);
}
