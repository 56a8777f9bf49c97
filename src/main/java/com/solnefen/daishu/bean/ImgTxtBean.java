package com.solnefen.daishu.bean;

/**
 * A piece of a post: text or image. type (1 text, 2 image) and path are used while publishing,
 * content_type and position when showing.
 */
public class ImgTxtBean {
    private int type;
    private int content_type;
    private String content;
    private String path;
    private int position;

    public ImgTxtBean() {
    }

    public ImgTxtBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContent_type() {
        return content_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
