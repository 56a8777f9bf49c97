package com.solnefen.daishu.bean;

import java.util.List;

/**
 * Goods that grain tickets can be exchanged for, with its specs in sku.
 */
public class GrainSpecBean {
    /**
     * One spec of the goods; num is the count picked on the page.
     */
    public static class SkuBean {
        private String goods_id;
        private String sku_id;
        private String specs_attrs;
        private int stock;
        private double millet;
        private int num;

        public String getGoods_id() {
            return goods_id;
        }

        public String getSku_id() {
            return sku_id;
        }

        public String getSpecs_attrs() {
            return specs_attrs;
        }

        public int getStock() {
            return stock;
        }

        public double getMillet() {
            return millet;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    private String goods_name;
    private List<SkuBean> sku;

    public String getGoods_name() {
        return goods_name;
    }

    public List<SkuBean> getSku() {
        return sku;
    }
}
