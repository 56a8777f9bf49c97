/*
 * Holds one cart line: item identity as sku and goods ids, display strings, three prices as
 * doubles, and int counts and flags for stock, quantity, selection and discount. The accessors
 * only read and write fields. Nothing here keeps cart_num within stock or picks which price
 * applies.
 */
package com.solnefen.daishu.bean;

public class CartBean
{

    private String sku_id;
    private String cover_img;
    private String goods_name;
    private String specs_attrs;
    /**
     * The three prices are separate doubles, none derived from another, so setting price leaves
     * discount_price and cmm_price as they were.
     */
    private double price;
    private double discount_price;
    private double cmm_price;
    private int stock;
    private String goods_id;
    /**
     * Ints rather than booleans, like is_discount. Each reads 0 until set, and any int, not just 0
     * or 1, is accepted.
     */
    private int is_checked;
    /**
     * Independent of stock: a cart_num of 5 with a stock of 3 is stored as is.
     */
    private int cart_num;
    private int is_discount;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSpecs_attrs() {
        return specs_attrs;
    }

    public void setSpecs_attrs(String specs_attrs) {
        this.specs_attrs = specs_attrs;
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

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    public int getCart_num() {
        return cart_num;
    }

    public void setCart_num(int cart_num) {
        this.cart_num = cart_num;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(int is_discount) {
        this.is_discount = is_discount;
    }
}
