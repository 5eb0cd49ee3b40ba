/*
 * Shows a pop-up ad as its own activity, configured entirely from the launching Intent's extras.
 * onCreate reads sizes, URLs and report lists, then builds either a full-screen image view when
 * the width extra is -1, which closes itself after five seconds, or a dimmed layout holding a
 * sized WebView with the page HTML and a close button. Image taps and navigations inside the
 * WebView go to handleClick, which tries a deep link, an installer action, a video player or an
 * in-app page activity, while a matching clickad broadcast calls a script function in the page.
 * Closing, clicking and results of the detail page are announced to the rest of the SDK through
 * broadcasts.
 */
package com.jalbedor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.jalbedor.sdk.util.AdInstaller;
import com.jalbedor.sdk.util.HttpHelper;

public class PopADActivity extends Activity {

	/**
	 * Taken from the objectid extra; sent with every sendEventBroadcast event and compared against
	 * the adobjectid of clickad broadcasts.
	 */
	private   String adObjectId = "";
	private   String imagePath = "";
	/**
	 * Report URL lists arrive as single strings joined by the full-width tilde "～" and are split
	 * before pinging.
	 */
	private   String clickReportUrls = "";
	private   String displayReportUrls = "";
	private   String linkUrl = "";
	private   String downloadStartUrls = "";
	private   String downloadCompleteUrls = "";
	private   String installStartUrls = "";
	private   String installCompleteUrls = "";
	/**
	 * dplink is the URI tested and opened first in handleClick; deeplink is passed alongside it to
	 * DeeplinkUtils.openUri.
	 */
	private	String dplink = "";
	private	String deeplink = "";
	/**
	 * The value "2" makes handleClick pass the URL to AdInstaller instead of opening it.
	 */
	private	String action = "";
	private String pageHtml = "";

	/**
	 * Becomes FullScreen only when a link extra is present; in that mode closeAd delays finishing
	 * by one second and the back key is consumed.
	 */
	private   AdJsonParser.DisplayMode displayMode = AdJsonParser.DisplayMode.FitSize;
	private float aspectRatio;
	private int width;
	private int height;

	/**
	 * Throttle for handleClick: a click within minShowInterval milliseconds of the previous one is
	 * dropped, and the drop also moves lastShowTime forward.
	 */
	private long lastShowTime = 0;
	private long minShowInterval = 1000;

