/*
 * Builds and sends SDK reports over HttpURLConnection. sendLog gathers app and device fields into
 * JSON, runs it through SdkDeviceInfo.desEncrypt and toHexString on a new thread, and hands the
 * text to postToConfigUrl, which posts it with httpPost to the url of the ConfigLoader config;
 * sendLogWithoutDeviceInfo posts a ready form to that url itself. pingUrls fires one GET per URL
 * on its own thread, and uploadApiCall posts a signed XML record to ServerUrls.sdkDataUploadUrl.
 * Failures are printed and swallowed rather than thrown.
 */
package com.jalbedor.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.jalbedor.lib.ads.ServerUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class NetReporter {

	/**
	 * Works on the calling thread; it returns without sending when no config or an empty url is
	 * loaded, and any exception is printed and dropped.
	 */
	public static void sendLogWithoutDeviceInfo(Context context, String log) {
		try {
			ConfigInfo configInfo = ConfigLoader.loadConfigCached(context, System.currentTimeMillis());
			if (configInfo == null || TextUtils.isEmpty(configInfo.url)) {
				return;
			}
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(configInfo.url).openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setConnectTimeout(10000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			// The log is a form from buildQuery, whose values are already encoded.
			String params = log;
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("Charset", "UTF-8");
			urlConnection.setRequestProperty("Content-Length", "" + params.length());
			urlConnection.getOutputStream().write(params.getBytes());
			urlConnection.connect();
			// The response body is not read; a 200 only produces a log line.
			if (urlConnection.getResponseCode() == 200) {
				Log.d("SMSDK", "sendLogWithoutDeviceInfo success");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns each byte into two hex digits and upper-cases the result, e.g. byte -1 becomes 255 and
	 * then FF, and byte 10 becomes 0A, so a 16-byte MD5 digest gives 32 characters.
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuffer md5str = new StringBuffer();
		try {
			// 把数组每一字节换成16进制连成md5字符串
			int digital;
			for (int i = 0; i < bytes.length; i++) {
				digital = bytes[i];

				// Java bytes are signed, so adding 256 maps -128..-1 onto 128..255.
				if (digital < 0) {
					digital += 256;
				}
				// Pads values below 16 to two digits, since toHexString(10) is just a.
				if (digital < 16) {
					md5str.append("0");
				}
				md5str.append(Integer.toHexString(digital));
			}
		} catch (Exception e) {

		}
		return md5str.toString().toUpperCase();
	}

	/**
	 * Returns at once for a null context or an empty type. The JSON is built on the caller's
	 * thread, while encoding and upload run on a new thread, so the caller never waits on the
	 * network; a JSONException from any put aborts the report before that thread starts.
	 */
	public static void sendLog(final Context context,String type,String detail){
		if(context==null){
			return;
		}
		if(TextUtils.isEmpty(type)){
			return;
		}
		final JSONObject json = new JSONObject();
		try {
			json.put("LogType", type);
			// Optional fields go in only when non-empty, and appKey below only when channel is
			// non-null.
			if(!TextUtils.isEmpty(detail)){
				json.put("LogDetail", detail);
			}
			
			if(!TextUtils.isEmpty(SdkDeviceInfo.expandDataOne)){
				json.put("expandDataOne", SdkDeviceInfo.expandDataOne);
			}
			if(!TextUtils.isEmpty(SdkDeviceInfo.expandDataTwo)){
				json.put("expandDataTwo", SdkDeviceInfo.expandDataTwo);
			}
			json.put("packagename", SdkDeviceInfo.getPackageName(context));
			json.put("vCode", SdkDeviceInfo.getAppVersionCode(context));
			json.put("vName", SdkDeviceInfo.getVersionName(context));
			
			json.put("MAC", SdkDeviceInfo.getMacAddress(context));
			json.put("IMEI", SdkDeviceInfo.getImei(context));
			json.put("IMSI", SdkDeviceInfo.getImsi(context));
			json.put("brand", SdkDeviceInfo.getBrand());
			json.put("model", SdkDeviceInfo.getModel());
			json.put("manufacturer", SdkDeviceInfo.getManufacturer());
			json.put("androidVersion", SdkDeviceInfo.getAndroidVersion());
			json.put("language", SdkDeviceInfo.getLanguage());
			json.put("resolution", SdkDeviceInfo.getResolution(context));
			json.put("density", SdkDeviceInfo.getDensity(context));
			json.put("netWork", SdkDeviceInfo.getNetworkType(context));
			json.put("androidId", SdkDeviceInfo.getAndroidId(context));
			json.put("appversion", SdkDeviceInfo.getAppVersionName(context));
			String channel = SdkDeviceInfo.channel;
			if (channel != null) {
				json.put("appKey", channel);
			}
			json.put("sdkVersion", 213);
			new Thread(new Runnable(){

				@Override
				public void run() {
					try {
						byte[] data = SdkDeviceInfo.desEncrypt("YOUR_KEY", json.toString().getBytes("utf-8"));
						// The encoded bytes travel as a hex string, which httpPost then sends as
						// the requestJson form value.
						String hex = SdkDeviceInfo.toHexString(data);
						postToConfigUrl(context, hex);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}}).start();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Hashes the platform-default-charset bytes of str and returns 32 uppercase hex characters; a
	 * null str or any hashing failure is caught and gives null.
	 */
	public static String md5(String str) {
		byte[] digest = null;
		try {
			MessageDigest md = MessageDigest.getInstance("md5");
			md.update(str.getBytes());
			digest = md.digest();
			return bytesToHex(digest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Starts one unjoined thread per URL, so the call returns before any request finishes; a null
	 * or empty array sends nothing.
	 */
	public static void pingUrls(final Context context, final String urls[]) {
		try {
			if (urls == null || urls.length == 0) {
				return;
			}
			for (final String u : urls) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						pingUrl(context,u);
					}

				}).start();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Reads only the status code, never the body; bad URLs and network errors are printed and
	 * ignored.
	 */
	public static void pingUrl(final Context context,String url){
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();
			int responseCode = urlConnection.getResponseCode();
			if (responseCode == 200) {
				Log.d("SMSDK", "上报成功");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void logDebug(String tag,String msg){
		Log.d(tag, msg);
	}
	public static void logInfo(String tag,String msg){
		Log.i(tag, msg);
	}
	/**
	 * Blocks on the calling thread and discards httpPost's response; nothing is sent when the
	 * config or its url is missing.
	 */
	public static void postToConfigUrl(Context context,String encodedBytes){
		ConfigInfo configInfo = ConfigLoader.loadConfigCached(context, System.currentTimeMillis());
		if(configInfo!=null){
			if(!TextUtils.isEmpty(configInfo.url)){
				NetReporter.httpPost(configInfo.url, encodedBytes);
			}
		}
	}
	/**
	 * Sends requestJson URL-encoded as the one form field requestJson. Returns the body only on
	 * status 200, with its line breaks gone because readLine strips them; any other status or an
	 * exception gives null.
	 */
	public static String httpPost(String url, String requestJson) {
		HttpURLConnection urlConnection = null;
		String ret = null;
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			String params = "requestJson=" + URLEncoder.encode(requestJson, "UTF-8");
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("Conent-Type", "application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("Content-Length", "" + params.length());
			urlConnection.setDoOutput(true);
			urlConnection.getOutputStream().write(params.getBytes());
			int responseCode = urlConnection.getResponseCode();
			if (responseCode == 200) {
				InputStream is = urlConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuffer sb = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				ret = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	/**
	 * Same read rules as httpPost: body lines joined without separators on 200, null otherwise,
	 * with 10-second connect and read timeouts.
	 */
	public static String httpGet(String url) {
		HttpURLConnection urlConnection = null;
		String ret = null;
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			int responseCode = urlConnection.getResponseCode();
			if (responseCode == 200) {
				InputStream is = urlConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuffer sb = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				ret = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	/**
	 * sdk 接口上报
	 * 
	 * @param appId
	 * @param sdkId
	 * @param appKey
	 * @param apiId
	 */
	@SuppressLint("SimpleDateFormat")
	static void uploadApiCall(String appId, String sdkId, String appKey, String apiId ){
		
		// Blocks on the calling thread, with 5-second connect and read timeouts.
		StringBuffer buffer = new StringBuffer();
		// The sign is the MD5 of the three ids joined by $, e.g. ids a, b and c hash the string
		// a$b$c; a null id is appended as the text null.
		String before_md5 = new StringBuffer().append(appId).append("$").append(sdkId).append("$").append(appKey).toString();
		String sign = md5(before_md5);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");  
		String callTime = format.format(new Date(System.currentTimeMillis())); 
		// Values enter the XML exactly as given, and call_result is always sent as 0.
		String xml = buffer
						.append("<sdk_data_upld_req>")
							.append("<app_id>")
							.append(appId)
							.append("</app_id>")
							.append("<sdk_id>")
							.append(sdkId)
							.append("</sdk_id>")
							.append("<sign>")
							.append(sign)
							.append("</sign >")
							.append("<api_list>")
								.append("<api_detail>")
									.append("<api_id>")
									.append(apiId)
									.append("</api_id>")
									.append("<call_time>")
									.append(callTime)
									.append("</call_time>")
									.append("<call_result >")
									.append("0")
									.append("</call_result >")
								.append("</api_detail>")
							.append("</api_list>")
						.append("</sdk_data_upld_req>")
						.toString();
		
		
			try {
				byte[] content = xml.getBytes("UTF-8");
				URL url = new URL(ServerUrls.sdkDataUploadUrl);
				HttpURLConnection uc = (HttpURLConnection) url.openConnection();
				uc.setConnectTimeout(5000);
				uc.setRequestMethod("POST");
				uc.setReadTimeout(5000);
				uc.setDoOutput(true);
				uc.setRequestProperty("Content-Type",
						"text/xml;charset=UTF-8");
				
				uc.setRequestProperty("Content-Length", String.valueOf(content.length));
				OutputStream os = uc.getOutputStream();
				os.write(content);
				os.flush();
				os.close();
				// On 200 the response stream is opened but never read; other statuses are ignored.
				if (uc.getResponseCode() == 200) {
					uc.getInputStream();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			
	}
}
