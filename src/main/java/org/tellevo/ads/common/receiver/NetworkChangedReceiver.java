package org.tellevo.ads.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.tellevo.ads.common.utils.NetworkUtils;

/**
 * Turns connectivity broadcasts into onConnected / onDisconnected calls.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {
    private final OnNetworkStatusChangedListener listener;

    public NetworkChangedReceiver(OnNetworkStatusChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the state fresh from ConnectivityManager, not the broadcast's extras, so each
        // broadcast yields exactly one of the two calls.
        if (NetworkUtils.isConnected(context)) {
            listener.onConnected(NetworkUtils.getNetworkType(context));
        } else {
            listener.onDisconnected();
        }
    }

    public interface OnNetworkStatusChangedListener {
        void onConnected(NetworkUtils.NetworkType networkType);

        void onDisconnected();
    }
}
