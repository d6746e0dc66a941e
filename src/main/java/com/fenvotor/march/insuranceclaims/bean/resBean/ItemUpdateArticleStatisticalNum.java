/*
 * Holds the article data returned after its read, share and like counts are updated: identity,
 * text, image, category, link and four counters, each with a plain getter and setter. Its fields
 * match those of ItemGetArticleCollection except that it has no IsHot, KeyWords, ThumImage,
 * Creator or State, and it is neither Serializable nor given a toString. Nothing here increments a
 * counter; each setter stores the value it is given.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

/**
 * 文章阅读数、分享数、点赞数更新（MD）
 */
public class ItemUpdateArticleStatisticalNum {

    /**
     * 文章Id
     */
    private int ArticleID;
    /**
     * 标题
     */
    private String Title;
    /**
     * 图片地址
     */
    private String Image;
    /**
     * 介绍
     */
    private String Introduce;
    /**
     * 内容
     */
    private String Content;
    /**
     * 文章来源
     */
    private String Source;
    /**
     * 分类名
     */
    private String ArticleCategoryName;
    /**
     * 连接地址
     */
    private String Url;
    /**
     * 收藏数
     */
    private int CollectNum;
    /**
     * 读取数
     */
    private int ReadNum;
    /**
     * 分享数
     */
    private int ShareNum;
    /**
     * 点赞数
     */
    private int LoveNum;
    /**
     * 发布时间
     */
    private int PublicTime;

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

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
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

    public int getCollectNum() {
        return CollectNum;
    }

    public void setCollectNum(int collectNum) {
        CollectNum = collectNum;
    }

    /**
     * ReadNum, ShareNum and LoveNum are separate ints; setting one leaves the others unchanged, so
     * a caller that wants a new count must compute it and pass in the result.
     */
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
     * PublicTime is an int and is stored without any unit conversion.
     */
    public int getPublicTime() {
        return PublicTime;
    }

    public void setPublicTime(int publicTime) {
        PublicTime = publicTime;
    }
}
