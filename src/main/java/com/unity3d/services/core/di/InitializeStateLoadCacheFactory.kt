package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadCache

/**
 * Needs only dispatchers; the ISDKDispatchers it receives takes its io, default and main members
 * from the named dispatcher bindings in ServiceProvider.
 */
internal class InitializeStateLoadCacheFactory(
    private val registry: ServicesRegistry,
) : Function0<InitializeStateLoadCache> {
    /**
     * Builds InitializeStateLoadCache with the unnamed ISDKDispatchers; dependencies resolve in
     * argument order at call time.
     */
    override fun invoke(): InitializeStateLoadCache = InitializeStateLoadCache(
				  registry.resolveService(
				    ServiceKey("", ISDKDispatchers::class)
				  )
				)
}
