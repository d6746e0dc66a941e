/*
 * Holds one image entry for a multi-type list adapter: a picture's local path, remote URL and Uri,
 * its picType, its list and parent positions, and two flags. getItemType always returns 1, so
 * every instance uses the same view type. The fields are public and are also reachable through
 * plain getters and setters.
 */
package com.altetra.sh_canlian;

import android.net.Uri;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CreateFileLeveImg implements MultiItemEntity {
    public CreateFileLeveImg() {
    }

    /**
     * Sets only imgPath; every other field keeps its default of 0, null or false.
     */
    public CreateFileLeveImg(String imgPath) {
        this.imgPath = imgPath;
    }

    private boolean isAddAdditionData =false;
    public boolean isAddAdditionData(){
        return isAddAdditionData;
    }
    public void setAddAdditionData(boolean addAdditionData){
        isAddAdditionData = addAdditionData;

    }
    public int parentPosition;
    public int getParentPosition(){
        return parentPosition;
    }
    public void setParentPosition(int parentPosition){
        this.parentPosition = parentPosition;
    }
    public Uri imgUri;
    public Uri getImgUri(){
        return imgUri;
    }
    public void setImgUri(Uri uri){
        imgUri = uri;
    }
    public int listPosition;

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    @Override
    public int getItemType() {
        return 1;
    }


    public int picType;
    public int getPicType(){
        return picType;
    }
    public void setPicType(int type){
        this.picType = type;
    }
    public boolean isAdd;
    public boolean isAdd(){
        return isAdd;
    }
    public void setAdd(boolean isAdd){
        this.isAdd = isAdd;
    }
    public String imgPath;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


}
