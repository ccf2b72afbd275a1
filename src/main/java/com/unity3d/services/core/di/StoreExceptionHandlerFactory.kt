package com.unity3d.services.core.di

import com.unity3d.services.store.core.GatewayStoreExceptionHandler
import com.unity3d.services.store.core.StoreExceptionHandler

/**
 * Singleton object because it needs no registry; each invoke still builds a new handler.
 */
internal object StoreExceptionHandlerFactory : Function0<StoreExceptionHandler> {
    /**
     * Sharing comes only from the registry's lazy entry, not from this object.
     */
    override fun invoke(): StoreExceptionHandler = GatewayStoreExceptionHandler()
}
