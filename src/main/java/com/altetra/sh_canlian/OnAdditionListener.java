/*
 * Callback that receives a SH_UploadEntity.ClaimInfon once an addition completes.
 */
package com.altetra.sh_canlian;

public interface OnAdditionListener {
    void onAdditionOk(SH_UploadEntity.ClaimInfon uploadEntity);
}
