/*
 * Describes one exchangeable product as plain fields with a getter and setter for each, and no
 * logic. The points cost is an int while the stock is a String, so callers must parse StockNum
 * before comparing it with a number. The seckill window is two long values plus a separate int
 * flag; nothing here checks that the start precedes the end or that the flag agrees with the
 * times.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

public class ItemGetProductList  {
    /**
     *产品ID
     */
    private int ProductID;
    /**
     *产品名称
     */
    private String ProductName;
    /**
     *产品描述
     */
    private String ProductDesc;
    /**
     *所需积分
     */
    private int ExchangePoint;
    /**
     *展示图片地址
     */
    private String ShowImage;
    /**
     *兑换产品库存
     */
    private String StockNum;

    /**
     * 是否秒杀
     */
    private int IsSeckeill;

    /**
     * 秒杀开始时间
     */
    private long StartSeckillTime;
    /**
     *秒杀结束时间
     */
    private long EndSeckillTime;

    public int getIsSeckeill() {
        return IsSeckeill;
    }

    public void setIsSeckeill(int isSeckeill) {
        IsSeckeill = isSeckeill;
    }

    public long getStartSeckillTime() {
        return StartSeckillTime;
    }

    public void setStartSeckillTime(long startSeckillTime) {
        StartSeckillTime = startSeckillTime;
    }

    public long getEndSeckillTime() {
        return EndSeckillTime;
    }

    public void setEndSeckillTime(long endSeckillTime) {
        EndSeckillTime = endSeckillTime;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductDesc() {
        return ProductDesc;
    }

    public void setProductDesc(String productDesc) {
        ProductDesc = productDesc;
    }

    public int getExchangePoint() {
        return ExchangePoint;
    }

    public void setExchangePoint(int exchangePoint) {
        ExchangePoint = exchangePoint;
    }

    public String getShowImage() {
        return ShowImage;
    }

    public void setShowImage(String showImage) {
        ShowImage = showImage;
    }

    /**
     * StockNum is returned as stored; an empty or non-numeric value reaches the caller unchanged,
     * and parsing it with Integer.parseInt would then throw.
     */
    public String getStockNum() {
        return StockNum;
    }

    public void setStockNum(String stockNum) {
        StockNum = stockNum;
    }


}
