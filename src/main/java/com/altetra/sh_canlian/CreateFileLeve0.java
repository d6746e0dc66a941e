package com.altetra.sh_canlian;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Group header of the upload list (view type 0, level 0): one picture category, with the picked
 * images (CreateFileLeveImg) as its sub items. picType is the category code; otherData is an
 * extra text shown in the header, such as a date.
 */
public class CreateFileLeve0 extends AbstractExpandableItem<CreateFileLeveImg> implements MultiItemEntity {

    private String title;
    private int picType;
    private String otherData = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public String getOtherData() {
        return otherData;
    }

    public void setOtherData(String otherData) {
        this.otherData = otherData;
    }

    @Override
    public int getItemType() {
        return UploadFileAdapter.TYPE_LEVEL_0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
