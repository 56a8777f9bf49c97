/*
 * Plain data holder for one area entry; its snake_case field names match the keys in the sample
 * shown in its field comment.
 */
package com.solnefen.daishu.bean;

public class TownBean {

    /**
     *  "is_faraway":0,//0可购买 1不可以购买
     *  "area_id":"34",//地区id
     *  "area_alias":"白填镇"//地区别名
     */

    private int is_faraway;
    /**
     * Kept as a String because the sample value is quoted; compare ids as text.
     */
    private String area_id;
    private String area_alias;

    public int getIs_faraway() {
        return is_faraway;
    }

    public void setIs_faraway(int is_faraway) {
        this.is_faraway = is_faraway;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_alias() {
        return area_alias;
    }

    public void setArea_alias(String area_alias) {
        this.area_alias = area_alias;
    }
}
