/*
 * Callback contract a dialog uses to report cancellation or a confirmed yes/no choice.
 */
package com.altetra.taibao_upload.fragment;

public interface DialogListener {
    void cancel();
    void ensure(boolean isYes);
}
