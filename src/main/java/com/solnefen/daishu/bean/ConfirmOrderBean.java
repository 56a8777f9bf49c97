package com.solnefen.daishu.bean;

/**
 * One goods line of the order to confirm.
 */
public class ConfirmOrderBean {
    private String goods_name;
    private String cover_img;
    private int goods_num;
    private int is_discount;
    private double price;
    private double discount_price;

    public String getGoods_name() {
        return goods_name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount_price() {
        return discount_price;
    }
}
