package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateCreate

/**
 * One of five initialize-state factories; all of them take the unnamed ISDKDispatchers binding,
 * built from the three named dispatchers.
 */
internal class InitializeStateCreateFactory(
    private val registry: ServicesRegistry,
) : Function0<InitializeStateCreate> {
    /**
     * Each call builds a new InitializeStateCreate around the unnamed ISDKDispatchers; nothing is
     * cached here.
     */
    override fun invoke(): InitializeStateCreate = InitializeStateCreate(
				  registry.resolveService(
				    ServiceKey("", ISDKDispatchers::class)
				  )
				)
}
