/*
 * Carries one finance log entry as plain fields: two money amounts as doubles, a type code and a
 * validity flag as ints, and ids, names, times and order references as strings. Each getter
 * returns the stored value and each setter stores its argument without any check. Nothing here
 * ties amount to pay_amount or validates the strings.
 */
package com.solnefen.daishu.bean;

public class BalanceBean
{
    private String finance_log_desc;
    /**
     * Stored as a double, so sums of these values carry binary rounding; 0.1 + 0.2 gives
     * 0.30000000000000004, not 0.3.
     */
    private double amount;
    private String nick_name;
    private String receiver;
    /**
     * Kept as a string with no parsing here, so any date format passes through unchanged.
     */
    private String create_time;
    private String finance_log_id;
    /**
     * order_num and order_no are separate strings; setting one leaves the other untouched.
     */
    private String order_num;
    private double pay_amount;
    /**
     * Int fields default to 0 when never set, so an absent value and a real 0 look the same.
     */
    private int is_valid;
    private String order_title;
    private int finance_log_type;
    private String order_no;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getFinance_log_type() {
        return finance_log_type;
    }

    public void setFinance_log_type(int finance_log_type) {
        this.finance_log_type = finance_log_type;
    }

    public String getOrder_title() {
        return order_title;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public String getFinance_log_desc() {
        return finance_log_desc;
    }

    public void setFinance_log_desc(String finance_log_desc) {
        this.finance_log_desc = finance_log_desc;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFinance_log_id() {
        return finance_log_id;
    }

    public void setFinance_log_id(String finance_log_id) {
        this.finance_log_id = finance_log_id;
    }

    public double getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(double pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public int getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }
}
