package com.solnefen.daishu.bean;

import java.util.List;

/**
 * One post (dynamic); list_content holds its images.
 */
public class TrendBean {
    private String treads_id;
    private String treads_title;
    private String uid;
    private String avatar;
    private String nick_name;
    private String member_flag;
    private String create_time;
    private String share_url;
    private int is_praise;
    private int praise_num;
    private List<ImgTxtBean> list_content;

    public String getTreads_id() {
        return treads_id;
    }

    public String getTreads_title() {
        return treads_title;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getMember_flag() {
        return member_flag;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public List<ImgTxtBean> getList_content() {
        return list_content;
    }
}
