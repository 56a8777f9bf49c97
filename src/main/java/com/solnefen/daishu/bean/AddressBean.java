/*
 * Holds one top-level node of a region tree: an id, an alias, an int flag and a list of CityBean
 * children. Each CityBean holds AreaBean children, and each AreaBean holds TownBean children, so
 * one AddressBean can carry the full nested hierarchy.
 */
package com.solnefen.daishu.bean;

import java.util.List;

public class AddressBean
{
    private String area_id;
    private String area_alias;
    private int is_faraway;
    /**
     * The setter keeps the list it is given, so later changes to that list show through
     * getChildren.
     */
    private List<CityBean> children;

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

    public List<CityBean> getChildren() {
        return children;
    }

    public void setChildren(List<CityBean> children) {
        this.children = children;
    }
}
