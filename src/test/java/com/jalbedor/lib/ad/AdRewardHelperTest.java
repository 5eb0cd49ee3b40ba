/*
 * Tests AdRewardHelper's reward bookkeeping in the default SPUtils store: an ad_free_until time
 * and a count of rewards tied to a stored date. The first reward of a day grants about an hour,
 * the third extends it to about a day, and the count stays at three after a fourth; a full count
 * saved under another date reads as zero and restarts at one.
 */
package com.jalbedor.lib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRewardHelperTest {
    @Test
    public void rewardsOfADayGiveOneHourThenADay() {
        SPUtils.getInstance().clear();
        assertFalse(AdRewardHelper.isAdFree());
        // Taken before the first reward, so the expected expiry windows are measured from a time
        // no later than the one the helper used.
        long start = System.currentTimeMillis();
        AdRewardHelper.recordAdReward();
        assertTrue(AdRewardHelper.isAdFree());
        long until = SPUtils.getInstance().getLong("ad_free_until");
        // 3,600,000 ms is one hour; the 100,000 ms of upper slack allows for time passing while
        // the test runs.
        assertTrue(until >= start + 3_600_000L && until < start + 3_700_000L);
        AdRewardHelper.recordAdReward();
        AdRewardHelper.recordAdReward();
        until = SPUtils.getInstance().getLong("ad_free_until");
        // After the third reward the expiry lies about 86,400,000 ms, one day, past the start.
        assertTrue(until >= start + 86_400_000L && until < start + 86_500_000L);
        assertEquals(3, AdRewardHelper.getTodayAdCount());
        AdRewardHelper.recordAdReward();
        // A fourth reward on the same day leaves the count at three.
        assertEquals(3, AdRewardHelper.getTodayAdCount());
    }

    @Test
    public void aCountFromAnotherDayStartsAgain() {
        SPUtils.getInstance().clear();
        // A past date with a count of three: getTodayAdCount reports 0 because the date is not
        // today's, and the next reward counts from 1.
        SPUtils.getInstance().put("last_ad_date", "20000101");
        SPUtils.getInstance().put("ad_count", 3);
        assertEquals(0, AdRewardHelper.getTodayAdCount());
        AdRewardHelper.recordAdReward();
        assertEquals(1, AdRewardHelper.getTodayAdCount());
    }
}
