/*
 * Declares Retrofit GET endpoints, resolved against the client's base URL, whose arguments become
 * query parameters; each method returns a Call that does nothing until the caller enqueues or
 * executes it.
 */
package app.network.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ReportApi {

    /**
     * EventReporter.report calls this and passes the URL-encoded event string as clickName.
     */
    @GET("AppHttpReported")
    Call<Object> reportAppHttp(
            @Query("deviceId") String deviceId,
            @Query("appVersion") String appVersion,
            @Query("pkgName") String pkgName,
            @Query("brand") String brand,
            @Query("model") String model,
            @Query("clickName") String clickName);

    /**
     * Its query names are lowercase or snake_case, unlike reportAppHttp, and every value,
     * including the timestamp ts, is passed as a string.
     */
    @GET("snmi_app_click_info")
    Call<Object> reportClickInfo(
            @Query("deviceid") String deviceid,
            @Query("pkg_version") String pkgVersion,
            @Query("pkg_name") String pkgName,
            @Query("ts") String ts,
            @Query("title") String title,
            @Query("content") String content,
            @Query("info") String info);

}
