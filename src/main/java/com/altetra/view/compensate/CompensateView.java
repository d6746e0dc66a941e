package com.altetra.view.compensate;

import com.altetra.view.View;

/**
 * Extends the app's own com.altetra.view.View, not android.view.View.
 */
public interface CompensateView extends View {

    void changeFragment(int num);
}
