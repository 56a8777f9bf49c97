/*
 * Describes one spec group of a goods item: an id, a name, a sel_pos string and a list of AttrBean
 * options, each option holding its own id and name. GoodsDetailBean keeps these groups in its
 * list_specs.
 */
package com.solnefen.daishu.bean;

import java.util.List;

public class GoodsSpecBean {

    /**
     * A static nested class, so it can be created without a GoodsSpecBean instance; it holds no
     * link back to its group.
     */
    public static class AttrBean {
        private String attr_id;
        private String attr_name;

        public String getAttr_name() {
            return attr_name;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }

        public String getAttr_id() {
            return attr_id;
        }

        public void setAttr_id(String attr_id) {
            this.attr_id = attr_id;
        }
    }

    private String specs_id;
    private String specs_name;
    /**
     * Kept as a string; nothing here parses it or checks it against the size of list_attrs.
     */
    private String sel_pos;
    private List<AttrBean> list_attrs;

    public String getSpecs_name() {
        return specs_name;
    }

    public void setSpecs_name(String specs_name) {
        this.specs_name = specs_name;
    }

    public String getSpecs_id() {
        return specs_id;
    }

    public void setSpecs_id(String specs_id) {
        this.specs_id = specs_id;
    }

    public String getSel_pos() {
        return sel_pos;
    }

    public void setSel_pos(String sel_pos) {
        this.sel_pos = sel_pos;
    }

    public List<AttrBean> getList_attrs() {
        return list_attrs;
    }

    public void setList_attrs(List<AttrBean> list_attrs) {
        this.list_attrs = list_attrs;
    }
}
