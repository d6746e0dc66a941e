package com.altetra.sh_canlian;

public interface OnSHItemClickListener  {

    /** 更换上传图片
     * @param listPosition 在ChildList中的位置
     * @param parentPosition 在ParentList中的位置
     * @param type 类型
     */
    void onUploadPic(final int listPosition, final int parentPosition,final int type) ;

    /** 删除本地路径图片
     * @param imgPath 图片照片
     * @param listPosition 在ChildList中的位置
     */
    void onDeletePic(String imgPath, int listPosition);


    /**
     * Takes a single position, unlike onUploadPic, which passes both child and parent positions.
     */
    void onAddition(final String claimID, final int position);

    /**
     * Carries no data. It only signals that this date selection was requested.
     */
    void onDieDateSelect();
}
