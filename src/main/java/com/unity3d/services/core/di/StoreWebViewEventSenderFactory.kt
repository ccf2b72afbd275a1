package com.unity3d.services.core.di

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.store.StoreWebViewEventSender

/**
 * A missing unnamed IEventSender surfaces as IllegalStateException from resolveService when invoke
 * runs.
 */
internal class StoreWebViewEventSenderFactory(
    private val registry: ServicesRegistry,
) : Function0<StoreWebViewEventSender> {
    /**
     * Wraps the unnamed IEventSender so store events can be sent to the web view.
     */
    override fun invoke(): StoreWebViewEventSender = StoreWebViewEventSender(
				  registry.resolveService(
				    ServiceKey("", IEventSender::class)
				  )
				)
}
