package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Builds the transaction coroutine scope from the shared dispatchers, the "sdk" exception handler
 * and the "public_job" parent job, resolved through the registry.
 */
internal class TransactionCoroutineScopeFactory(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> CoroutineScope {
    /**
     * The scope runs on dispatchers.io under the shared "public_job" parent, so cancelling that
     * job cancels every coroutine launched here. Uncaught failures go to the "sdk" handler.
     */
    override fun invoke(): CoroutineScope {
        // Each lookup throws ClassCastException if the registry returns another type under that key.
        return module.transactionCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
            registry.resolveService(ServiceKey("public_job", Job::class))
        )
    }
}
