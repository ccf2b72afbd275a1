package com.unity3d.services.core.di

import com.unity3d.services.store.StoreMonitor
import com.unity3d.services.store.core.StoreExceptionHandler

/**
 * Only the registry is held. The handler is looked up when invoke runs, so a missing binding fails
 * then, not at construction.
 */
internal class StoreMonitorFactory(
    private val registry: ServicesRegistry,
) : Function0<StoreMonitor> {
    /**
     * StoreMonitor takes whatever StoreExceptionHandler is registered under the empty name, which
     * StoreExceptionHandlerFactory supplies.
     */
    override fun invoke(): StoreMonitor = StoreMonitor(
				  registry.resolveService(
				    ServiceKey("", StoreExceptionHandler::class)
				  )
				)
}
