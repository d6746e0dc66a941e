/*
 * Models the home-page menu response: a result code, message, count and server time wrap a list of
 * IndexItem categories, and each category holds its own list of APPMenuListEntity menu entries.
 * Only the two nested types implement Parcelable, so a single category and its entries can be
 * packed into a Parcel and rebuilt through their CREATOR fields; the outer model cannot. In each
 * nested type, writeToParcel and the Parcel constructor must list fields in the same order with
 * matching read and write calls, because a Parcel stores no field names. The toString methods
 * nest, so printing the model prints every category and entry.
 */
package com.fenvotor.march.insuranceclaims.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 功能：首页栏目数据
 */

public class MenuModel {


    @Override
    public String toString() {
        // Results prints through List.toString, which calls IndexItem.toString for each element.
        return "MenuModel{" +
                "Total=" + Total +
                ", Code=" + Code +
                ", Message='" + Message + '\'' +
                ", ServiceTime=" + ServiceTime +
                ", Results=" + Results +
                '}';
    }

    /**
     * Total : 9
     * Code : 0
     * Message :
     * ServiceTime : 1501726920740
     * Results : [{"MenuCategoryID":1,"CategoryName":"平台推广","Sort":8,"MenuIcon":"","MenuMarker":"MarketingPromotion","IsSpare":true,"APPMenuList":[...]}]
     */

    private int Total;
    private int Code;
    private String Message;
    private long ServiceTime;
    /**
     * Null until set; neither the getter nor the setter makes a copy.
     */
    private List<IndexItem> Results;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getServiceTime() {
        return (int) ServiceTime;
    }

    public void setServiceTime(long serviceTime) {
        ServiceTime = serviceTime;
    }

    public List<IndexItem> getResults() {
        return Results;
    }

    public void setResults(List<IndexItem> results) {
        Results = results;
    }

    /**
     * One menu category. Its Parcel layout is MenuCategoryID, CategoryName, Sort, MenuIcon,
     * MenuMarker, IsSpare as one byte, the typed entry list, then BannerUrl.
     */
    public static class IndexItem implements Parcelable {

        /**
         * MenuCategoryID : 1
         * CategoryName : 平台推广
         * Sort : 8
         * MenuIcon :
         * MenuMarker : MarketingPromotion
         * IsSpare : true
         * APPMenuList : [{"MenuID":14,"MenuCategoryID":1,"MenuName":"保险计划书","MenuMarker":"InsuranceSolution","UrlParam":""}, ...]
         */

        private int MenuCategoryID;//栏目ID
        private String CategoryName;//栏目名称
        private int Sort;//栏目排序
        private String MenuIcon;//栏目图标地址
        private String MenuMarker;//栏目标识
        private boolean IsSpare;//是否启用
        private List<APPMenuListEntity> APPMenuList;
        /**
         * This field isn't in the sample above, but it is still written to the Parcel last and
         * read back last.
         */
        private String BannerUrl; //banner图地址

        @Override
        public String toString() {
            // APPMenuList prints through each entry's toString, so one call dumps the whole
            // category.
            return "IndexItem{" +
                    "MenuCategoryID=" + MenuCategoryID +
                    ", CategoryName='" + CategoryName + '\'' +
                    ", Sort=" + Sort +
                    ", MenuIcon='" + MenuIcon + '\'' +
                    ", MenuMarker='" + MenuMarker + '\'' +
                    ", IsSpare=" + IsSpare +
                    ", APPMenuList=" + APPMenuList +
                    ", BannerUrl='" + BannerUrl + '\'' +
                    '}';
        }

        public String getBannerUrl() {
            return BannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            BannerUrl = bannerUrl;
        }

        public String getMenuIcon() {
            return MenuIcon;
        }

        public void setMenuIcon(String menuIcon) {
            MenuIcon = menuIcon;
        }

        public String getMenuMarker() {
            return MenuMarker;
        }

        public void setMenuMarker(String menuMarker) {
            MenuMarker = menuMarker;
        }

        /**
         * isSpare/setSpare and isIsSpare/setIsSpare are two accessor pairs over the same IsSpare
         * field; either pair reads and changes the same value.
         */
        public boolean isSpare() {
            return IsSpare;
        }

        public void setSpare(boolean spare) {
            IsSpare = spare;
        }

        public int getMenuCategoryID() {
            return MenuCategoryID;
        }

        public void setMenuCategoryID(int menuCategoryID) {
            MenuCategoryID = menuCategoryID;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String categoryName) {
            CategoryName = categoryName;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int sort) {
            Sort = sort;
        }

        public boolean isIsSpare() {
            return IsSpare;
        }

        public void setIsSpare(boolean IsSpare) {
            this.IsSpare = IsSpare;
        }

        public List<APPMenuListEntity> getAPPMenuList() {
            return APPMenuList;
        }

        public void setAPPMenuList(List<APPMenuListEntity> APPMenuList) {
            this.APPMenuList = APPMenuList;
        }

        /**
         * One menu entry inside a category. It is parcelled as MenuID and MenuCategoryID as ints,
         * then MenuName, MenuIcon, MenuMarker, UrlParam and BannerUrl as strings.
         */
        public static class APPMenuListEntity implements Parcelable {
            @Override
            public String toString() {
                return "APPMenuListEntity{" +
                        "MenuID=" + MenuID +
                        ", MenuCategoryID=" + MenuCategoryID +
                        ", MenuName='" + MenuName + '\'' +
                        ", MenuIcon='" + MenuIcon + '\'' +
                        ", MenuMarker='" + MenuMarker + '\'' +
                        ", UrlParam='" + UrlParam + '\'' +
                        ", BannerUrl='" + BannerUrl + '\'' +
                        '}';
            }

