/*
 * Holds the display data of one exam package as plain fields with a getter and setter each.
 * Nothing is checked or derived from the values.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

/**
 * One physical-exam package shown in the staggered grid.
 */
public class PhysicalModel {
    private String url;
    private String title;
    private String detail;
    /**
     * Whole units only, since a fractional price cannot be stored in an int.
     */
    private int price;
    private int sale_num;
    private String sorce;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public String getSorce() {
        return sorce;
    }

    public void setSorce(String sorce) {
        this.sorce = sorce;
    }
}
