package org.tellevo.ads.common.service;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Requests to the SDK's ad server and event server.
 */
public interface IRequestService {
    void initialize(Context context);

    /**
     * POSTs the JSON to path on the ad server.
     */
    void request(String path, String json, RequestListener<JSONObject> listener);

    /**
     * GETs path on the ad server with the params as its query.
     */
    void request(String path, Map<String, Object> params, RequestListener<JSONObject> listener);

    /**
     * GETs a full url and answers its body as text.
     */
    void request(String url, RequestListener<String> listener);

    /**
     * POSTs the params as JSON to path on the event server.
     */
    void event(String path, Map<String, Object> params, RequestListener<JSONObject> listener);

    /**
     * The type follows the overload: JSONObject for ad server and event server calls, String for a
     * full url's body.
     */
    interface RequestListener<T> {
        void onFailed(String errorMsg);

        void onSuccess(T data);
    }
}
