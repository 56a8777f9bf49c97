package com.solnefen.daishu.bean;

/**
 * One team member.
 */
public class MyTeamBean {
    private String uid;
    private String nick_name;
    private String phone;
    private String create_time;
    private String ymd_leader_level;

    public String getUid() {
        return uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getYmd_leader_level() {
        return ymd_leader_level;
    }
}
