// Stand-in for the Unity Ads runtime's store core classes (com.unity3d.services.store.core) that the DI factories name.
package com.unity3d.services.store.core

import com.unity3d.services.store.StoreWebViewEventSender

interface StoreExceptionHandler
class GatewayStoreExceptionHandler : StoreExceptionHandler
class StoreEventListenerFactory(val storeWebViewEventSender: StoreWebViewEventSender)
