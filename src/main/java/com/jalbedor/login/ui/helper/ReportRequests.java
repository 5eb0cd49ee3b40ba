/*
 * Sends fire-and-forget GET requests that report payment, coupon and click events, and fetches
 * project data. Four methods each start a raw Thread that opens an HttpURLConnection, reads the
 * whole body, and closes the reader and connection in finally. reportClick instead schedules a
 * ThreadUtils task that calls OkHttpUtils. No method hands a result back to its caller, and
 * failures are only printed or logged.
 */
package com.jalbedor.login.ui.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.privacy.DeviceIdentity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.jalbedor.lib.ads.ServerUrls;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Response;

public class ReportRequests {

    /**
     * These URLs read ServerUrls.linkHost and csHost once, when the class is initialized. Changing
     * those hosts afterwards does not affect these strings.
     */
    private static String projectSdkUrl = ServerUrls.linkHost + "te/tk/projectSdk";
    private static String payTransStatusUrl = ServerUrls.csHost + "pay/UpdatePayTransStatus";
    private static String paymentClientUrl = ServerUrls.linkHost + "te/tk/snmi_app_payment_client";
    private static String clickInfoUrl = ServerUrls.linkHost + "te/tk/snmi_app_click_info";
    private static String paymentChannelUrl = ServerUrls.linkHost + "te/tk/snmi_app_payment_channel";


