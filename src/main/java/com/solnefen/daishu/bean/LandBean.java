package com.solnefen.daishu.bean;

/**
 * One land goods on the land home page; price is shown as given.
 */
public class LandBean {
    private String goods_id;
    private String goods_name;
    private String cover_img;
    private String price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getPrice() {
        return price;
    }
}
