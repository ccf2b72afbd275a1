package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import fg.j0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Builds the CoroutineScope by delegating to the module's omidCoroutineScope. This factory only
 * supplies the arguments.
 */
internal class OmidCoroutineScopeFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<CoroutineScope> {
    /**
     * Three named lookups are used: the "sdk" binding of j0_2 and the "public_job" binding of Job,
     * plus the unnamed ISDKDispatchers. The "public_job" Job is itself produced by
     * PublicApiJobFactory. Resolving it here therefore also requires a
     * DiagnosticEventRepository.
     */
    override fun invoke(): CoroutineScope =
        moduleInstance
            .omidCoroutineScope(
                dispatchers = (
                    (registry.resolveService(
                        ServiceKey(
                            name = "",
                            type = ISDKDispatchers::class
                        )
                    )) as ISDKDispatchers
                ),
                sdkContext = (
                    (registry.resolveService(
                        ServiceKey(
                            name = "sdk",
                            type = j0_2::class
                        )
                    )) as j0_2
                ),
                job = (
                    (registry.resolveService(
                        ServiceKey(
                            name = "public_job",
                            type = Job::class
                        )
                    )) as Job
                ),
            )
}
