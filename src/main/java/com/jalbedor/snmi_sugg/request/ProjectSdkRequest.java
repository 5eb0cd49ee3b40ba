/*
 * Reports an app's name, version, package and a data type to a fixed endpoint on the link host
 * with a fire-and-forget GET. sendRequest returns at once, while a new thread builds the query,
 * reads the whole response into one string and logs it. The finally block then closes the reader
 * and disconnects whatever was opened, and any I/O failure is printed instead of being passed to
 * the caller.
 */
package com.jalbedor.snmi_sugg.request;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jalbedor.lib.ads.ServerUrls;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ProjectSdkRequest {
  private static String projectSdkUrl = ServerUrls.linkHost + "te/tk/projectSdk";

  public static void sendRequest(final String appName, final String version, final String pkg, final String dataType) {

    // Runs off the calling thread because Android forbids network access on the main thread.
    // Nothing is returned or called back, so the caller cannot learn the result.
    new Thread(new Runnable() {
      @Override
      public void run() {
        HttpURLConnection urlConnection = null;
        BufferedReader bufferedReader = null;

        try {
          // Each value is URL-encoded, so spaces or "&" inside it keep the query intact.
          String url = projectSdkUrl + "?appName=" + Uri.encode(appName) + "&version=" + Uri.encode(version) + "&pkg=" + Uri.encode(pkg) + "&dataType=" + Uri.encode(dataType);
          URL mURL = new URL(url);
          urlConnection = (HttpURLConnection) mURL.openConnection();
          urlConnection.setRequestMethod("GET");
          urlConnection.setDoInput(true);
          urlConnection.setUseCaches(false);
          urlConnection.connect();

          urlConnection.setConnectTimeout(3000);
          urlConnection.setReadTimeout(3000);

          InputStream inputStream = urlConnection.getInputStream();
          //将流转换为字符串
          bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
          String line;
          StringBuilder builder = new StringBuilder();
          // readLine drops line terminators, so a body of "a\nb" is logged as "ab".
          while ((line = bufferedReader.readLine()) != null) {
            builder.append(line);
          }
          Log.d("mrs", "========builder.toString()===========" + builder.toString());
          if (!TextUtils.isEmpty(builder.toString())) {

          }
        } catch (MalformedURLException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          // Either resource may still be null if building the URL or opening the connection
          // failed, which is why each one is checked before it is released.
          if (bufferedReader != null) {
            try {
              bufferedReader.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }

          if (urlConnection != null) {
            urlConnection.disconnect();
          }
        }
      }
    }).start();
  }
}
