/*
 * Checks both coupon comparators on three coupons parsed with Gson from a response body. Sorting
 * by value puts the largest amount off first, and sorting by trigger money puts the highest
 * threshold first; the three coupons are given in neither order, so a comparator that leaves the
 * list as it is fails.
 */
package com.jalbedor.login.ui.helper;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.jalbedor.login.ui.bean.UserDtCouponBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CouponRulesTest {
    private static List<UserDtCouponBean.DtCoupon> coupons() {
        // Coupons a, b and c are worth 5, 20 and 10 with thresholds 30, 100 and 50.
        String json = "{\"Code\":200,\"Detail\":["
                + "{\"Money\":5,\"TicketInfos\":{\"TicketId\":\"a\",\"TicketValue\":5,\"TrigerMoney\":30}},"
                + "{\"Money\":20,\"TicketInfos\":{\"TicketId\":\"b\",\"TicketValue\":20,\"TrigerMoney\":100}},"
                + "{\"Money\":10,\"TicketInfos\":{\"TicketId\":\"c\",\"TicketValue\":10,\"TrigerMoney\":50}}]}";
        // Copied into an ArrayList so the list can be sorted in place.
        return new ArrayList<>(new Gson().fromJson(json, UserDtCouponBean.class).getDetail());
    }

    @Test
    public void theBiggestCouponComesFirstAndTheHighestThresholdFirst() {
        List<UserDtCouponBean.DtCoupon> byValue = coupons();
        // By value the order is b (20), c (10), a (5).
        byValue.sort(new CouponValueComparator());
        assertEquals("b", byValue.get(0).getTicketInfos().getTicketId());
        assertEquals("a", byValue.get(2).getTicketInfos().getTicketId());

        List<UserDtCouponBean.DtCoupon> byThreshold = coupons();
        // By threshold the order is b (100), c (50), a (30).
        byThreshold.sort(new CouponTriggerMoneyComparator());
        assertEquals("b", byThreshold.get(0).getTicketInfos().getTicketId());
        assertEquals("c", byThreshold.get(1).getTicketInfos().getTicketId());
    }
}
