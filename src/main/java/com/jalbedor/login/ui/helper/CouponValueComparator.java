/*
 * Orders coupons by ticket value, largest first, by returning the second value minus the first,
 * cast to int. For example, values 5 and 20 give 15, putting 20 ahead.
 */
package com.jalbedor.login.ui.helper;

import com.jalbedor.login.ui.bean.UserDtCouponBean;

import java.util.Comparator;

public class CouponValueComparator implements Comparator<UserDtCouponBean.DtCoupon> {
    @Override
    public int compare(UserDtCouponBean.DtCoupon dtCoupon, UserDtCouponBean.DtCoupon t1) {
        return (int) (t1.getTicketInfos().getTicketValue() - dtCoupon.getTicketInfos().getTicketValue());
    }
}
