/*
 * Marker interface that adds nothing to Persenter's single initView method.
 */
package com.altetra.presenter.compensate;

import com.altetra.presenter.Persenter;

public interface PerpensateStratActivityPresenter extends Persenter {
}
