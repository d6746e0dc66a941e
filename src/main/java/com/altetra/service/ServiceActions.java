/*
 * Holds the two action name strings, one for uploading an image and one for fetching it back.
 */
package com.altetra.service;

public class ServiceActions {
    /**
     * 上传JPG
     */
    public static final String uploadImage = "SaveRefIDCardNo";
    /**
     * 获取上传JPG
     */
    public static final String getUploadImage = "GetRefIDCardNo";
}
