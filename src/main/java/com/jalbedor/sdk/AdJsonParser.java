/*
 * Turns one JSON ad response string into a ChannelInfo, reading each key in its own try block so a
 * missing, mistyped or failing key leaves only that field at its default while the rest are still
 * read. Lists of report and tracking URLs are flattened into one string per field, each entry
 * followed by the full-width tilde "～". Tracking events are routed by their eventtype to one of
 * five ChannelInfo fields. Parsing failures are caught inside parseAd rather than thrown, so input
 * that is not valid JSON yields a ChannelInfo with nothing filled in. parseAd neither reads nor
 * sets the DisplayMode enum.
 */
package com.jalbedor.sdk;

import android.text.TextUtils;

import com.jalbedor.sdk.AdModels.ChannelInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdJsonParser {

    public enum DisplayMode {
        /*----适配广告栏尺寸----*/
        @SuppressWarnings("UnusedDeclaration")FitSize(),
        @SuppressWarnings("UnusedDeclaration")FullScreen(),
        /*----锁屏样式----*/
        @SuppressWarnings("UnusedDeclaration")FullScreenLocker(),
        /*----对话框样式----*/
        @SuppressWarnings("UnusedDeclaration")Dialog(),
    }

    /**
     * Package-private entry point that returns the new ChannelInfo. Joined fields can be split on
     * "～" to recover single URLs; for example, displayreport [{reporturl:"a"},{reporturl:"b"}]
     * becomes "a～b～".
     */
    static ChannelInfo parseAd(String data) {
        ChannelInfo info = new ChannelInfo();
        JSONObject json = null;
        try {
            // If data is not valid JSON, json stays null, and each later access throws a
            // NullPointerException that the empty catches swallow.
            json = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // getInt also accepts numeric strings, and the int is turned into its decimal text, so
            // action 3 becomes "3".
            info.action = json.getInt("action") + "";
        } catch (Exception e) {
        }
        try {
            info.page = json.getString("page");
        } catch (Exception e) {
        }
        try {
            info.pvid = json.getString("pvid");
        } catch (Exception e) {
        }
        try {
            info.isGdt = json.getString("is_gdt");
        } catch (Exception e) {
        }
        try {
            // width and height keep their default when the key is absent or not numeric.
            info.width = json.getInt("width");
        } catch (Exception e) {
        }
        try {
            info.height = json.getInt("height");
        } catch (Exception e) {
        }
        try {
            info.src = json.getString("src");
        } catch (Exception e) {
        }
        try {
            // optString gives "" for a missing key, so link is assigned even when the key is
            // absent.
            info.link = json.optString("link");
        } catch (Exception e) {
        }

        try {
            // optLong yields 0 when expired is missing or not a number.
            info.expired = json.optLong("expired");
        } catch (Exception e) {
        }
        try {
            // On Android, optString returns "" for a missing key and "null" for a JSON null, so
            // both checks leave dplink at its default in those cases.
            if (!TextUtils.isEmpty(json.optString("dplink")) && !json.optString("dplink").equals("null")) {
                info.dplink = json.optString("dplink");
            }
        } catch (Exception e) {
        }

        try {
            JSONArray displayreport = json.getJSONArray("displayreport");
            // The assignment comes after the loop, so if any entry lacks reporturl, displayReport
            // keeps its default instead of holding a partial list.
            String s = "";
            for (int n = 0; n < displayreport.length(); ++n) {
                s += displayreport.getJSONObject(n).getString("reporturl") + "～";
            }
            info.displayReport = s;
        } catch (Exception e) {
        }

        try {
            JSONArray clickreport = json.getJSONArray("clickreport");
            String s = "";
            // Entries are plain strings, not objects; as with displayreport, one bad entry leaves
            // clickReport unassigned.
            for (int n = 0; n < clickreport.length(); ++n) {
                s += clickreport.getString(n) + "～";
            }
            info.clickReport = s;
        } catch (Exception e) {
        }

        try {
            // If trackingevents is absent, optJSONArray gives null and the length call throws,
            // leaving all five tracking fields at their defaults.
            JSONArray trackingevents = json.optJSONArray("trackingevents");
            // Both arrays have five slots, so a sixth event throws into the outer catch; fields
            // set by earlier events are kept, and later events are not read.
            String[] trackingarr = new String[5];
            JSONArray[] tracking = new JSONArray[5];
            String dplink = "";
            String downloadstart = "";
            String downloadcomplete = "";
            String installstart = "";
            String installcomplete = "";
            for (int m = 0; m < trackingevents.length(); ++m) {
                JSONObject event = trackingevents.getJSONObject(m);
                trackingarr[m] = event.optString("eventtype");
                tracking[m] = event.optJSONArray("tracking");
                // A missing eventtype becomes "" and, like any unknown type, matches no case and
                // is skipped.
                switch (trackingarr[m]) {
                    case "deeplink":
                        // Reset for each event, so a repeated eventtype replaces the earlier value
                        // instead of adding to it. deeplink events go to info.deeplink, separate
                        // from the top-level dplink key.
                        dplink = "";
                        try {
                            for (int z = 0; z < tracking[m].length(); z++) {
                                dplink += tracking[m].getString(z) + "～";
                            }
                            info.deeplink = dplink;
                        } catch (Exception e) {
                            // On a failure, the URLs gathered so far are kept and "zz～" is
                            // appended, e.g. "u1～zz～". A missing tracking array gives just "zz～",
                            // and the outer loop goes on to the next event.
                            info.deeplink = dplink + "zz～";
                            e.printStackTrace();
                        }
                        break;
                    // downloadstart, downloadcomplete, installstart and installcomplete follow the
                    // same join-and-mark pattern as deeplink, each with its own ChannelInfo field.
                    case "downloadstart":
                        downloadstart = "";
                        try {
                            for (int z = 0; z < tracking[m].length(); z++) {

                                downloadstart += tracking[m].getString(z) + "～";
                            }
                            info.downloadStart = downloadstart;
                        } catch (Exception e) {
                            info.downloadStart = downloadstart + "zz～";
                            e.printStackTrace();
                        }
                        break;
                    case "downloadcomplete":
                        downloadcomplete = "";
                        try {
                            for (int z = 0; z < tracking[m].length(); z++) {
                                downloadcomplete += tracking[m].getString(z) + "～";
                            }
                            info.downloadComplete = downloadcomplete;
                        } catch (Exception e) {
                            info.downloadComplete = downloadcomplete + "zz～";
                            e.printStackTrace();
                        }
                        break;
                    case "installstart":
                        installstart = "";
                        try {
                            for (int z = 0; z < tracking[m].length(); z++) {
                                installstart += tracking[m].getString(z) + "～";
                            }
                            info.installStart = installstart;
                        } catch (Exception e) {
                            info.installStart = installstart + "zz～";
                            e.printStackTrace();
                        }
                        break;
                    case "installcomplete":
                        installcomplete = "";
                        try {
                            for (int z = 0; z < tracking[m].length(); z++) {
                                installcomplete += tracking[m].getString(z) + "～";
                            }
                            info.installComplete = installcomplete;
                        } catch (Exception e) {
                            info.installComplete = installcomplete + "zz～";
                            e.printStackTrace();
                        }
                        break;
                }
            }
        } catch (Exception e) {
        }
        // Returned even when every read failed, with unset fields left at ChannelInfo's defaults.
        return info;
    }
}
