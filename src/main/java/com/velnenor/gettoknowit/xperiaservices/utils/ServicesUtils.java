/*
 * Static helpers for the services sign-up, each a thin wrapper over a platform service or an app
 * class; none keeps state between calls.
 */
package com.velnenor.gettoknowit.xperiaservices.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.velnenor.gettoknowit.utils.NetworkUtils;
import com.velnenor.gettoknowit.xperiaservices.PromotedApp;
import com.velnenor.gettoknowit.xperiaservices.PromotionManager;
import com.velnenor.gettoknowit.xperiaservices.google.Constants;
import com.velnenor.gettoknowit.xperiaservices.metadata.MetaDataParser;
import com.velnenor.gettoknowit.xperiaservices.signing.TrustedCertificates;

import java.util.Collection;

/**
 * Utility methods for the services sign-up.
 */
public final class ServicesUtils {

    private ServicesUtils() {
    }

    /**
     * @return the installed apps promoted for Google accounts; never null.
     */
    public static Collection<PromotedApp> getPromotedApps(Context context) {
        // A new manager, parser and certificate set are built on every call, so nothing is cached.
        return new PromotionManager(context, new MetaDataParser(context),
                new TrustedCertificates()).getPromotedAppsForAccountType(
                        Constants.GOOGLE_ACCOUNT_TYPE);
    }

    public static boolean isConnectedToInternet(Context context) {
        // True only for a connected active network; whether the internet is actually reachable is
        // not checked.
        return NetworkUtils.isConnected(context);
    }

    public static Intent getWiFiLaunchIntent() {
        return new Intent(Settings.ACTION_WIFI_SETTINGS);
    }

    /**
     * @return the SSID of the connected Wi-Fi network without quotes, or an empty string.
     */
    public static String getNameOfNetwork(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // The platform reports UNKNOWN_SSID when it has no usable connection information; that and
        // a missing SSID both give an empty string.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // The SSID of a named network comes back wrapped in double quotes; every quote is removed,
        // so a network named Home shown in quotes gives Home.
        return ssid.replace("\"", "");
    }

    /**
     * @return true while the activity can still commit fragment transactions.
     */
    public static boolean isFragmentTransactionAllowed(Activity activity) {
        // A null activity counts as not allowed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
