package org.tellevo.ads.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Callback whose body is parsed as a JSON object; a body that is not one reaches onError.
 */
public abstract class JsonCallback implements Callback {
    public abstract void onSuccess(JSONObject data);

    @Override
    public final void onSuccess(String data) {
        JSONObject json;
        try {
            // A body that is not a JSON object, an array or empty text included, goes to onError
            // and never reaches onSuccess(JSONObject).
            json = new JSONObject(data);
        } catch (JSONException e) {
            onError("Response is not JSON: " + e.getMessage());
            return;
        }
        onSuccess(json);
    }
}
