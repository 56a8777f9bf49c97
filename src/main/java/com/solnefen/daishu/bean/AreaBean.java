/*
 * Holds one node at the third level of the region tree, reached from AddressBean through CityBean.
 * It repeats the same id, alias and int flag fields and carries a list of TownBean children.
 */
package com.solnefen.daishu.bean;

import java.util.List;

public class AreaBean
{
    private String area_id;
    private String area_alias;
    private int is_faraway;
    /**
     * Null until set; the setter keeps the reference passed in rather than a copy.
     */
    private List<TownBean> children;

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

    public List<TownBean> getChildren() {
        return children;
    }

    public void setChildren(List<TownBean> children) {
        this.children = children;
    }
}
