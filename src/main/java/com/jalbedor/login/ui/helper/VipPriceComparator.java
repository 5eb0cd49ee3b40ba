/*
 * Sorts prices by current price, highest first, by swapping the arguments to Double.compare. For
 * example, 30.0 sorts ahead of 12.0.
 */
package com.jalbedor.login.ui.helper;

import com.jalbedor.login.ui.bean.VipPrices;

import java.util.Comparator;

public class VipPriceComparator implements Comparator<VipPrices.Prices> {
    @Override
    public int compare(VipPrices.Prices prices, VipPrices.Prices t1) {
        return Double.compare(t1.getPriceNow(), prices.getPriceNow());
    }
}
