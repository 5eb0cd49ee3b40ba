/*
 * Receives calls from WebView JavaScript and drives the attached BannerAdView. showBanner
 * Base64-decodes a JSON ad, parses it with AdResponseParser and posts the view update through a
 * Handler, as hideBanner does; noAD and setADP reach the banner directly on the calling thread.
 * setBanner must come before any script call, since each one dereferences banner.
 */
package com.jalbedor.sdk;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

public class JsBridge{

	/**
	 * Handler() binds to the Looper of the thread that constructs the JsBridge, so the posted view
	 * changes run on that thread rather than on the thread that delivers the script call.
	 */
	static class BridgeHandler extends Handler {
		WeakReference<JsBridge> bridgeRef;

		public BridgeHandler(JsBridge serviceConnector) {
			bridgeRef = new WeakReference<JsBridge>(serviceConnector);
		}
	}
	private static final String TAG = "o000OOo";
	Context context;
	private BridgeHandler handler;
	private BannerAdView banner;
	private String adData;

	JsBridge(Context context){
		this.context = context;
		handler = new BridgeHandler(this);
	}
	public void setBanner(BannerAdView banner){
		this.banner = banner;
	}
	@JavascriptInterface
	public void hideBanner(){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				banner.setVisibility(View.GONE);
				banner.notifyClosed();
			}
		});
	}
	@JavascriptInterface
	public void noAD(){
		banner.notifyNoAd();
	
	}
	@JavascriptInterface
	public void setADP(String data){
		NetReporter.logDebug(TAG, data);
		banner.setADPParam(data);
	}
	@JavascriptInterface
	public void showBanner(String data){
		
		// A malformed Base64 string throws IllegalArgumentException here, which this method does
		// not catch.
		byte[] bytes = Base64.decode(data, Base64.DEFAULT);
		int height = -1;
		int width = -1;
		if(bytes!=null&&bytes.length>0){
			String json = new String(bytes);
			NetReporter.logDebug(TAG, json);
			final AdResponseParser parser = new AdResponseParser();
			try {
				final BannerResponse response = parser.parse(json, false, context);
				DebugLog.debugTagged("SDK", "response------->" + response);
				adData = response.getSubtitle();
				width = response.getBannerWidth();
				height = response.getBannerHeight();
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						banner.setVisibility(View.VISIBLE);
						banner.updateAd(response);
						banner.setCloseButtonConfig(response.getTag(),"R");
					}
				});
			} catch (AdException e) {
				e.printStackTrace();
			}
		}
		// Runs even when decoding yields nothing or parsing throws, then reporting width and
		// height as -1 and whatever subtitle an earlier call left in adData.
		banner.notifyBannerShown(adData,width,height);
	
	}
}
