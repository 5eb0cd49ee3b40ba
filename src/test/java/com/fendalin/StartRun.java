/*
 * Runs one launch of the app and reports its results through standard output, not assertions: the
 * run fails only when a step throws, for example when no consent dialog or started activity is
 * found. The class runs in native graphics mode, so drawing the decor view produces real pixels
 * for the PNG. The steps depend on their order. The server and battery broadcast come first, then
 * the splash and its dialog, and only after the splash finishes is the activity it started built
 * and given time to load.
 */
package com.fendalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendalin.ui.DefaultRingtone;
import com.fendalin.ui.MainActivity;
import com.fendalin.ui.SplashActivity;
import com.jalbedor.batterymanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import server.BackendServer;

/**
 * A first start as a user makes it: the backend stand-in runs on 127.0.0.1 and the app's server
 * setting points at it; the launcher shows the consent, which is agreed to; the main screen's texts
 * are printed and its window is drawn to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DefaultRingtone.Manager.class, DefaultRingtone.Tone.class})
public class StartRun {
    @Test
    public void start() throws Exception {
        // Starting the server here is harmless when TestMyApplication has already done so, because
        // AppBackend.start reuses one server and only reassigns the URLs.
        BackendServer server = AppBackend.start();
        // The device's battery, as the system broadcasts it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 76).putExtra("scale", 100).putExtra("temperature", 352).putExtra("voltage", 4012)
                .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING).putExtra("plugged", 0)
                .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD).putExtra("technology", "Li-ion"));
        System.out.println("backend stand-in at " + server.url());

        // setup() takes the splash through create, start and resume, which is when the consent
        // dialog appears.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("== consent dialog");
        printTexts(consent.getWindow().getDecorView());
        consent.findViewById(R.id.bt_right).performClick();

        // Waits up to 100 rounds of 30 ms for the splash to finish after consent, idling the main
        // looper so its posted work runs.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The main screen is built from the exact intent the splash started, so any extras it
        // passed are kept.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // About one second of 50 ms rounds lets server responses arrive and their main-thread
        // callbacks update the screen before its texts are read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== main screen");
        printTexts(main.getWindow().getDecorView());
        shot(main, "target/main-screen.png");
        System.out.println("free-encry requests answered: " + server.hits.get("/api/WifiTask/getAppUserIsFreeEncry"));
    }

    // Walks the view tree depth first and prints every non-empty TextView text, including buttons,
    // which extend TextView. A view that is INVISIBLE or GONE is skipped together with all of its
    // children.
    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    // Draws the decor view at its laid-out size into an ARGB bitmap and writes it as PNG, a
    // lossless format that ignores the quality value. A window with zero width or height makes
    // createBitmap throw.
    private static void shot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("window drawn to " + path);
    }
}
