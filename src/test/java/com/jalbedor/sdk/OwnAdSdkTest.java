/*
 * Exercises the ad SDK's pages and reporting under Robolectric against the backend from
 * AppBackend.start(): PopADActivity shows an HTML or image ad, SMADPage shows a landing page, and
 * NetReporter sends call uploads and logs. Tests drive the pages by calling the WebView's client,
 * download listener and script interface directly through Robolectric shadows, then check the
 * started intents, page state and what the server recorded. Reports arrive on other threads, so
 * awaitReport and awaitHit poll the server's collections, whose report and upload lists setUp
 * clears for each test.
 */
package com.jalbedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fendalin.AppBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OwnAdSdkTest {
    /**
     * Backend for the current test; sdkReports, sdkUploads and hits are read to see what the SDK
     * sent.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppBackend.start();
        // Cleared so reports left from an earlier test cannot satisfy this test's searches.
        server.sdkReports.clear();
        server.sdkUploads.clear();
    }

    /**
     * Scans the reports every 30 ms, up to 100 times, for one whose action matches, returning the
     * first found. It returns null on timeout, so a caller's chained get throws and fails the test
     * there.
     */
    private Map<String, String> awaitReport(String action) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Map<String, String> r : server.sdkReports) {
                if (action.equals(r.get("action"))) {
                    return r;
                }
            }
            Thread.sleep(30);
        }
        return null;
    }

    /**
     * Polls for up to about three seconds and returns the final state, so the caller's assertTrue
     * fails when the path was never requested.
     */
    private boolean awaitHit(String path) throws InterruptedException {
        for (int i = 0; i < 100 && !server.hits.containsKey(path); i++) {
            Thread.sleep(30);
        }
        return server.hits.containsKey(path);
    }

    /**
     * Depth-first search that returns the root itself when it matches, otherwise the first match
     * in child order, or null when none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void popUpPageShowsReportsAClickOpensTheLandingPageAndThePageDismissesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopADActivity.class)
                .putExtra("page", "<html><body><a href='x'>ad</a></body></html>").putExtra("objectid", "pv7")
                .putExtra("width", 300).putExtra("height", 250);
        PopADActivity page = Robolectric.buildActivity(PopADActivity.class, intent).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The ad HTML from the page extra is loaded as data, not from a URL.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("ad</a>"));
        // the window is 300 x 250 dp, 30 dp from the top, at three pixels a dp
        ViewGroup.MarginLayoutParams size = (ViewGroup.MarginLayoutParams) web.getLayoutParams();
        // 300 dp by 250 dp at three pixels each gives 900 by 750, and the 30 dp top margin gives
        // 90.
        assertEquals(900, size.width);
        assertEquals(750, size.height);
        assertEquals(90, size.topMargin);
        assertEquals("pv7", awaitReport("popad-shown").get("pvid"));

        // Calling the client directly stands for the user tapping a link inside the ad.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "landing");
        Intent landing = shadowOf(page).getNextStartedActivity();
        // The link opens SMADPage with the tapped address and the pop-up type, and a click report
        // names the page view id.
        assertEquals(SMADPage.class.getName(), landing.getComponent().getClassName());
        assertEquals(server.url() + "landing", landing.getStringExtra("REDIRECT_URI"));
        assertEquals("插屏", landing.getStringExtra("type"));
        assertEquals("pv7", awaitReport("popad-clicked").get("pvid"));

        ((PopADActivity.DismissJsInterface) shadowOf(web).getJavascriptInterface("SNMIInterface")).dismissPop();
        // The dismiss call from the page's script closes the pop-up.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aClickWithAnInstalledDeepLinkOpensItPingsItsTrackersAndCloses() throws Exception {
        Intent app = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("shop://item/9"));
        android.content.pm.ResolveInfo handler = new android.content.pm.ResolveInfo();
        handler.activityInfo = new android.content.pm.ActivityInfo();
        handler.activityInfo.packageName = "com.example.shop";
        handler.activityInfo.name = "Item";
        // Registers an app that handles the deep link, so the intent resolves as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(app, handler);
        // The dplink extra is the app address to open; the deeplink extra is the tracker to
        // request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopADActivity.class)
                .putExtra("page", "<html></html>").putExtra("objectid", "pv9")
                .putExtra("dplink", "shop://item/9").putExtra("deeplink", server.url() + "track/deeplink");
        PopADActivity page = Robolectric.buildActivity(PopADActivity.class, intent).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "landing");
        // With a handler present, a click opens the deep link instead of the landing page, then
        // requests the tracker and closes.
        assertEquals("shop://item/9", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(awaitHit("/track/deeplink"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void fullScreenImagePingsItsTrackersAndClosesItselfAfterFiveSeconds() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes the image bytes held in the Base64 constant to a cache file whose path is
            // passed to the page.
            out.write(android.util.Base64.decode(Base64BitmapDecoder.secondaryPngBase64, 0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopADActivity.class)
                .putExtra("objectid", "pv8").putExtra("width", -1).putExtra("height", -1)
                .putExtra("imgsrc", image.getPath()).putExtra("link", "market://details?id=x")
                .putExtra("displayreporturl", server.url() + "track/shown").putExtra("clickreporturl", server.url() + "track/clicked");
        ActivityController<PopADActivity> controller = Robolectric.buildActivity(PopADActivity.class, intent).setup();
        PopADActivity page = controller.get();
        ImageView shown = find(page.getWindow().getDecorView(), ImageView.class);
        assertNotNull(shown.getDrawable());
        assertTrue(awaitHit("/track/shown"));
        // The page removes the image file after loading it.
        assertFalse(image.exists());

        // A click on the image requests the click tracker.
        shown.performClick();
        assertTrue(awaitHit("/track/clicked"));

        // Not finished at four seconds but finished at six, so the page closes itself between the
        // two, consistent with five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(page.isFinishing());
    }

    @Test
    public void landingPageLoadsReportsAndADownloadLinkStartsADownload() throws Exception {
        // A landing page started with a redirect address, a header flag, a push id and a source.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMADPage.class)
                .putExtra("REDIRECT_URI", server.url() + "landing").putExtra("type", "插屏").putExtra("has_head", 1)
                .putExtra("pushid", "push3").putExtra("from", "pop");
        SMADPage page = Robolectric.buildActivity(SMADPage.class, intent).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(server.url() + "landing", shadowOf(web).getLastLoadedUrl());
        // Loading the page sends a start report carrying the push id.
        assertEquals("push3", awaitReport("showdetail-start").get("pushid"));

        // An apk download from the page is handed to DownloadManager, reported with the push id,
        // announced by a toast, and the page then finishes with RESULT_OK.
        shadowOf(web).getDownloadListener().onDownloadStart(server.url() + "files/game.apk", "", "", "application/vnd.android.package-archive", 10);
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("push3", awaitReport("downstartindetailpage").get("pushid"));
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aViewActionPageShowsItsAddressAndADownloadThereDoesNotCrash() throws Exception {
        // Started by a view action with only a data address and none of the ad extras.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(server.url() + "landing"))
                .setClass(RuntimeEnvironment.getApplication(), SMADPage.class);
        SMADPage page = Robolectric.buildActivity(SMADPage.class, intent).setup().get();
        // Such a page stays open and loads the address from the intent's data.
        assertFalse(page.isFinishing());
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(server.url() + "landing", shadowOf(web).getLastLoadedUrl());
        // A download here has no push id to report; the test passes if the call does not throw.
        shadowOf(web).getDownloadListener().onDownloadStart(server.url() + "files/game.apk", "", "", "application/vnd.android.package-archive", 10);
    }

    @Test
    public void reportsGoToTheConfiguredAddresses() throws Exception {
        // an afternoon call is sent with its 24-hour time
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The default zone is set to (15 - utcHour) hours from UTC, so local time reads 15: at 09
        // UTC the offset is +6 hours, at 20 UTC it is -5.
        int utcHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((15 - utcHour) * 3_600_000, "afternoon"));
        try {
            NetReporter.uploadApiCall("app1", "sdk1", "key1", "api1");
        } finally {
            // Restored even if the upload throws, so other tests keep the real zone.
            java.util.TimeZone.setDefault(zone);
        }
        // Exactly one upload reached the server.
        assertEquals(1, server.sdkUploads.size());
        String xml = server.sdkUploads.get(0);
        // The sign is the MD5 of app id, SDK id and key joined by dollar signs, matched with the
        // closing tag as the upload writes it.
        assertTrue(xml, xml.contains("<app_id>app1</app_id>") && xml.contains("<api_id>api1</api_id>")
                && xml.contains("<sign>" + NetReporter.md5("app1$sdk1$key1") + "</sign >"));
        // The call time is eight date digits, then the hour 15, then four more digits.
        assertTrue(xml, xml.matches("(?s).*<call_time>\\d{8}15\\d{4}</call_time>.*"));

        // a device that refuses its ids, though the app holds the phone permission, still reports
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        android.telephony.TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class);
        shadowOf(phone).setReadPhoneStatePermission(false);
        NetReporter.sendLog(RuntimeEnvironment.getApplication(), "close_banner", "top");
        // Restored straight after the call so later code in this test reads the phone state
        // normally.
        shadowOf(phone).setReadPhoneStatePermission(true);
        // The log is sent in the background, so the test polls for up to about three seconds for a
        // report that carries requestJson.
        for (int i = 0; i < 100 && server.sdkReports.stream().noneMatch(r -> r.containsKey("requestJson")); i++) {
            Thread.sleep(30);
        }
        // The device info, DES-encrypted and hex-encoded.
        assertTrue(server.sdkReports.stream().anyMatch(r -> r.getOrDefault("requestJson", "").matches("([0-9a-f]{16})+")));
    }
}
