package com.solnefen.daishu.bean;

import java.io.Serializable;

/**
 * A delivery address; address_id "0" means none (passed as an Intent extra).
 */
public class MyAddressBean implements Serializable {
    private String address_id;
    private String receiver;
    private String receiver_phone;
    private String area_name;
    private String address_detail;
    private String district_id;
    private String street_id;
    private int is_default;

    public String getAddress_id() {
        return address_id;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getStreet_id() {
        return street_id;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
