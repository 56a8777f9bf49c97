/*
 * Holds the second level of the region tree. It sits in AddressBean's children, its own children
 * list holds AreaBean nodes, and it has the same id, alias and int flag fields.
 */
package com.solnefen.daishu.bean;

import java.util.List;

public class CityBean
{
    private String area_id;
    private String area_alias;
    /**
     * An int, so it reads 0 when never set rather than null.
     */
    private int is_faraway;
    private List<AreaBean> children;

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

    public List<AreaBean> getChildren() {
        return children;
    }

    public void setChildren(List<AreaBean> children) {
        this.children = children;
    }

}
