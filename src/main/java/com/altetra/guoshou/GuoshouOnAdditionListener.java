/*
 * Callback that receives a single GS_UploadEntity.ClaimInfon through its one method, onAdditionOk.
 */
package com.altetra.guoshou;

public interface GuoshouOnAdditionListener {
        void onAdditionOk(GS_UploadEntity.ClaimInfon ci);
        }
