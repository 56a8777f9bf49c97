package com.solnefen.daishu.bean;

/**
 * A menu entry of the "mine" page and the screen it opens.
 */
public class MineMenuBean {
    private String name;
    private Class<?> cls;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }
}
