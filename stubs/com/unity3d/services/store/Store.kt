// Stand-in for the Unity Ads runtime's store classes (com.unity3d.services.store) that the DI factories name.
package com.unity3d.services.store

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.store.core.StoreExceptionHandler

class StoreMonitor(val storeExceptionHandler: StoreExceptionHandler)
class StoreWebViewEventSender(val eventSender: IEventSender)
