package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.network.core.HttpClient

/**
 * This is the only initialize state here that needs more than dispatchers, so the
 * InitializeStateNetworkError and HttpClient bindings must also resolve when it is invoked.
 */
internal class InitializeStateLoadWebFactory(
    private val registry: ServicesRegistry,
) : Function0<InitializeStateLoadWeb> {
    /**
     * Argument order must match the constructor: dispatchers, then the registered
     * InitializeStateNetworkError, then the HttpClient, all under the empty name.
     */
    override fun invoke(): InitializeStateLoadWeb = InitializeStateLoadWeb(
				  registry.resolveService(
				    ServiceKey("", ISDKDispatchers::class)
				  ),
				  registry.resolveService(
				    ServiceKey("", InitializeStateNetworkError::class)
				  ),
				  registry.resolveService(
				    ServiceKey("", HttpClient::class)
				  )
				)
}
