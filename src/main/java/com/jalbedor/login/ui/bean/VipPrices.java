package com.jalbedor.login.ui.bean;

import java.util.List;

/** The VIP levels on sale with their prices. */
public class VipPrices {
    private int code;
    private List<Prices> detail;

    public int getCode() {
        return code;
    }

    public List<Prices> getDetail() {
        return detail;
    }

    public static class Prices {
        private String goodsId;
        private String goodsName;
        private String goodsDescription;
        /** The price charged now, in yuan. */
        private double priceNow;
        /** The list price shown struck through. */
        private String price;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsDescription() {
            return goodsDescription;
        }

        /**
         * A double, so amounts like 0.1 are not exact in binary. Format the value before showing
         * or sending it.
         */
        public double getPriceNow() {
            return priceNow;
        }

        /**
         * A string, unlike priceNow, so it keeps the server's own formatting.
         */
        public String getPrice() {
            return price;
        }
    }
}
