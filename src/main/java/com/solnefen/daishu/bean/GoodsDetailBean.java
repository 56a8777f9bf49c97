/*
 * Holds the full detail of one goods item: ids, descriptions, prices, a coupon window, flags and
 * three nested lists (images in goods_adv, sku entries in goods_sku and spec groups in
 * list_specs). Values are set and read one field at a time with no cross-checks, so discount,
 * discount_price and price are not kept consistent here. Only getProvider changes a value on the
 * way out: it turns a null provider into an empty string. Every other getter returns the stored
 * value, null included.
 */
package com.solnefen.daishu.bean;

import java.util.List;

public class GoodsDetailBean {

    private String goods_id;
    private String goods_name;
    private String cover_img;
    private String goods_desc;
    private String cate_id;
    /**
     * Unlike in GoodsBean, sale_num, stock and cart_num are strings here; a caller needing a
     * number must parse them and handle null or non-numeric text.
     */
    private String sale_num;
    private double price;
    /**
     * Kept apart from price and discount_price; no method computes one from the others.
     */
    private double discount;
    private double discount_price;
    private double cmm_price;
    /**
     * is_discount is an int flag while discount is a double, so the two can disagree.
     */
    private int is_discount;
    private String share_make_money;
    /**
     * Both share fields are plain strings; share_make_money is not numeric here, so any amount it
     * holds needs parsing.
     */
    private String share_url;
    /**
     * The three list setters keep the reference passed in without copying, so later changes to
     * that list show in the bean; each list is null until set.
     */
    private List<GoodsAdvBean> goods_adv;
    private List<GoodsSkuBean> goods_sku;
    private String stock;
    private List<GoodsSpecBean> list_specs;
    private String taobao_item_id;
    private String taobao_pid;
    /**
     * Ints used as flags, like is_location and is_discount; each reads 0 until set and accepts any
     * int.
     */
    private int is_collect;
    private String cate_flag;
    private String goods_flag;
    /**
     * An int coupon amount beside string start and end times; no method checks that the window is
     * ordered or parses the times.
     */
    private int coupon_amount;
    private String coupon_start_time;
    private String coupon_end_time;
    /**
     * An int count stored independently of the coupon times; nothing derives it from them.
     */
    private int valid_days;
    private String provider;
    private int is_location;
    private String cart_num;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public double getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(double discount_price) {
        this.discount_price = discount_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(int is_discount) {
        this.is_discount = is_discount;
    }

    public List<GoodsAdvBean> getGoods_adv() {
        return goods_adv;
    }

    public void setGoods_adv(List<GoodsAdvBean> goods_adv) {
        this.goods_adv = goods_adv;
    }

    public String getCart_num() {
        return cart_num;
    }

    public void setCart_num(String cart_num) {
        this.cart_num = cart_num;
    }

    public List<GoodsSkuBean> getGoods_sku() {
        return goods_sku;
    }

    public void setGoods_sku(List<GoodsSkuBean> goods_sku) {
        this.goods_sku = goods_sku;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getProvider() {
        // Returns "" for null, so callers can concatenate or call length without a null check; an
        // empty provider and a missing one read the same.
        return provider == null ? "" : provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public double getCmm_price() {
        return cmm_price;
    }

    public void setCmm_price(double cmm_price) {
        this.cmm_price = cmm_price;
    }

    public String getShare_make_money() {
        return share_make_money;
    }

    public void setShare_make_money(String share_make_money) {
        this.share_make_money = share_make_money;
    }

    public int getValid_days() {
        return valid_days;
    }

    public void setValid_days(int valid_days) {
        this.valid_days = valid_days;
    }

    public List<GoodsSpecBean> getList_specs() {
        return list_specs;
    }

    public void setList_specs(List<GoodsSpecBean> list_specs) {
        this.list_specs = list_specs;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getTaobao_item_id() {
        return taobao_item_id;
    }

    public void setTaobao_item_id(String taobao_item_id) {
        this.taobao_item_id = taobao_item_id;
    }

    public String getTaobao_pid() {
        return taobao_pid;
    }

    public void setTaobao_pid(String taobao_pid) {
        this.taobao_pid = taobao_pid;
    }

    public String getCate_flag() {
        return cate_flag;
    }

    public void setCate_flag(String cate_flag) {
        this.cate_flag = cate_flag;
    }

    public String getGoods_flag() {
        return goods_flag;
    }

    public void setGoods_flag(String goods_flag) {
        this.goods_flag = goods_flag;
    }

    public int getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(int coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public void setCoupon_start_time(String coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public int getIs_location() {
        return is_location;
    }

    public void setIs_location(int is_location) {
        this.is_location = is_location;
    }


}
