/*
 * Watches cellular networks that offer internet access, logs which transport types their
 * capability changes report, and reads whether mobile data is switched on. registerNetworkCallback
 * keeps its callback in a static field so that unregisterNetworkCallback can hand the same object
 * back to ConnectivityManager. Unregistering therefore has an effect only after a register call
 * has run. Both calls work only from API 21 and print any exception rather than throwing it.
 * isSupportedPackage compares the running app's package name with two fixed names.
 */
package com.fendalin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.Utils;
import com.fendalin.app.MyApplication;

import java.lang.reflect.Method;

public class NetworkUtils2  {

    /**
     * Holds the callback created by the most recent registerNetworkCallback call; it stays null
     * until then.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;
    public static boolean isSupportedPackage(){
        return ( MyApplication.getAppContext().getPackageName().equals("com.yidou.clock") || MyApplication.getAppContext().getPackageName().equals("com.zhangzan.clock"));
    }

    //注册网络监听
    public static void registerNetworkCallback(Context context){
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Below API 21 nothing is registered and the field stays null.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                networkCallback = new NetworkStateCallback();
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                // The request matches only networks that have both the cellular transport and the
                // internet capability, so the callback hears about those networks alone.
                NetworkRequest request = builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
                connectivityManager.registerNetworkCallback(request, networkCallback);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    //取消注册监听
    public static void unregisterNetworkCallback(Context context) {
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // A null field means register never ran or ran below API 21, so the call is
                // skipped.
                if (networkCallback != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
        }
        @Override
        @SuppressLint("WrongConstant")
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            // The checks are separate ifs, so a network reporting several transports logs one line
            // per matching type.
            if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                //蜂窝网络
                Log.i("snmitest","nettype==NetType.CELLULAR");
            }
            if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
            ){
                //WiFi网络或者WiFi感知网络
                Log.i("snmitest","nettype==NetType.WIFI");
            }
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
            if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
                //有线网络
                Log.i("snmitest","nettype==NetType.ETHERNET");
            }

        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
        }
    }

    /**
     * Reports whether mobile data is enabled, returning false when TelephonyManager is missing or
     * any step fails.
     */
    public static boolean getMobileDataEnabled() {
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getApp().
                    getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return false;
            }
            // From API 26 the public isDataEnabled is used; older versions look up the declared
            // getDataEnabled method by reflection on the manager's runtime class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return tm.isDataEnabled();
            }
            Class clazz = tm.getClass();
            Method getMobileDataEnabledMethod = clazz.getDeclaredMethod("getDataEnabled");
            if (getMobileDataEnabledMethod != null) {
                return (boolean) getMobileDataEnabledMethod.invoke(tm);
            }
        } catch (Exception e) {
            // Any exception, such as NoSuchMethodException when the reflective lookup fails, is
            // logged, and the method falls through to false.
            Log.e("NetworkUtils", "getMobileDataEnabled: ", e);
        }
        return false;
    }
}
