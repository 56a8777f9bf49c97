/*
 * Holds one advertising entry: name, image, id, font color and content as strings, plus an int
 * type code. Getters and setters pass values straight through.
 */
package com.solnefen.daishu.bean;

public class BannerBean
{
    private String adv_name;
    private String adv_img;
    private String adv_id;
    /**
     * Kept as a raw string with no color parsing, so callers must handle whatever format arrives.
     */
    private String font_color;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a real type 0.
     */
    private int adv_type;
    private String adv_content;

    public String getAdv_content() {
        return adv_content;
    }

    public void setAdv_content(String adv_content) {
        this.adv_content = adv_content;
    }

    public int getAdv_type() {
        return adv_type;
    }

    public void setAdv_type(int adv_type) {
        this.adv_type = adv_type;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getAdv_img() {
        return adv_img;
    }

    public void setAdv_img(String adv_img) {
        this.adv_img = adv_img;
    }

    public String getAdv_name() {
        return adv_name;
    }

    public void setAdv_name(String adv_name) {
        this.adv_name = adv_name;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }
}
