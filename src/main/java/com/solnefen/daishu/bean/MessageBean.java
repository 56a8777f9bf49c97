package com.solnefen.daishu.bean;

/**
 * Message centre entry (message_list_get).
 */
public class MessageBean {

    private String msg_id;
    private String msg_title;
    private String msg_content;
    private String create_time;
    /**
     * 0 unread, 1 read.
     */
    private int is_read;

    public String getMsg_id() {
        return msg_id;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
