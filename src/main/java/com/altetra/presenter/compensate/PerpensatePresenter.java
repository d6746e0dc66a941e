/*
 * Presenter for the compensate screen; initView casts the given View to CompensateView and keeps
 * it, so only CompensateView implementations can be passed.
 */
package com.altetra.presenter.compensate;

import com.altetra.view.View;
import com.altetra.view.compensate.CompensateView;

public class PerpensatePresenter implements PerpensateStratActivityPresenter {

    private CompensateView compensateView;

    @Override
    public void initView(View view) {
        compensateView = (CompensateView) view;
    }
}
