// Stand-in for the Algorix ad SDK's init callback.
package com.alxad.api;

public interface AlxSdkInitCallback {
    void onInit(boolean success, String msg);
}
