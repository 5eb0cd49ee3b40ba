/*
 * Provides blocking HTTP GET and form-encoded POST through a lazily created shared instance. Each
 * call returns the response body as one string. The body is read only when the status is 200, and
 * an empty string comes back for any other status or any exception. httpPost returns null for an
 * empty URL. buildQuery builds the form body that httpPost sends.
 */
package com.jalbedor.sdk.util;

import android.net.Uri;
import android.text.TextUtils;

import com.jalbedor.sdk.DebugLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpHelper {

    private static HttpHelper mHttpHelper;

    private HttpHelper() {

    }

    /**
     * The second null check inside the lock stops two threads from both creating an instance when
     * they pass the first check together.
     */
    public static HttpHelper getInstance() {
        if (mHttpHelper == null) {
            synchronized (HttpHelper.class) {
                if (mHttpHelper == null) {
                    mHttpHelper = new HttpHelper();
                }
            }
        }
        return mHttpHelper;
    }

    /**
     * The call blocks for up to the 10 s connect and 10 s read timeouts. On Android's main thread
     * it throws NetworkOnMainThreadException, which the catch swallows, so the caller just gets
     * "".
     */
    public String httpGet(String urlStr) {

        HttpURLConnection conn = null;
        StringBuffer resultData = new StringBuffer();

        try {

            URL url = new URL(urlStr);

            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("GET");

            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);

            conn.connect();

            int resultCode = conn.getResponseCode();

            if (resultCode == HttpURLConnection.HTTP_OK) {

                DebugLog.debugTagged("SMSDK","sendLogWithoutDeviceInfo success");

                InputStream is = conn.getInputStream();

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));
                String tempLine = null;
                // readLine drops line breaks, so a body of "a\nb" comes back as "ab".
                while ((tempLine = reader.readLine()) != null) {
                    resultData.append(tempLine);

                }
                reader.close();

            }
        } catch (Exception e) {

        }


        return resultData.toString();

    }

    /**
     * Only a connect timeout is set, unlike httpGet. A null param sends no body.
     */
    public String httpPost(String urlStr, String param) {
        HttpURLConnection conn = null;
        StringBuffer resultData = new StringBuffer();

        try {

            // Both null and "" URLs return null here, while other failures return "".
            if (TextUtils.isEmpty(urlStr))
                return null;
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");

            conn.setConnectTimeout(10 * 1000);

            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setUseCaches(false);

            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("Charset", "UTF-8");

            if (param != null) {
                // The form comes from buildQuery, whose values are already encoded.
                conn.setRequestProperty("Content-Length", param.length() + "");
                // getOutputStream connects implicitly, so the connect() call that follows has no
                // further effect. getBytes uses the platform default charset, which is UTF-8 on
                // Android.
                conn.getOutputStream().write((param.getBytes()));
            }

            conn.connect();

            int ResultCode = conn.getResponseCode();

            if (ResultCode == HttpURLConnection.HTTP_OK) {

                    DebugLog.debugTagged("SMSDK","sendLogWithoutDeviceInfo success");

                InputStream is = conn.getInputStream();

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));
                String tempLine = null;
                while ((tempLine = reader.readLine()) != null) {
                    resultData.append(tempLine);
                }
                reader.close();

            }
        } catch (Exception e) {

        }
        return resultData.toString();
    }

    /**
     * Encodes each key and value with Uri.encode and joins the pairs with '&' in the map's
     * iteration order, e.g. {a:"1 2", b:"x"} gives "a=1%202&b=x".
     */
    public String buildQuery(Map<String, String> params) {
        StringBuffer buffer = new StringBuffer();
        Set<String> keySet = params.keySet();
        Iterator<String> iter = keySet.iterator();

        while (iter.hasNext()) {
            String key = iter.next().toString();
            buffer.append(Uri.encode(key));
            buffer.append("=");
            buffer.append(Uri.encode(params.get(key)));
            buffer.append("&");
        }

        String result = buffer.toString();

        // Drops the '&' appended after the last pair.
        result = result.substring(0, result.length() - 1);

        return result;
    }
}
