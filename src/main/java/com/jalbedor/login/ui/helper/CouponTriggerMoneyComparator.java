/*
 * Orders coupons by trigger money, highest first. Comparing a 50 coupon with a 100 coupon returns
 * 100 - 50 = 50 (cast to int), so the 100 coupon sorts ahead.
 */
package com.jalbedor.login.ui.helper;

import com.jalbedor.login.ui.bean.UserDtCouponBean;

import java.util.Comparator;

public class CouponTriggerMoneyComparator implements Comparator<UserDtCouponBean.DtCoupon> {
    @Override
    public int compare(UserDtCouponBean.DtCoupon dtCoupon, UserDtCouponBean.DtCoupon t1) {
        return (int) (t1.getTicketInfos().getTrigerMoney() - dtCoupon.getTicketInfos().getTrigerMoney());
    }
}
