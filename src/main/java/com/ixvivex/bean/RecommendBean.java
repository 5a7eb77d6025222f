/*
 * Wraps a result string and a list of ProBean product entries. Each entry holds an id, a name, a
 * thumbnail string and three int figures for market price, shop price and sale count. The
 * accessors only read or write fields, and getData returns the stored list itself.
 */
package com.ixvivex.bean;

import java.util.List;

public class RecommendBean {
    private String result;
    /**
     * Stays null until setData runs, because no empty list is created by default.
     */
    private List<ProBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<ProBean> getData() {
        return data;
    }

    public void setData(List<ProBean> data) {
        this.data = data;
    }

    public static class ProBean {
        private int pro_ID;
        private String pro_Name;
        /**
         * The thumbnail is kept as a string, and nothing here loads or checks it.
         */
        private String pro_Thumbnail;
        /**
         * Prices are ints, so they hold whole units only and default to 0 when never set.
         */
        private int pro_MarketPrice;
        private int pro_ShopPrice;
        private int pro_SaleNum;

        public int getPro_ID() {
            return pro_ID;
        }

        public void setPro_ID(int pro_ID) {
            this.pro_ID = pro_ID;
        }

        public String getPro_Name() {
            return pro_Name;
        }

        public void setPro_Name(String pro_Name) {
            this.pro_Name = pro_Name;
        }

        public String getPro_Thumbnail() {
            return pro_Thumbnail;
        }

        public void setPro_Thumbnail(String pro_Thumbnail) {
            this.pro_Thumbnail = pro_Thumbnail;
        }

        public int getPro_MarketPrice() {
            return pro_MarketPrice;
        }

        public void setPro_MarketPrice(int pro_MarketPrice) {
            this.pro_MarketPrice = pro_MarketPrice;
        }

        public int getPro_ShopPrice() {
            return pro_ShopPrice;
        }

        public void setPro_ShopPrice(int pro_ShopPrice) {
            this.pro_ShopPrice = pro_ShopPrice;
        }

        public int getPro_SaleNum() {
            return pro_SaleNum;
        }

        public void setPro_SaleNum(int pro_SaleNum) {
            this.pro_SaleNum = pro_SaleNum;
        }
    }
}
