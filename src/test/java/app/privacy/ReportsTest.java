/*
 * Checks that the app's reporting code sends nothing before the consent flag is stored in
 * preferences, and after it posts reports with the expected fields to the local test server. setUp
 * clears preferences, so every test starts without consent. It then starts the shared
 * BackendServer through AppBackend.start, empties that server's recorded reports and sets a fixed
 * Android ID that later assertions compare against. awaitReport polls server.reports and idles the
 * main looper between rounds, because requests finish on other threads and their callbacks may be
 * posted to the main thread.
 */
package app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.blankj.utilcode.util.SPStaticUtils;
import com.fendalin.AppBackend;
import com.jalbedor.login.ui.helper.ReportRequests;
import com.jalbedor.oaid.OaidManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.Predicate;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * The process-wide server from AppBackend.start, whose reports list collects every report the
     * app sends.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        SPStaticUtils.clear();
        server = AppBackend.start();
        // Reports left over from an earlier test would otherwise satisfy awaitReport at once.
        server.reports.clear();
        // Robolectric's settings provider then answers this value as the device ID, so the
        // deviceid checks below have a known value to compare.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4e60");
    }

    /**
     * Runs up to 100 rounds of a 30 ms sleep, about three seconds plus idle time, and returns the
     * first recorded report the predicate accepts, or null when none arrives.
     */
    private Map<String, String> awaitReport(Predicate<Map<String, String>> match) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Map<String, String> r : server.reports) {
                if (match.test(r)) {
                    return r;
                }
            }
            Thread.sleep(30);
            // Runs callbacks that the app posted to the paused main looper, such as work that
            // continues after a response.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    @Test
    public void eventReportsGoOutOnlyAfterConsentWithTheirFields() throws Exception {
        EventReporter.report("open:src=home:x");
        // There is no report to wait for here, so a fixed pause gives a request time to arrive
        // before the list is checked.
        Thread.sleep(300);
        assertTrue(server.reports.isEmpty());

        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        EventReporter.report("open:src=home:x");
        Map<String, String> r = awaitReport(m -> m.containsKey("clickName"));
        // The reporter encodes its values itself and Retrofit encodes them again.
        String event = java.net.URLDecoder.decode(r.get("clickName"), "UTF-8");
        // The report "open:src=home:x" is expected to arrive as a value that starts with "open={"
        // and holds "src":"home" and "p2":"x".
        assertTrue(event, event.startsWith("open={") && event.contains("\"src\":\"home\"") && event.contains("\"p2\":\"x\""));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), r.get("pkgName"));
        assertEquals("1.0.2", r.get("appVersion"));
    }

    @Test
    public void privacyAndUsageReportsReachTheServer() throws Exception {
        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        new PrivacyReporter().report("退出", "返回键", "1");
        Map<String, String> privacy = awaitReport(m -> "退出".equals(m.get("title")));
        assertEquals("返回键", privacy.get("content"));
        // Reports sent after consent carry the real ID set in setUp.
        assertEquals("5f3a9c1e7b2d4e60", privacy.get("deviceid"));

        ReportRequests.reportClick("vip_pay");
        assertTrue(awaitReport(m -> "vip_pay".equals(m.get("clickName"))) != null);
    }

    @Test
    public void deviceIdsAreHeldBackUntilConsent() {
        // Before consent, two calls answer two different values, none is the real ID, and nothing
        // is kept under sm_android_id.
        String before1 = DeviceIdentity.getAndroidID();
        String before2 = DeviceIdentity.getAndroidID();
        assertNotEquals(before1, before2);
        assertNotEquals("5f3a9c1e7b2d4e60", before1);
        assertFalse(SPStaticUtils.contains("sm_android_id"));

        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        // Once consent is stored, the real ID is answered and also saved under sm_android_id.
        assertEquals("5f3a9c1e7b2d4e60", DeviceIdentity.getAndroidID());
        assertEquals("5f3a9c1e7b2d4e60", SPStaticUtils.getString("sm_android_id"));
    }

    @Test
    public void oaidIsNotSupportedOnThisDevice() {
        // A one-element array, because the lambda cannot assign a captured local.
        final boolean[] called = {false};
        OaidManager.setCallBack(() -> called[0] = true);
        // The callback must already have run inside setCallBack, since the assertion follows
        // without any waiting or looper idling.
        assertTrue(called[0]);
        assertEquals("", OaidManager.getOaid());
        assertEquals(1008612, OaidManager.getErrorCode());
    }
}
