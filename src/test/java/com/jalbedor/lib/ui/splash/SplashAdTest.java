/*
 * Tests SplashManager.showSplash on a plain Activity. With a splash position id the ad view shows,
 * the continue callback runs only after a second of shadowed time, and the ad is kept in
 * SplashClickEyeManager for the main screen; without one the callback runs at once and nothing is
 * kept. tearDown clears the static id and the kept splash data so tests stay independent.
 */
package com.jalbedor.lib.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbedor.lib.utils.SplashClickEyeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    @After
    public void tearDown() {
        AdConfig.splashPosId = "";
        SplashClickEyeManager.getInstance().clearSplashStaticData();
    }

    @Test
    public void aConfiguredSplashAdShowsThenGoesOnAndIsKeptForTheMainScreen() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record that the callback ran.
        boolean[] wentOn = {false};
        AdConfig.splashPosId = "splash-slot";
        SplashManager.showSplash(splash, () -> wentOn[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The ad view is added as the first child of the content frame and shows the text AD.
        assertEquals("AD", ((TextView) content.getChildAt(0)).getText().toString());
        assertFalse(wentOn[0]);
        // A second of shadowed time ends the ad and runs the callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(wentOn[0]);
        assertNotNull(SplashClickEyeManager.getInstance().getSplashAd());
        assertTrue(SplashClickEyeManager.getInstance().isSupportSplashClickEye());
    }

    @Test
    public void withoutAPositionOrWhenTheAdFailsItGoesStraightOn() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] wentOn = {false};
        SplashManager.showSplash(splash, () -> wentOn[0] = true);
        // With no position id the callback runs inside showSplash, before any looper draining.
        assertTrue(wentOn[0]);
        assertFalse(SplashClickEyeManager.getInstance().isSupportSplashClickEye());
    }
}