            /**
             * MenuID : 14
             * MenuCategoryID : 1
             * MenuName : 保险计划书
             * MenuMarker : InsuranceSolution
             * UrlParam :
             */

            private int MenuID;
            /**
             * This holds a category id, but nothing in this class checks it against the enclosing
             * IndexItem's MenuCategoryID.
             */
            private int MenuCategoryID;  // 栏目ID
            private String MenuName;     // 菜单名称
            private String MenuIcon;   // 菜单ICON地址
            private String MenuMarker;  // 菜单标识
            private String UrlParam; //地址参数
            private String BannerUrl; // BannerUrl地址


            public int getMenuID() {
                return MenuID;
            }

            public void setMenuID(int MenuID) {
                this.MenuID = MenuID;
            }

            public int getMenuCategoryID() {
                return MenuCategoryID;
            }

            public void setMenuCategoryID(int MenuCategoryID) {
                this.MenuCategoryID = MenuCategoryID;
            }

            public String getMenuName() {
                return MenuName;
            }

            public void setMenuName(String MenuName) {
                this.MenuName = MenuName;
            }

            public String getMenuIcon() {
                return MenuIcon;
            }

            public void setMenuIcon(String MenuIcon) {
                this.MenuIcon = MenuIcon;
            }

            public String getMenuMarker() {
                return MenuMarker;
            }

            public void setMenuMarker(String MenuMarker) {
                this.MenuMarker = MenuMarker;
            }

            public String getUrlParam() {
                return UrlParam;
            }

            public void setUrlParam(String UrlParam) {
                this.UrlParam = UrlParam;
            }

            public String getBannerUrl() {
                return BannerUrl;
            }

            public void setBannerUrl(String BannerUrl) {
                this.BannerUrl = BannerUrl;
            }


            @Override
            public int describeContents() {
                // 0 means the parcelled data holds no file descriptors; every field here is an int
                // or a string.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order must match the Parcel constructor below. Moving or adding a
                // field on one side only shifts every later read.
                dest.writeInt(this.MenuID);
                dest.writeInt(this.MenuCategoryID);
                dest.writeString(this.MenuName);
                dest.writeString(this.MenuIcon);
                dest.writeString(this.MenuMarker);
                dest.writeString(this.UrlParam);
                dest.writeString(this.BannerUrl);

            }

            /**
             * The no-arg constructor leaves the ids at 0 and the strings null.
             */
            public APPMenuListEntity() {
            }

            /**
             * Reads fields in the exact order writeToParcel wrote them; readString returns null
             * wherever writeString was given null.
             */
            protected APPMenuListEntity(Parcel in) {
                this.MenuID = in.readInt();
                this.MenuCategoryID = in.readInt();
                this.MenuName = in.readString();
                this.MenuIcon = in.readString();
                this.MenuMarker = in.readString();
                this.UrlParam = in.readString();
                this.BannerUrl = in.readString();

            }

            /**
             * Android looks up this static CREATOR field to rebuild entries, as the Parcelable
             * contract requires, and IndexItem passes it to createTypedArrayList.
             */
            public static final Creator<APPMenuListEntity> CREATOR = new Creator<APPMenuListEntity>() {
                @Override
                public APPMenuListEntity createFromParcel(Parcel source) {
                    return new APPMenuListEntity(source);
                }

                @Override
                public APPMenuListEntity[] newArray(int size) {
                    // Used when an array of entries is unparcelled; it returns an array of nulls
                    // of the requested size.
                    return new APPMenuListEntity[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.MenuCategoryID);
            dest.writeString(this.CategoryName);
            dest.writeInt(this.Sort);
            dest.writeString(this.MenuIcon);
            dest.writeString(this.MenuMarker);
            // The boolean is stored as one byte, 1 for true and 0 for false; the constructor maps
            // any non-zero byte back to true.
            dest.writeByte(this.IsSpare ? (byte) 1 : (byte) 0);
            // writeTypedList writes the count, then each entry through its own writeToParcel. A
            // null list is written as count -1 and comes back as null.
            dest.writeTypedList(this.APPMenuList);
            dest.writeString(this.BannerUrl);
        }

        /**
         * The default constructor leaves the strings and the entry list null, the ints 0 and
         * IsSpare false.
         */
        public IndexItem() {
        }

        protected IndexItem(Parcel in) {
            this.MenuCategoryID = in.readInt();
            this.CategoryName = in.readString();
            this.Sort = in.readInt();
            this.MenuIcon = in.readString();
            this.MenuMarker = in.readString();
            this.IsSpare = in.readByte() != 0;
            // Rebuilds the entries through APPMenuListEntity.CREATOR into a new ArrayList. A count
            // of -1 yields null, and a count of 0 yields an empty list.
            this.APPMenuList = in.createTypedArrayList(APPMenuListEntity.CREATOR);
            this.BannerUrl = in.readString();
        }

        /**
         * Required by Parcelable to recreate categories, for example from an Intent extra or a
         * Bundle.
         */
        public static final Creator<IndexItem> CREATOR = new Creator<IndexItem>() {
            @Override
            public IndexItem createFromParcel(Parcel source) {
                return new IndexItem(source);
            }

            @Override
            public IndexItem[] newArray(int size) {
                return new IndexItem[size];
            }
        };
    }
}
