/*
 * Turns an ad server's JSON reply into a BannerResponse. parse builds a JSONObject from the string
 * and branches on ResponseAction: the value "ra" sends it through parseThirdParty, which fetches a
 * second JSON document over HTTP with HttpHelper and hands that document to parseDetail, while any
 * other value goes straight to parseDetail. parseDetail copies fields of the Detail object and the
 * optional activity object into the response, then fills its tracker lists from TrackingEvents.
 * After either path, parse stores the PVID and, for a positive SyncAfter interval, saves that
 * interval through BannerPrefs.
 */
package com.jalbedor.sdk;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jalbedor.sdk.util.HttpHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to parse ad response JSON content.
 */
public class AdResponseParser extends StreamHolder<BannerResponse> {
	/** The raw JSON data string. */
	private String rawJson;



	public AdResponseParser() {
		super();
	}

	public AdResponseParser(InputStream p) {
		super();
		stream = p;
		// Logs "Parse is null" followed by true or false for the stored stream.
		DebugLog.debug("Parse is null" + (stream == null));
	}

	public AdResponseParser(String jsonString) {
		super();
		rawJson = jsonString;
	}

	/**
	 * Each setter receives the key written beside it, so for example the label holds Url, the
	 * description Proverb and the footer Deeplink; type is always 5 and the click URL is a fixed
	 * constant. A missing Detail object makes optJSONObject return null, and the resulting
	 * exception on the first read is rethrown as AdException, so no partial response escapes this
	 * first block.
	 */
	private BannerResponse parseDetail(JSONObject jsonObj, Context context) throws AdException {
		BannerResponse response = new BannerResponse();
		try {
			JSONObject detailJson = jsonObj.optJSONObject("Detail");

			response.setPriority(detailJson.optInt("Action"));
			response.setTag(detailJson.optString("IsShowCloseButton"));
			response.setMinWidth(detailJson.optInt("IsShow"));// 是否展示
			response.setMinHeight(detailJson.optInt("IsSmartShow"));
			response.setLabel(detailJson.optString("Url"));
			response.setDescription(detailJson.optString("Proverb"));
			response.setInterval(detailJson.optInt("SyncAfter"));
			response.setType(5);
			response.setFooter(detailJson.optString("Deeplink"));
			// Any NavigateType other than exactly "InApp", including a missing key that optString
			// reads as an empty string, maps to "Browser".
			response.setClickType(!detailJson.optString("NavigateType").equals("InApp") ? "Browser"
					: "InApp");
			response.setClickUrl("http://www.baidu.com");
			response.setTitle(detailJson.optString("CloseLocation"));
			response.setBannerHeight(detailJson.optInt("height"));
			response.setBannerWidth(detailJson.optInt("Width"));
			
			// activity is optional; without it the icon and duration keep whatever BannerResponse
			// starts with.
			JSONObject activity=jsonObj.optJSONObject("activity");
			if (activity!=null)
			{
				response.setIcon(activity.optString("CloseButtonLocation")); // 关闭按钮位置
				response.setDuration(activity.optInt("IsHaveHead"));
			
			}
		} catch (Exception e) {
			throw new AdException("Cannot parse Response", e);
		} catch (Throwable e) {
			throw new AdException("Cannot read Response", e);
		}

		// tracking events are optional; failures here keep the parsed details
		try {
			JSONArray arr = jsonObj.getJSONArray("TrackingEvents");
			for(int i = 0;i < arr.length();i++){
				JSONObject obj = arr.getJSONObject(i);
				// A missing eventtype or tracking key throws here, which ends the whole loop
				// through the outer catch while keeping lists assigned by earlier events.
				String eventType = obj.getString("eventtype");
				JSONArray track = obj.getJSONArray("tracking");
				int type = -1;
				// Maps each event name to an index from 0 to 4; an unknown name leaves -1, which
				// no case of the next switch matches, so that event is skipped.
				switch(eventType){
					case "downloadstart":
						type = 0;
						break;
					case "downloadcomplete":
						type = 1;
						break;
					case "installstart":
						type = 2;
						break;
					case "installcomplete":
						type = 3;
						break;
					case "deeplink":
						type = 4;
						break;
				}
				// Each case copies the tracking strings into a fresh list and assigns it to a
				// field: downloadstart to clickTrackers, downloadcomplete to impressionTrackers,
				// installstart to closeTrackers, installcomplete to downloadTrackers, deeplink to
				// deepLinks. A repeated event name replaces the earlier list, and a failure inside
				// one case is only printed, leaving that field as it was.
				switch(type){
					case 0:
						try{
						List<String> clicks = new ArrayList<String>();
						for(int j=0;j<track.length();j++){
							clicks.add(track.getString(j));
						}
						response.clickTrackers = clicks;
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case 1:
						try{
						List<String> clicks = new ArrayList<String>();
						for(int j=0;j<track.length();j++){
							clicks.add(track.getString(j));
						}
						response.impressionTrackers = clicks;
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case 2:
						try{
							List<String> clicks = new ArrayList<String>();
							for(int j=0;j<track.length();j++){
								clicks.add(track.getString(j));
							}
							response.closeTrackers = clicks;
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case 3:
						try{
							List<String> clicks = new ArrayList<String>();
							for(int j=0;j<track.length();j++){
								clicks.add(track.getString(j));
							}
							response.downloadTrackers = clicks;
						}catch(Exception e){
							e.printStackTrace();
						}
						break;
					case 4:
						try{
							List<String> clicks = new ArrayList<String>();
							for(int j=0;j<track.length();j++){
								clicks.add(track.getString(j));
							}
							response.deepLinks = clicks;
						}catch(Exception e){
							e.printStackTrace();
						}
				}

			}
		} catch (Exception e) {
		} catch (Throwable e) {
			// Only Throwables that are not Exceptions reach this catch, since the one above
			// swallows every Exception.
			throw new AdException("Cannot read Response", e);
		}
		return response;


	}
	/**
	 * Builds a request from Detail: each prms entry adds a pname to pvalue pair to the map, a
	 * repeated pname keeping the last value. For method "get" the encoded query is appended after
	 * '?' only when the map is non-empty; for "post" it becomes the body; both comparisons are
	 * case-sensitive. The reply is parsed and passed to parseDetail, so the fetched document must
	 * itself contain Detail. Any failure, including an AdException from parseDetail, is wrapped in
	 * a new AdException.
	 */
	private BannerResponse parseThirdParty(JSONObject o, Context context) throws AdException {
		try {
			JSONObject detail = o.optJSONObject("Detail");
			detail.optString("backurl");
			String method = detail.optString("method");
			JSONArray prms = detail.optJSONArray("prms");
			Map<String, String> paramsMap = new HashMap<String, String>();
			for(int i = 0;i < prms.length();i++){
				JSONObject p = prms.getJSONObject(i);
				String name = p.optString("pname");
				String value = p.optString("pvalue");
				paramsMap.put(name,value);
			}
			String url = detail.optString("url");
			String res = null;
			if(method != null && method.equals("get")){
				String params = "";
				if(paramsMap.size()>0) {
					params = "?" + HttpHelper.getInstance().buildQuery(paramsMap);
				}
				url = url + params;

				res = HttpHelper.getInstance().httpGet(url);

			} else if(method != null && method.equals("post")){
				String params = HttpHelper.getInstance().buildQuery(paramsMap);
				res = HttpHelper.getInstance().httpPost(url, params);
			}

			JSONObject json = new JSONObject(res);
			return parseDetail(json, context);

		} catch (Exception e) {
			throw new AdException("Cannot parse Response", e);
		} catch (Throwable e) {
			throw new AdException("Cannot read Response", e);
		}
	}
	/**
	 * Returns null when rawJson is not valid JSON; the JSONException is only printed, so callers
	 * must check for null as well as catch AdException.
	 */
	public BannerResponse parse(String rawJson, boolean popUpWindow, Context context) throws AdException {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(rawJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		BannerResponse response = null;
		if (jsonObj == null) {
			return null;
		}

		String respAction;

		respAction = jsonObj.optString("ResponseAction");

		// Only the exact value "ra" selects the third-party fetch; a missing key reads as an empty
		// string and takes the direct path.
		if(respAction != null && respAction.equals("ra")){// 第三方地址
			DebugLog.debugTagged("AD_LOG_TAG", "ad start parse with third party");
			response = parseThirdParty(jsonObj, context);
		}else{
			DebugLog.debugTagged("AD_LOG_TAG", "ad start parse no third party");
			response = parseDetail(jsonObj, context);
			DebugLog.debugTagged("SDK", "json--------->" + jsonObj);
		}

		if (response != null) {
			try {
				response.setSubtitle(jsonObj.optString("PVID"));
			} catch (Exception e) {
			}
			// Example: SyncAfter 300 leads to BannerPrefs.saveSyncTime(300, context); zero, a
			// negative value or a missing key, which optInt reads as 0, saves nothing.
			if (response.getInterval() > 0) {
				DebugLog.debugTagged("SDK", "save cache,syncAfter " + response.getInterval());
				BannerPrefs.saveSyncTime(response.getInterval(), context);
			}
		}

		return response;
	}

}
