package com.unity3d.services.core.di

import com.unity3d.services.store.StoreWebViewEventSender
import com.unity3d.services.store.core.StoreEventListenerFactory

/**
 * The sender is looked up on each invoke. If no unnamed StoreWebViewEventSender is registered,
 * IllegalStateException is thrown from here.
 */
internal class StoreEventListenerFactoryFactory(
    private val registry: ServicesRegistry,
) : Function0<StoreEventListenerFactory> {
    /**
     * The listener factory depends on the StoreWebViewEventSender that StoreWebViewEventSenderFactory supplies.
     */
    override fun invoke(): StoreEventListenerFactory = StoreEventListenerFactory(
				  registry.resolveService(
				    ServiceKey(
				      "", StoreWebViewEventSender::class
				    )
				  )
				)
}
