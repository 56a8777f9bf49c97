package com.solnefen.daishu.callback;

/**
 * description: EventBus消息，type区分事件，msg为说明
 */
public class MessageEvent {
    private final int type;
    private final String msg;

    public MessageEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }
}
