// Stand-in for the Kwai ad SDK's init callback.
package com.kwai.network.sdk.api;

public interface KwaiInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
