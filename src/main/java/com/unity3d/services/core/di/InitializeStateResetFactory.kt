package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateReset

/**
 * Changing which dispatchers ISDKDispatchers exposes in ServiceProvider changes what this state
 * and the other initialize states receive.
 */
internal class InitializeStateResetFactory(
    private val registry: ServicesRegistry,
) : Function0<InitializeStateReset> {
    /**
     * Builds InitializeStateReset with the unnamed ISDKDispatchers, resolved fresh on each call.
     */
    override fun invoke(): InitializeStateReset = InitializeStateReset(
				  registry.resolveService(
				    ServiceKey("", ISDKDispatchers::class)
				  )
				)
}
