package com.unity3d.services.core.di

import com.unity3d.services.store.StoreMonitor
import com.unity3d.services.store.core.StoreExceptionHandler

internal class ServiceProviderInitializeLambda155(
    private val registry: ServicesRegistry,
) : Function0<StoreMonitor> {
    /**
     * StoreMonitor takes whatever StoreExceptionHandler is registered under the empty name, which
     * Lambda157 supplies.
     */
    override fun invoke(): StoreMonitor = StoreMonitor(
				  registry.resolveService(
				    ServiceKey("", StoreExceptionHandler::class)
				  )
				)
}
