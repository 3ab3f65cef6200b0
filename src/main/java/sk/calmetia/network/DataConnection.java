/*
 * Static helpers that classify the device's mobile-data and Wi-Fi connections using
 * ConnectivityManager, WifiManager and system settings. The two state getters run the individual
 * checks in a fixed order and return a NetworkState. A separate helper reads the airplane-mode
 * setting.
 */
package sk.calmetia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

import sk.calmetia.util.Logging;

public class DataConnection {

    /**
     * Calls the non-public getMobileDataEnabled through reflection. getDeclaredMethod searches
     * only the manager's own runtime class, and any failure is logged and reported as disabled.
     */
    public static boolean isMobileDataEnabled(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobileDataEnabled = false; // Assume disabled
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            mobileDataEnabled = (Boolean)method.invoke(cm);
        } catch (Exception e) {
            Logging.getLogger().warning("Excetion pocas testu stavu zapnutia mobilnych dat.");
        }
        return  mobileDataEnabled;
    }


    /**
     * A device without a mobile network type returns null network info, which counts as
     * unsupported.
     */
    public static boolean isMobileDataSupported(Context context){
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null;
    }

    public static boolean isMobileDataConnected(Context context){
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
         return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Order matters: a null context gives UNKNOWN, no mobile network type gives NOT_AVAILABLE, and
     * switched-off data gives DISABLED; only after that is the connection checked. Because a
     * reflection failure reads as disabled, such a device reports DISABLED even while connected.
     */
    public static NetworkState getMobileDataState(Context context){
        if(context == null)
            return NetworkState.UNKNOWN;
        if(!isMobileDataSupported(context))
            return NetworkState.NOT_AVAILABLE;
        if(!isMobileDataEnabled(context))
            return NetworkState.DISABLED;
        if(isMobileDataConnected(context))
            return NetworkState.CONNECTED;
        else
            return NetworkState.NOT_CONNECTED;
    }

    /**
     * Same order as for mobile data, but the enabled check comes from WifiManager rather than
     * reflection.
     */
    public static NetworkState getWifiState(Context context){
        if(context == null)
            return NetworkState.UNKNOWN;
        if(!isWifiSupported(context))
            return NetworkState.NOT_AVAILABLE;
        if(!isWifiEnabled(context))
            return NetworkState.DISABLED;
        if(isWifiConnected(context))
            return NetworkState.CONNECTED;
        else
            return NetworkState.NOT_CONNECTED;
    }

    public static boolean isWifiSupported(Context context){
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null;
    }

    public static boolean isWifiEnabled(Context context){
       return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static boolean isWifiConnected(Context context){
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Before API 17 the flag is read from Settings.System, from then on from Settings.Global; a
     * missing value defaults to 0, meaning off.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                ? Settings.System.getInt(context.getContentResolver(),Settings.System.AIRPLANE_MODE_ON, 0) != 0
                : Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
