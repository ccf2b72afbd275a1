package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Builds the token coroutine scope from the same dispatchers, "sdk" exception handler and
 * "public_job" job as the transaction scope.
 */
internal class TokenCoroutineScopeFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> CoroutineScope {
    /**
     * This scope and the transaction scope share the "public_job" parent, so cancelling that job
     * cancels token work too. This one runs on dispatchers.default, the other on io.
     */
    override fun invoke(): CoroutineScope {
        // Only the module method differs from the transaction scope factory.
        return module.getTokenCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
            registry.resolveService(ServiceKey("public_job", Job::class))
        )
    }
}