	/**
	 * Echoes addetailclosedforpopad with this ad's id, then finishes the activity.
	 */
	private PageReceiver closeReceiver = new PageReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("addetailclosedforpopad".equals(intent.getAction())) {
				sendEventBroadcast("addetailclosedforpopad");

				finish();
			}
		}

	};
	// Dismiss button on the top right of the screen.
	private ImageView closeButton;
	private WebView webView;
	private ImageView imageView;

	/**
	 * popadclosed is broadcast at once; in FullScreen mode finish follows after 1000 ms, otherwise
	 * immediately.
	 */
	private void closeAd() {
		sendEventBroadcast("popadclosed");
		if (displayMode.equals(AdJsonParser.DisplayMode.FullScreen)) {
			Handler handler = new Handler();

			handler.postDelayed(new Runnable() {
				public void run() {
					finish();
				}

			}, 1000);
		}else {
			finish();
		}
	}

	/**
	 * Limits the popadclicked broadcast to once per activity instance; the rest of handleClick
	 * still runs on later clicks.
	 */
	boolean clicked = false;

	private void sendEventBroadcast(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("objectid", adObjectId);
		sendBroadcast(intent);
	}

	/**
	 * Acts only when the broadcast's adobjectid equals this ad's id, letting the page's own
	 * _OnSmClick script handle the click.
	 */
	private PageReceiver clickReceiver = new PageReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent.hasExtra("adobjectid")){
				if(intent.getStringExtra("adobjectid").equals(adObjectId)){
					webView.loadUrl("javascript:_OnSmClick()");
				}
			}
		}
	};


	/**
	 * Runs when the SMADPage started by handleClick returns: both close events are broadcast for
	 * any result, but the pop-up finishes only on RESULT_OK.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		sendEventBroadcast("addetailclosedforbanner");
		sendEventBroadcast("popadclosed");
		if(resultCode==RESULT_OK)
		{
			finish();
		}


	}

	/**
	 * Registration follows window attachment and is undone in onDetachedFromWindow, so clickad is
	 * heard only while the window is attached.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("clickad");
		registerReceiver(clickReceiver, intentFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Both sizes default to 300 when the extras are missing, and a width of -1 selects
		// full-screen mode below; 320 by 480 gives an aspect ratio of about 0.667.
		width = intent.getIntExtra("width", 300);
		height = intent.getIntExtra("height", 300);
		aspectRatio = width/(float)height;

		pageHtml=intent.getStringExtra("page");
		adObjectId = intent.getStringExtra("objectid");
		if (intent.hasExtra("imgsrc"))
			imagePath = intent.getStringExtra("imgsrc");
		if (intent.hasExtra("clickreporturl")) {
			clickReportUrls = intent.getStringExtra("clickreporturl");
			
		}
		if (intent.hasExtra("displayreporturl")) {
			displayReportUrls = intent.getStringExtra("displayreporturl");
		}
		if (intent.hasExtra("link")) {
			displayMode = AdJsonParser.DisplayMode.FullScreen;
			linkUrl = intent.getStringExtra("link");
		}
		if(intent.hasExtra("downloadstart1")){
			downloadStartUrls = intent.getStringExtra("downloadstart1");
		}
		if(intent.hasExtra("downloadcomplete1")){
			downloadCompleteUrls = intent.getStringExtra("downloadcomplete1");
		}
		if(intent.hasExtra("installstart1")){
			installStartUrls = intent.getStringExtra("installstart1");
		}
		if(intent.hasExtra("installcomplete1")){
			installCompleteUrls = intent.getStringExtra("installcomplete1");
		}
		if(intent.hasExtra("dplink")){
			dplink = intent.getStringExtra("dplink");
		}
		if(intent.hasExtra("deeplink")){
			deeplink = intent.getStringExtra("deeplink");
		}
		if(intent.hasExtra("action")){
			action = intent.getStringExtra("action");
		}
		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rllLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(rllLayoutParams);
		layout.setGravity(Gravity.CENTER);
		layout.setId(View.generateViewId());

		closeButton = new ImageView(this);
		boolean isFullScreen =width==-1?true:false;
		RelativeLayout.LayoutParams params = null;
		if (isFullScreen) {
			closeButton.setVisibility(View.GONE);
			setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			imageView = new ImageView(this);
			params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// the full-screen ad closes itself after five seconds
			new Handler().postDelayed(new Runnable() {
				public void run() {
					closeAd();
				}

			}, 5000);
		} else {
			// Windowed mode dims the whole layout with black at alpha 180 of 255 and sizes the
			// WebView from width and height taken as dp, with 30 dp top and bottom margins.
			webView = new WebView(this);
			layout.setBackgroundColor(Color.BLACK);
			layout.getBackground().setAlpha(180);
			params = new RelativeLayout.LayoutParams((int)SdkDeviceInfo.dimensionToPixels(PopADActivity.this, TypedValue.COMPLEX_UNIT_DIP, width),
					(int)SdkDeviceInfo.dimensionToPixels(PopADActivity.this, TypedValue.COMPLEX_UNIT_DIP, height));
			setTheme(android.R.style.Theme_Dialog);
			setTheme(android.R.style.Theme_Translucent_NoTitleBar);
			params.topMargin = (int)SdkDeviceInfo.dimensionToPixels(PopADActivity.this, TypedValue.COMPLEX_UNIT_DIP, 30);
			params.bottomMargin = (int)SdkDeviceInfo.dimensionToPixels(PopADActivity.this, TypedValue.COMPLEX_UNIT_DIP, 30);
		}

		if (webView != null) {
			webView.setId(View.generateViewId());
			webView.setLayoutParams(params);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Every navigation the page starts, link taps included, goes to handleClick and is
			// never loaded in the WebView, because the method returns true.
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					handleClick(url);
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					NetReporter.logInfo("AD_LOG_TAG", "BannerAdView load fail url " + failingUrl);
					super.onReceivedError(view, errorCode, description, failingUrl);

				}

			});
			// hide the scroll bar of webView
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			// Page script can call SNMIInterface.dismissPop() to finish the activity.
			webView.addJavascriptInterface(new DismissJsInterface(), "SNMIInterface");
		}
		if (imageView != null) {
			imageView.setId(View.generateViewId());
			imageView.setLayoutParams(params);

			imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));

			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Runs on a worker thread, so every click ping is sent before
							// handleClick is called on that same thread.
							String[] clickUrls = clickReportUrls.split("～");
							for (String url : clickUrls) {
								NetReporter.pingUrl(PopADActivity.this, url);
							}
							handleClick(linkUrl);
						}

					}).start();

				}
			});


			new Thread(new Runnable() {

				@Override
				public void run() {
					// Blank entries are skipped: "a～ ～b" splits into "a", " " and "b", and only a
					// and b are pinged.
					String[] displayUrls = displayReportUrls.split("～");
					for (String url : displayUrls) {
						if (url.trim().length() > 0) {
							NetReporter.pingUrl(PopADActivity.this, url);
						}
					}

				}
			}).start();

			try {
				// The image file is deleted right after decoding, leaving the in-memory bitmap as
				// the only copy; the cached full-screen preferences are then cleared, with errors
				// ignored in both steps.
				File file = new File(imagePath);
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception ep) {
			}

			try {
				AdCacheHelper.clearPrefs(this, AdJsonParser.DisplayMode.FullScreen);
			} catch (Exception ep) {
			}
		}

		int screenWidth = SdkDeviceInfo.getScreenWidth(this);
		int screenHeight = SdkDeviceInfo.getScreenHeight(this);
		// The close button is a 30 dp square.
		params = new RelativeLayout.LayoutParams((int)SdkDeviceInfo.dimensionToPixels(PopADActivity.this, TypedValue.COMPLEX_UNIT_DIP, 30),
				(int)SdkDeviceInfo.dimensionToPixels(PopADActivity.this, TypedValue.COMPLEX_UNIT_DIP, 30));

		boolean adNear = width <= screenWidth;
		// The width and height values are compared as raw numbers with the screen size; only when
		// both leave at least 20 to spare does the button overhang the ad by 10 dp, otherwise it
		// sits 3 dp inside. Example: 300 by 300 on a 1080 by 1920 screen gives the overhang.
		if (adNear && screenWidth - width >= 20 && height <= screenHeight && screenHeight - height >= 20) {
			params.rightMargin = (int)SdkDeviceInfo.dimensionToPixels(PopADActivity.this, TypedValue.COMPLEX_UNIT_DIP, -10);
			params.topMargin = (int)SdkDeviceInfo.dimensionToPixels(PopADActivity.this, TypedValue.COMPLEX_UNIT_DIP, -10);

		} else {
			params.rightMargin = (int)SdkDeviceInfo.dimensionToPixels(PopADActivity.this, TypedValue.COMPLEX_UNIT_DIP, 3);
			params.topMargin = (int)SdkDeviceInfo.dimensionToPixels(PopADActivity.this, TypedValue.COMPLEX_UNIT_DIP, 3);
		}
		// Aligns the button's right edge with whichever ad view exists.
		params.addRule(RelativeLayout.ALIGN_RIGHT, webView != null ? webView.getId() : imageView.getId());
		SdkDeviceInfo.dimensionToPixels(PopADActivity.this, TypedValue.COMPLEX_UNIT_PX, width);
		SdkDeviceInfo.dimensionToPixels(PopADActivity.this, TypedValue.COMPLEX_UNIT_PX, 15);
		width=width>screenWidth?screenWidth:width;
		height=height>screenHeight?screenHeight:height;
		if (webView != null) {
			// the window keeps its size in pixels and its margins, clamped to the screen
			rllLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
			rllLayoutParams.width = Math.min(rllLayoutParams.width, screenWidth);
			rllLayoutParams.height = Math.min(rllLayoutParams.height, screenHeight);
		}
		if (!isFullScreen) {
			closeButton.setLayoutParams(params);
			closeButton.setScaleType(ScaleType.FIT_XY);
			// The close icon is decoded from a Base64 PNG constant.
			closeButton.setImageBitmap(Base64BitmapDecoder.decodeBitmap(Base64BitmapDecoder.secondaryPngBase64));
			closeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					closeAd();
				}
			});
		}


		if (webView != null) {
			// The page HTML from the page extra is loaded as UTF-8 text/html.
			webView.loadData(pageHtml, "text/html;charset=utf-8", null);
			layout.addView(webView);
		}
		if (imageView != null) {
			layout.addView(imageView);
			imageView.setScaleType(ScaleType.FIT_XY);
		}
		if (!isFullScreen) {
			layout.addView(closeButton);
		}

		setContentView(layout);

		// Reports popad-shown with the ad id as pvid from a worker thread, once per onCreate;
		// failures are only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> reportParams = new HashMap<String, String>();
					reportParams.put("action", "popad-shown");
					reportParams.put("pvid", adObjectId);

					String params = HttpHelper.getInstance().buildQuery(reportParams);

					NetReporter.sendLogWithoutDeviceInfo(PopADActivity.this, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}


	/**
	 * Chooses what a click opens in this order: an openable dplink, then action "2" through
	 * AdInstaller, then throttled URL handling. Only the deep-link and installer branches reach
	 * finish() at the end; the URL branch always returns and leaves the pop-up open.
	 */
	private void handleClick(String url)
	{
		if (!clicked) {
			Intent intent = new Intent();
			intent.putExtra("QTURL", url);
			intent.setAction("popadclicked");
			sendBroadcast(intent);
			clicked = true;
		}
		if(!TextUtils.isEmpty(dplink) && DeeplinkUtils.getDeeplinkUtils().canOpenUri(this, dplink)){
			DeeplinkUtils.getDeeplinkUtils().openUri(this, dplink, deeplink);
		}else{
			if(action.equals("2")){
				AdInstaller adInstaller = new AdInstaller(this);
				adInstaller.dispatchAction(this,url,2,"interstitial",null);
			}else{
				long currentTime = System.currentTimeMillis();

				// Example: clicks at 0, 600 and 1400 ms; the second is dropped and sets
				// lastShowTime to 600, so the third is only 800 ms later and is dropped as well.
				if(currentTime-lastShowTime<minShowInterval){
					NetReporter.logInfo("AD_LOG_TAG", "interval too small ,not show");
					lastShowTime=currentTime;
					return;
				}
				lastShowTime = currentTime;
				// URLs that are not HTTP or HTTPS open the store when SdkDeviceInfo.isStoreUrl
				// accepts them; apk: and other schemes do nothing.
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					if (url.startsWith("http://") || url.startsWith("https://") ) {
						// load external browser
						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(it);
					} else if (url.startsWith("apk:")) {

					} else
					{
						if (SdkDeviceInfo.isStoreUrl(url)) {
							SdkDeviceInfo.openStore(url, PopADActivity.this);
						}
					}
					return;
				}
				// A case-sensitive .mp4 suffix sends the URL to an external video player via
				// ACTION_VIEW with type video/mp4.
				if(url.endsWith(".mp4")){
					Intent it = new Intent(Intent.ACTION_VIEW);
					Uri uri=Uri.parse(url);
					it.setDataAndType(uri,"video/mp4");
					startActivity(it);

				}else {
					// Other HTTP or HTTPS URLs open in SMADPage with the ad id and a fixed type
					// label; it is started for a result so onActivityResult can close the pop-up.
					Intent intent = new Intent(PopADActivity.this, SMADPage.class);
					String actiontype="插屏";

					intent.putExtra("pvid", adObjectId);
					intent.putExtra("type", actiontype);
					intent.putExtra("has_head", 1);
					intent.putExtra("REDIRECT_URI",url);

					intent.putExtra("location_id_key", "demo - test");
					intent.putExtra("from", "pop");

					// Sends the popad-clicked report with the ad id from a worker thread; failures
					// are only printed.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Map<String, String> reportParams = new HashMap<String, String>();
								reportParams.put("action", "popad-clicked");
								reportParams.put("pvid", adObjectId);

								String params = HttpHelper.getInstance().buildQuery(reportParams);

								NetReporter.sendLogWithoutDeviceInfo(PopADActivity.this, params);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
					startActivityForResult(intent, 0);
				}
				return;
			}
		}
		finish();
	}


	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Matches the registration in onAttachedToWindow.
		unregisterReceiver(clickReceiver);
	}

	/**
	 * dismissPop finishes without broadcasting popadclosed, unlike closeAd and the back key.
	 */
	class DismissJsInterface {
		public DismissJsInterface() {
		}

		@android.webkit.JavascriptInterface
		public void dismissPop() {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always broadcasts popadclosed; in FullScreen mode the key is consumed and the
		// activity stays, otherwise default handling closes it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendEventBroadcast("popadclosed");
			if (displayMode.equals(AdJsonParser.DisplayMode.FullScreen)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
