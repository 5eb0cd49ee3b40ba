/*
 * Thin wrappers over android.util.Log whose debug, verbose and warn output all pass through one
 * static flag, with the tagless variants using the fixed tag ADSDK; isDebugEnabled reads a
 * host-app resource but never sets that flag.
 */
package com.jalbedor.sdk;

import android.content.Context;
import android.util.Log;

public final class DebugLog {

	/**
	 * Starts true, so logging stays on until a caller sets it false.
	 */
	public static boolean enabled = true;

	public static void debug(String message) {
		debugTagged("ADSDK", message);
	}
	public static void warn(String tag,String message,Throwable t){
		if (isEnabled()) {
			Log.w(tag, message, t);
		}
	}
	public static void warnTagged(String tag,String message){
		if (isEnabled()) {
			Log.w(tag, message, null);
		}		
	}
	public static void debugTagged(String tag, String message) {
		if (isEnabled()) {
			Log.d(tag, message, null);
		}
	}

	private static boolean isEnabled() {
		return enabled;
	}

	/**
	 * getIdentifier gives 0 when the app has no string named sdk_debug_enabled, which returns
	 * false; otherwise the match is case-insensitive, so TRUE gives true and yes gives false.
	 */
	public static boolean isDebugEnabled(Context parent) {
		int idSdkDebugEnabled = parent.getResources().getIdentifier("sdk_debug_enabled", "string", parent.getPackageName());
		if (idSdkDebugEnabled == 0) {
			return false;
		}

		String config = parent.getResources().getString(idSdkDebugEnabled);
		return config.equalsIgnoreCase("true");
	}

	public static void verbose(String message) {
		verboseTagged("ADSDK", message);
	}
	public static void verboseTagged(String tag,final String message){
		if(isEnabled()){
			Log.v(tag, message, null);
		}
	}
}
