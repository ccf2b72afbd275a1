package org.tellevo.ads.core.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.service.AutoService;

import java.util.Map;

import org.json.JSONObject;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.network.Callback;
import org.tellevo.ads.common.network.HttpClient;
import org.tellevo.ads.common.network.JsonCallback;
import org.tellevo.ads.common.receiver.NetworkChangedReceiver;
import org.tellevo.ads.common.service.IDeviceInfoService;
import org.tellevo.ads.common.service.IRequestService;
import org.tellevo.ads.common.task.TaskManager;
import org.tellevo.ads.common.utils.NetworkUtils;

/**
 * Registered as an IRequestService implementation so the module system can find it; callers obtain
 * it through ModuleManager rather than constructing it.
 */
@AutoService(IRequestService.class)
public class AdRequestService implements IRequestService {
    private IDeviceInfoService deviceInfoService;
    /**
     * Starts false, so every request fails fast until initialize has run and seen a connection.
     */
    private volatile boolean networkAvailable = false;

    @Override
    public void initialize(@NonNull Context context) {
        // Seeds the flag with the current state, because the listener below only reports later
        // changes.
        networkAvailable = NetworkUtils.isConnected(context);
        // May yield null; the request methods then send a null User-Agent header.
        deviceInfoService = ModuleManager.getInstance().getService(IDeviceInfoService.class);
        // The listener keeps networkAvailable in step with connectivity for the life of the
        // registration.
        NetworkUtils.registerNetworkStatusChangedListener(context, new NetworkChangedReceiver.OnNetworkStatusChangedListener() {
            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                networkAvailable = true;
            }

            @Override
            public void onDisconnected() {
                networkAvailable = false;
            }
        });
    }

    @Override
    public void request(@NonNull String url, @Nullable String json, @NonNull RequestListener<JSONObject> listener) {
        // Fails synchronously on the caller's thread, unlike the asynchronous HTTP failures below.
        if (!networkAvailable) {
            listener.onFailed("Network is not available!");
            return;
        }
        final String userAgent = deviceInfoService != null ? deviceInfoService.getUserAgent() : null;
        // POST with a JSON body to the ad server; url is only a path on that host.
        HttpClient.post("https://ads.adserver.example")
                .path(url)
                .addHeader("User-Agent", userAgent)
                .param(json)
                .execute(new JsonCallback() {
                    @Override
                    public void onError(String error) {
                        // Results are posted to the main thread so listeners can touch UI
                        // directly.
                        TaskManager.getInstance().runMainThread(() -> listener.onFailed(error));
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        TaskManager.getInstance().runMainThread(() -> listener.onSuccess(data));
                    }
                });
    }

    @Override
    public void request(@NonNull String url, @Nullable Map<String, Object> params, @NonNull RequestListener<JSONObject> listener) {
        if (!networkAvailable) {
            listener.onFailed("Network is not available!");
            return;
        }
        final String userAgent = deviceInfoService != null ? deviceInfoService.getUserAgent() : null;
        // Same as the POST variant but sends params as a query string.
        HttpClient.get("https://ads.adserver.example")
                .path(url)
                .addHeader("User-Agent", userAgent)
                .query(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onError(String error) {
                        TaskManager.getInstance().runMainThread(() -> listener.onFailed(error));
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        TaskManager.getInstance().runMainThread(() -> listener.onSuccess(data));
                    }
                });
    }

    @Override
    public void request(@NonNull String url, @NonNull RequestListener<String> listener) {
        // Here url is a full address, not a path, and no User-Agent is added.
        if (!networkAvailable) {
            listener.onFailed("Network is not available!");
            return;
        }
        HttpClient.get(url).execute(new Callback() {
            @Override
            public void onError(String error) {
                // Unlike the JSON variants, callbacks are not moved to the main thread; they run
                // wherever the client delivers them.
                listener.onFailed(error);
            }

            @Override
            public void onSuccess(String data) {
                listener.onSuccess(data);
            }
        });
    }

    @Override
    public void event(@NonNull String url, @NonNull Map<String, Object> params, @NonNull RequestListener<JSONObject> listener) {
        if (!networkAvailable) {
            listener.onFailed("Network is not available!");
            return;
        }
        // Events go to a separate event host and the listener is called on the client's thread.
        HttpClient.post("https://ads.eventserver.example")
                .path(url)
                .param(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onError(String error) {
                        listener.onFailed(error);
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        listener.onSuccess(data);
                    }
                });
    }
}
