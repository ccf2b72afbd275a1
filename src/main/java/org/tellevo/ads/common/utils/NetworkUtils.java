package org.tellevo.ads.common.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.tellevo.ads.common.receiver.NetworkChangedReceiver;

/**
 * Connectivity state, read from ConnectivityManager.
 */
public final class NetworkUtils {
    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_ETHERNET,
        NETWORK_MOBILE,
        NETWORK_NO,
        NETWORK_UNKNOWN
    }

    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        // No active network, or one not connected, reads as NETWORK_NO and never as
        // NETWORK_UNKNOWN.
        if (info == null || !info.isConnected()) return NetworkType.NETWORK_NO;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            // Any other connected type, for example Bluetooth or VPN, reads as NETWORK_UNKNOWN.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * The listener hears each later connectivity change for as long as the context lives.
     */
    public static void registerNetworkStatusChangedListener(Context context, NetworkChangedReceiver.OnNetworkStatusChangedListener listener) {
        // Registered on the application context so that it outlives any activity.
        // CONNECTIVITY_ACTION is sticky, so the current state can arrive right away.
        context.getApplicationContext().registerReceiver(new NetworkChangedReceiver(listener),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static NetworkInfo activeNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager reads as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
