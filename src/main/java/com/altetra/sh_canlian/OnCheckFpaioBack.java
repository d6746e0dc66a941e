/*
 * Callback that receives the single boolean result of a receipt check.
 */
package com.altetra.sh_canlian;

public interface OnCheckFpaioBack {
    /**
     *
     * @param uploadInfo 查看理赔件是否被重复上传过
     */
    void onResult(boolean uploadInfo);
}
