/*
 * Holds one order with its goods lines: order-level ids, status, amounts and int type codes, plus
 * list_goods, a list of the nested ChildBean. Each ChildBean carries one line's goods, spec text,
 * prices, quantity and commission. The order's pay_amount is stored on its own and never computed
 * from the lines, so a caller that changes a ChildBean must update totals itself. Status is a
 * string while refund_status is an int, so the two are compared in different ways.
 */
package com.solnefen.daishu.bean;

import java.util.List;

public class OrderBean {

    private String oid;
    private String order_no;
    private String order_num;
    /**
     * A string, so comparisons must use equals rather than ==, while refund_status beside it is an
     * int.
     */
    private String status;
    private int refund_status;
    private double pay_amount;
    private int order_type;
    /**
     * Stored as given; nothing here checks its form.
     */
    private String logistics_url;
    /**
     * ymd_type and ymd_send_member are ints that read 0 until set.
     */
    private int ymd_type;
    private int ymd_send_member;
    /**
     * The setter keeps the given list reference, so adding to or removing from that list later
     * changes this order's goods; null until set.
     */
    private List<ChildBean> list_goods;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public double getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(double pay_amount) {
        this.pay_amount = pay_amount;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public String getLogistics_url() {
        return logistics_url;
    }

    public void setLogistics_url(String logistics_url) {
        this.logistics_url = logistics_url;
    }

    public int getYmd_type() {
        return ymd_type;
    }

    public void setYmd_type(int ymd_type) {
        this.ymd_type = ymd_type;
    }

    public int getYmd_send_member() {
        return ymd_send_member;
    }

    public void setYmd_send_member(int ymd_send_member) {
        this.ymd_send_member = ymd_send_member;
    }

    public List<ChildBean> getList_goods() {
        return list_goods;
    }

    public void setList_goods(List<ChildBean> list_goods) {
        this.list_goods = list_goods;
    }

    /**
     * A static nested class, built without an OrderBean instance; entries have no link back to
     * their order.
     */
    public static class ChildBean {
        private String order_goods_id;
        private String cover_img;
        private String goods_name;
        private String specs_attrs;
        private int  is_discount;
        private  double price;
        private double discount_price;
        /**
         * Stored, not derived: a price of 10.0 and a discount_price of 8.0 do not set
         * discount_amount to 2.0 here.
         */
        private double discount_amount;
        /**
         * A quantity as int; a line total such as discount_price times goods_num is not computed
         * in this class.
         */
        private int goods_num;
        private double cmm_price;
        /**
         * A double held beside cmm_price; neither is derived from the other.
         */
        private double self_commission;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public double getSelf_commission() {
            return self_commission;
        }

        public void setSelf_commission(double self_commission) {
            this.self_commission = self_commission;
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

        public double getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(double discount_amount) {
            this.discount_amount = discount_amount;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(int goods_num) {
            this.goods_num = goods_num;
        }

        public String getOrder_goods_id() {
            return order_goods_id;
        }

        public void setOrder_goods_id(String order_goods_id) {
            this.order_goods_id = order_goods_id;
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

        public double getCmm_price() {
            return cmm_price;
        }

        public void setCmm_price(double cmm_price) {
            this.cmm_price = cmm_price;
        }
    }
}
