/*
 * Holds one card type as three strings (an id, a logo image reference and a name) with
 * pass-through getters and setters; every field is null until set.
 */
package com.solnefen.daishu.bean;

public class CardBean {
    private String card_type_id;
    private String logo_img;
    private String type_name;

    public String getCard_type_id() {
        return card_type_id;
    }

    public void setCard_type_id(String card_type_id) {
        this.card_type_id = card_type_id;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
