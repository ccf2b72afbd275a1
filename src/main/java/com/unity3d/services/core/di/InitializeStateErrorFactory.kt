package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateError

/**
 * invoke() needs the unnamed ISDKDispatchers binding to be resolvable, because that binding is
 * this state's only dependency.
 */
internal class InitializeStateErrorFactory(
    private val registry: ServicesRegistry,
) : Function0<InitializeStateError> {
    /**
     * Builds InitializeStateError with the same unnamed ISDKDispatchers as the other
     * initialize-state factories.
     */
    override fun invoke(): InitializeStateError = InitializeStateError(
				  registry.resolveService(
				    ServiceKey("", ISDKDispatchers::class)
				  )
				)
}
