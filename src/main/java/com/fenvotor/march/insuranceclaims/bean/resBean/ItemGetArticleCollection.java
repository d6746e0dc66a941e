/*
 * Holds one collected-article record as plain fields, each with a getter and setter, plus a
 * toString that prints them all. Nothing is derived or checked: every setter stores its argument
 * as given, so counts may be negative and strings may be null. Every field is a String or an int,
 * and the class implements Serializable, so the whole record is written out when the object is
 * serialized.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

import java.io.Serializable;

/**
 * 文章收藏
 */
public class ItemGetArticleCollection implements Serializable{

    /**
     * 文章的Id
     */
    private int ArticleID;
    /**
     * 标题
     */
    private String Title;
    /**
     * 是否热点文章0，非热点文章；1，热点文章；默认值0
     */
    private int IsHot;
    /**
     * 关键字
     */
    private String KeyWords;
    /**
     * 图片路径
     */
    private String Image;
    /**
     * 图片缩略图
     */
    private String ThumImage;
    /**
     * 简介
     */
    private String Introduce;
    /**
     * 文章内容代码
     */
    private String Content;
    /**
     * 来源
     */
    private String Source;
    /**
     * 文章分类名称
     */
    private String ArticleCategoryName;
    /**
     * 文章链接地址，如果为外部链接，单独显示
     */
    private String Url;
    /**
     * 收藏数量
     */
    private int CollectNum;
    /**
     * 阅读数量
     */
    private int ReadNum;
    /**
     * 分享数量
     */
    private int ShareNum;
    /**
     * 点赞数量
     */
    private int LoveNum;
    /**
     * 发布时间
     */
    private int PublicTime;
    /**
     * 创建人
     */
    private String Creator;

    /**
     * State has no range enforced here; its setter accepts any int, and toString prints it last.
     */
    private int State;

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public int getArticleID() {
        return ArticleID;
    }

    public void setArticleID(int articleID) {
        ArticleID = articleID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int isHot) {
        IsHot = isHot;
    }

    public String getKeyWords() {
        return KeyWords;
    }

    public void setKeyWords(String keyWords) {
        KeyWords = keyWords;
    }

    public String getThumImage() {
        return ThumImage;
    }

    public void setThumImage(String thumImage) {
        ThumImage = thumImage;
    }

    public String getIntroduce() {
        return Introduce;
    }

    public void setIntroduce(String introduce) {
        Introduce = introduce;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getArticleCategoryName() {
        return ArticleCategoryName;
    }

    public void setArticleCategoryName(String articleCategoryName) {
        ArticleCategoryName = articleCategoryName;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * CollectNum, ReadNum, ShareNum and LoveNum are independent ints; no setter updates one
     * counter from another, so a caller that changes a count must compute the new value itself.
     */
    public int getCollectNum() {
        return CollectNum;
    }

    public void setCollectNum(int collectNum) {
        CollectNum = collectNum;
    }

    public int getReadNum() {
        return ReadNum;
    }

    public void setReadNum(int readNum) {
        ReadNum = readNum;
    }

    public int getShareNum() {
        return ShareNum;
    }

    public void setShareNum(int shareNum) {
        ShareNum = shareNum;
    }

    public int getLoveNum() {
        return LoveNum;
    }

    public void setLoveNum(int loveNum) {
        LoveNum = loveNum;
    }

    /**
     * PublicTime is an int and is stored exactly as supplied; no unit or conversion is applied in
     * this class.
     */
    public int getPublicTime() {
        return PublicTime;
    }

    public void setPublicTime(int publicTime) {
        PublicTime = publicTime;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    @Override
    public String toString() {
        // Builds one line with every field in declaration order, wrapping each String in single
        // quotes and leaving ints bare. A null String prints as the text null inside the quotes,
        // so a missing title gives Title='null'. Content is included in full however long it is,
        // so the output can be large for long articles.
        return "ItemGetArticleCollection{" +
                "ArticleID=" + ArticleID +
                ", Title='" + Title + '\'' +
                ", IsHot=" + IsHot +
                ", KeyWords='" + KeyWords + '\'' +
                ", Image='" + Image + '\'' +
                ", ThumImage='" + ThumImage + '\'' +
                ", Introduce='" + Introduce + '\'' +
                ", Content='" + Content + '\'' +
                ", Source='" + Source + '\'' +
                ", ArticleCategoryName='" + ArticleCategoryName + '\'' +
                ", Url='" + Url + '\'' +
                ", CollectNum=" + CollectNum +
                ", ReadNum=" + ReadNum +
                ", ShareNum=" + ShareNum +
                ", LoveNum=" + LoveNum +
                ", PublicTime=" + PublicTime +
                ", Creator='" + Creator + '\'' +
                ", State=" + State +
                '}';
    }
}
