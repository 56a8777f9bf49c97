package com.solnefen.daishu.bean;

/**
 * One SKU of GoodsDetailBean.goods_sku; specs_attr_ids joins the spec attr ids with ",".
 */
public class GoodsSkuBean {
    private String sku_id;
    private String specs_attr_ids;
    private int stock;
    private double price;
    private double discount_price;

    public String getSku_id() {
        return sku_id;
    }

    public String getSpecs_attr_ids() {
        return specs_attr_ids;
    }

    public int getStock() {
        return stock;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount_price() {
        return discount_price;
    }
}
