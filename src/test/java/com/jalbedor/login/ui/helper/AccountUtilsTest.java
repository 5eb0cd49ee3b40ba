/*
 * Checks AccountUtils' date rules on strings in the formats the code writes: isExpired accepts
 * both slash and dash datetimes, and treats a past time, an empty string or an unparsable one as
 * expired. isLifetime holds for the end of 2099 but not for a date one year ahead, and formatDate
 * reduces a slash datetime to a dashed date.
 */
package com.jalbedor.login.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {
    @Test
    public void expiryRulesReadTheDatesTheCodeWrites() {
        SimpleDateFormat slash = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        // One minute back and one hour ahead keep each case far enough from now that the clock
        // moving during the test cannot flip the answer.
        assertTrue(AccountUtils.isExpired(slash.format(new Date(now - 60_000))));
        assertFalse(AccountUtils.isExpired(slash.format(new Date(now + 3_600_000))));
        assertFalse(AccountUtils.isExpired(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now + 3_600_000))));
        assertTrue(AccountUtils.isExpired(""));
        assertTrue(AccountUtils.isExpired("soon"));
        assertTrue(AccountUtils.isLifetime("2099/12/31 23:59:59"));
        assertFalse(AccountUtils.isLifetime(slash.format(new Date(now + 365L * 24 * 3600 * 1000))));
        assertEquals("2099-12-31", AccountUtils.formatDate("2099/12/31 23:59:59"));
    }
}
