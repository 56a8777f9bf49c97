/*
 * Holds one goods summary: ids and display strings, three prices as doubles, and ints for coupon
 * amount, an upgrade flag, sales count and stock. It shares several field names with
 * GoodsDetailBean. Here sale_num and stock are ints, but that class keeps them as strings, so
 * values moved between the two need conversion.
 */
package com.solnefen.daishu.bean;

public class GoodsBean
{

    private String goods_id;
    private String cover_img;
    private String goods_name;
    private double discount_price;
    private double price;
    private double cmm_price;
    /**
     * An int, unlike the double prices, so a fractional coupon value cannot be held; 0 also stands
     * for never set.
     */
    private int coupon_amount;
    /**
     * Int flag; the setter accepts any int, and the default is 0.
     */
    private int is_upgrade_ulevel;
    /**
     * cate_flag and cate_mode are free strings; nothing here restricts their values.
     */
    private String cate_flag;
    /**
     * Counts are plain ints, so negative values are not rejected.
     */
    private int sale_num;
    private int stock;
    private String cate_mode;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(double discount_price) {
        this.discount_price = discount_price;
    }

    public double getCmm_price() {
        return cmm_price;
    }

    public void setCmm_price(double cmm_price) {
        this.cmm_price = cmm_price;
    }

    public int getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(int coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getIs_upgrade_ulevel() {
        return is_upgrade_ulevel;
    }

    public void setIs_upgrade_ulevel(int is_upgrade_ulevel) {
        this.is_upgrade_ulevel = is_upgrade_ulevel;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getCate_flag() {
        return cate_flag;
    }

    public void setCate_flag(String cate_flag) {
        this.cate_flag = cate_flag;
    }

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getCate_mode() {
        return cate_mode;
    }

    public void setCate_mode(String cate_mode) {
        this.cate_mode = cate_mode;
    }
}
