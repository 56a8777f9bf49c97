package com.solnefen.daishu.bean;

/**
 * One SKU of a land goods.
 */
public class LandSkuBean {
    private String sku_id;
    private String specs_attrs;
    private String price;
    private int is_send_nmj;

    public String getSku_id() {
        return sku_id;
    }

    public String getSpecs_attrs() {
        return specs_attrs;
    }

    public String getPrice() {
        return price;
    }

    public int getIs_send_nmj() {
        return is_send_nmj;
    }
}
