/*
 * Holds one article category as an id, a name and an int state, with direct accessors and a
 * toString that quotes the name and prints the numbers bare.
 */
package com.fenvotor.march.insuranceclaims.bean.resBean;

public class GetArticleCategoryData {
    private int ArticleCategoryID;
    private String CategoryName;
    /**
     * An int, so an unset state reads as 0.
     */
    private int State;

    public int getArticleCategoryID() {
        return ArticleCategoryID;
    }

    public void setArticleCategoryID(int articleCategoryID) {
        ArticleCategoryID = articleCategoryID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    @Override
    public String toString() {
        // An unset name prints as CategoryName='null', since string concatenation turns null into
        // the word null.
        return "GetArticleCategoryData{" +
                "ArticleCategoryID=" + ArticleCategoryID +
                ", CategoryName='" + CategoryName + '\'' +
                ", State=" + State +
                '}';
    }
}
