/*
 * Plain data holder for one withdrawal application record, with a get/set pair per field whose
 * snake_case names match the keys listed in the field comment; it only holds values and applies no
 * checks or conversions.
 */
package com.solnefen.daishu.bean;

public class WithdrawRecordBean {

    /**
     * finance_apply_id
     * create_time
     * apply_no
     * apply_status
     * 1已申请
     * 2服务商审核中
     * 3服务商驳回
     * 4集团审核中
     * 5集团驳回
     * 6提款成功
     * apply_amount
     * apply_desc
     * card_no
     * acct_type
     * 1默认
     * 2累计
     * 3排轮
     * 4专享
     * 5留言
     * 6补贴
     * 7引导
     * 8公益
     * 9合伙人
     */
    private String finance_apply_id;
    private String create_time;
    private String apply_no;
    /**
     * Coded 1 to 6 as listed above; 3 and 5 are the two rejection states and 6 is the only success
     * state, so a check for a finished withdrawal compares against 6 alone.
     */
    private int apply_status;
    /**
     * Held as a double; amounts such as 0.1 have no exact binary form, so format the value before
     * display.
     */
    private double apply_amount;
    private String apply_desc;
    private String card_no;
    /**
     * Coded 1 to 9 as listed above; any other value has no entry in that list.
     */
    private int acct_type;
    private String reject_reason;

    public String getFinance_apply_id() {
        return finance_apply_id;
    }

    public void setFinance_apply_id(String finance_apply_id) {
        this.finance_apply_id = finance_apply_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getApply_no() {
        return apply_no;
    }

    public void setApply_no(String apply_no) {
        this.apply_no = apply_no;
    }

    public int getApply_status() {
        return apply_status;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
    }

    public double getApply_amount() {
        return apply_amount;
    }

    public void setApply_amount(double apply_amount) {
        this.apply_amount = apply_amount;
    }

    public String getApply_desc() {
        return apply_desc;
    }

    public void setApply_desc(String apply_desc) {
        this.apply_desc = apply_desc;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public int getAcct_type() {
        return acct_type;
    }

    public void setAcct_type(int acct_type) {
        this.acct_type = acct_type;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }
}
