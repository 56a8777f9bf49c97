package com.solnefen.daishu.bean;

/**
 * One face value of a card with its prices.
 */
public class CardPriceBean {
    private String card_id;
    private String face_value;
    private double member_price;
    private double original_price;

    public String getCard_id() {
        return card_id;
    }

    public String getFace_value() {
        return face_value;
    }

    public double getMember_price() {
        return member_price;
    }

    public double getOriginal_price() {
        return original_price;
    }
}
