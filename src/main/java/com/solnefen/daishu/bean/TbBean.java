/*
 * Holds one order summary row: order title, numbers and ids, pay time, income, cover image,
 * cate_flag and tab_status as strings, plus pay_amount and order_self_commission as doubles.
 * Getters and setters copy values straight through with no conversion.
 */
package com.solnefen.daishu.bean;

public class TbBean {

    private String order_title;
    private String order_num;
    private String oid;
    /**
     * order_no, order_num and oid are three separate strings; setting one changes no other.
     */
    private String order_no;
    /**
     * pay_time is a raw string; no date format is enforced.
     */
    private String pay_time;
    /**
     * income is a string while order_self_commission is a double, so the two are not kept in step,
     * and reading income as a number needs parsing.
     */
    private String income;
    private String cover_img;
    private String cate_flag;
    private double pay_amount;
    /**
     * A free string; any value, null included, is stored.
     */
    private String tab_status;
    private double order_self_commission;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getIncome() {
        return income;
    }

    public String getCate_flag() {
        return cate_flag;
    }

    public void setCate_flag(String cate_flag) {
        this.cate_flag = cate_flag;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getOrder_title() {
        return order_title;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public double getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(double pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public double getOrder_self_commission() {
        return order_self_commission;
    }

    public void setOrder_self_commission(double order_self_commission) {
        this.order_self_commission = order_self_commission;
    }

    public String getTab_status() {
        return tab_status;
    }

    public void setTab_status(String tab_status) {
        this.tab_status = tab_status;
    }
}