    /**
     * 上报未支付的交易
     */
    public static void reportUnpaidTrade(Context context, String tradeNo, String channel) {
        // Each call starts its own thread and returns at once. The caller gets nothing back and
        // has no handle to stop the request.
        new Thread(new Runnable() {
            // The connection and reader are fields of the Runnable so the finally block can close
            // whatever was opened, even when an exception hit partway through.
            private HttpURLConnection urlConnection;
            private BufferedReader bodyReader;

            @Override
            public void run() {
                // tradeNo and channel are appended without URL encoding, so the query is only well
                // formed when they contain no reserved characters such as & or spaces. is_success
                // is always 0 here.
                String uri = paymentChannelUrl + "?tradeNo=" + tradeNo + "&ts=" +
                        System.currentTimeMillis() + "&channel=" + channel + "&brand=" +
                        DeviceUtils.getManufacturer() + "&is_success=" + 0;

                try {
                    Log.d("mrs", "========URI=======" + uri);
                    URL url = new URL(uri);

                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    // Input is enabled so the body can be read. Caching is off so each report
                    // reaches the server rather than being answered from a stored reply.
                    urlConnection.setDoInput(true);
                    //是否使用缓存
                    urlConnection.setUseCaches(false);
                    urlConnection.connect();
                    //设置超时时间
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setReadTimeout(3000);

                    // getInputStream throws an IOException for an HTTP error status, which lands
                    // in the catch below.
                    InputStream in = urlConnection.getInputStream();
                    //用BuffedReader缓冲流读取一下内容stream
                    bodyReader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    StringBuilder builder = new StringBuilder();
                    // The body is read line by line with line breaks dropped, and the collected
                    // text is not used further.
                    while ((line = bodyReader.readLine()) != null) {
                        builder.append(line);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    //记得关闭
                    if (bodyReader != null) {
                        // Closing the reader also closes the connection's input stream; disconnect
                        // then releases the connection.
                        try {
                            bodyReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // urlConnection stays null when the URL could not be built, so the check
                    // guards the disconnect.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();

    }

    /**
     * 上报优惠券内容
     */
    public static void reportCouponUse(String price, String discount, String expiredDate, String content, String channel) {
        // Uses the same request pattern as reportUnpaidTrade, but sends to the click-info endpoint
        // with the title and info fields fixed to coupon labels.
        new Thread(new Runnable() {
            private HttpURLConnection urlConnection;
            private BufferedReader bodyReader;

            @Override
            public void run() {
                // The device ID, package name and version are read on the background thread at
                // send time. price, discount, expiredDate, content and channel go in verbatim, so
                // a value containing & or a space alters the query.
                String uri = clickInfoUrl + "?deviceid=" + DeviceIdentity.getAndroidID() + "&pkg_name=" + AppUtils.getAppPackageName() + "&pkg_version=" + AppUtils.getAppVersionName() + "&title=优惠券&content=" + content + "&info=优惠券信息&channel=" + channel
                        + "&ts=" + System.currentTimeMillis() + "&price=" + price + "&discount=" + discount + "&expried_date=" + expiredDate;

                try {
                    URL url = new URL(uri);

                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    //是否使用缓存
                    urlConnection.setUseCaches(false);
                    urlConnection.connect();
                    //设置超时时间
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setReadTimeout(3000);

                    InputStream in = urlConnection.getInputStream();
                    //用BuffedReader缓冲流读取一下内容stream
                    bodyReader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    StringBuilder builder = new StringBuilder();
                    while ((line = bodyReader.readLine()) != null) {
                        builder.append(line);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    //记得关闭
                    if (bodyReader != null) {
                        try {
                            bodyReader.close();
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

    /**
     * 上报会员落地页点击
     */
    public static void reportMemberLanding() {
        // Sends one fixed landing-page click event. Only the package details, timestamp and device
        // ID can differ between calls.
        new Thread(new Runnable() {
            private HttpURLConnection urlConnection;
            private BufferedReader bodyReader;

            @Override
            public void run() {
                // ts is System.currentTimeMillis() at send time, in milliseconds since the epoch.
                String uri = clickInfoUrl + "?pkg_name=" + AppUtils.getAppPackageName() + "&pkg_version=" + AppUtils.getAppVersionName() + "&title=会员落地页&content=点击" + "&ts=" +
                        System.currentTimeMillis() + "&deviceid=" + DeviceIdentity.getAndroidID();

                try {
                    URL url = new URL(uri);

                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    //是否使用缓存
                    urlConnection.setUseCaches(false);
                    urlConnection.connect();
                    //设置超时时间
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setReadTimeout(3000);

                    InputStream in = urlConnection.getInputStream();
                    //用BuffedReader缓冲流读取一下内容stream
                    bodyReader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    StringBuilder builder = new StringBuilder();
                    while ((line = bodyReader.readLine()) != null) {
                        builder.append(line);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    //记得关闭
                    if (bodyReader != null) {
                        try {
                            bodyReader.close();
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

    /**
     * 上报点击次數
     */
    public static void reportClick(String clickName) {

        // With no connection the method returns before scheduling anything, so the event is
        // dropped rather than queued.
        if (!NetworkUtils.isConnected()) {
            return;
        }
        // doInBackground's return value is handed to onSuccess. The null returned on the
        // IOException path also reaches onSuccess, where it is logged as a failure.
        ThreadUtils.SimpleTask<String> simpleTask = new ThreadUtils.SimpleTask<String>() {
            @Override
            public void onSuccess(String jsonString) {
                // Any non-empty body counts as success; its content is not parsed.
                if (!TextUtils.isEmpty(jsonString)) {
                    //上报成功
                    Log.i("reportlogin", "AppHttpReported onSuccess:" + jsonString);
                } else {
                    //上报失败
                    Log.i("reportlogin", "AppHttpReported onFail:" + jsonString);
                }
            }

            @SuppressLint("MissingPermission")
            @Override
            public String doInBackground() {

                //应用包名
                String pkgName = AppUtils.getAppPackageName();
                //手机品牌
                String brand = DeviceUtils.getManufacturer();
                //设备的AndroidID
                String deviceId = DeviceIdentity.getAndroidID();
                //手机型号
                String model = DeviceUtils.getModel();

                // clickName and the device values are appended without encoding. For example, a
                // clickName containing & would split into an extra query parameter.
                String url = ServerUrls.linkHost + "te/tk/AppHttpReported?pkgName=" + pkgName + "&brand=" + brand + "&deviceId=" + deviceId + "&model=" + model + "&clickName=" + clickName + "&appVersion=" + AppUtils.getAppVersionName();
                Log.i("reportlogin", "AppHttpReported onRequeset:" + url);
                try {
                    // execute() is synchronous and blocks this background thread until the
                    // response arrives. string() reads the whole body into memory.
                    Response response = OkHttpUtils.get()
                            .url(url)
                            .build()
                            .execute();
                    return response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        // executeByIo queues the task on ThreadUtils' IO thread pool, so reportClick returns
        // immediately.
        ThreadUtils.executeByIo(simpleTask);
    }

    /**
     * 远程获取
     *
     * @param dataType //根据类型来获取对应的数据
     */
    public static void queryProjectData(String appName, String version, String pkg, String dataType) {
        // Starts a thread that requests project data for the given app name, version, package and
        // data type. The body is only logged, never returned.
        new Thread(new Runnable() {
            private HttpURLConnection urlConnection;
            private BufferedReader bodyReader;

            @Override
            public void run() {
                // The four parameters are appended without encoding, so each must be URL-safe for
                // the query to carry the intended values.
                String uri = projectSdkUrl + "?appName=" + appName + "&version=" + version + "&pkg=" + pkg + "&dataType=" + dataType;
                try {
                    URL url = new URL(uri);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    //是否使用缓存
                    urlConnection.setUseCaches(false);
                    urlConnection.connect();
                    //设置超时时间
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setReadTimeout(3000);

                    InputStream in = urlConnection.getInputStream();
                    //用BuffedReader缓冲流读取一下内容stream
                    bodyReader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    StringBuilder builder = new StringBuilder();
                    while ((line = bodyReader.readLine()) != null) {
                        builder.append(line);
                    }
                    // The logged text is the body with its line breaks removed, since readLine
                    // strips them.
                    Log.d("mrs", "========builder.toString()===========" + builder.toString());
                    String result = builder.toString();
                    if (!TextUtils.isEmpty(result)){

                    }
                    
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    //记得关闭
                    if (bodyReader != null) {
                        try {
                            bodyReader.close();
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
