/*
 * Holds one owned card record as six strings (logo image, order number, card code and its id,
 * deadline and product name), each read and written as is.
 */
package com.solnefen.daishu.bean;

public class MyCardBean {
    private String logo_img;
    private String order_no;
    /**
     * card_code and card_code_id are separate strings; setting one leaves the other unchanged.
     */
    private String card_code;
    private String card_code_id;
    /**
     * The deadline is a raw string; no date parsing or expiry check happens in this class.
     */
    private String deadline;
    private String product_name;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getCard_code() {
        return card_code;
    }

    public void setCard_code(String card_code) {
        this.card_code = card_code;
    }

    public String getCard_code_id() {
        return card_code_id;
    }

    public void setCard_code_id(String card_code_id) {
        this.card_code_id = card_code_id;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
