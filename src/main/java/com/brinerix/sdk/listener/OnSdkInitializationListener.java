package com.brinerix.sdk.listener;

import org.tellevo.ads.core.listener.OnInitializationListener;

/**
 * The outcome of BeesSdk.initialize, on the main thread: onInitializeSuccess or
 * onInitializeFailed(AdsError).
 */
public interface OnSdkInitializationListener extends OnInitializationListener {
}
