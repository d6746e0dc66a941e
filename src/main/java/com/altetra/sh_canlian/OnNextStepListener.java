/*
 * Step-change callback: ChoiceUploadTypeFragment passes 1, and FapiaoTypySelectFragment passes 2.
 */
package com.altetra.sh_canlian;

public interface OnNextStepListener {
    void onNextStep(int position);
}
