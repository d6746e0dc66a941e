/*
 * Single-method callback that passes an entered password string to its implementer.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

public interface OnPasswordInputFinish {
    void inputFinish(String password);
}
