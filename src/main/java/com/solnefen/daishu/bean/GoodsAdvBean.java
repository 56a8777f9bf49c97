/*
 * Wraps one image reference string for a goods item; GoodsDetailBean holds these in its goods_adv
 * list.
 */
package com.solnefen.daishu.bean;

public class GoodsAdvBean {

    private String adv_img ;

    public String getAdv_img() {
        return adv_img;
    }

    public void setAdv_img(String adv_img) {
        this.adv_img = adv_img;
    }
}
