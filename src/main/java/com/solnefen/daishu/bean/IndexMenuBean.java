package com.solnefen.daishu.bean;

import java.io.Serializable;

/**
 * Home menu category; cate_mode decides where it opens (passed whole as an Intent extra).
 */
public class IndexMenuBean implements Serializable {
    private String cate_id;
    private String cate_name;
    private String cate_img;
    private int cate_mode;
    private String cate_url;

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getCate_img() {
        return cate_img;
    }

    public int getCate_mode() {
        return cate_mode;
    }

    public String getCate_url() {
        return cate_url;
    }
}
