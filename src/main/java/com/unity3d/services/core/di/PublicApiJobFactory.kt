package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import kotlinx.coroutines.Job

/**
 * Produces the Job that other factories resolve under "public_job", such as
 * OmidCoroutineScopeFactory. Construction is delegated to the module's publicApiJob.
 */
internal class PublicApiJobFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<Job> {
    /**
     * A DiagnosticEventRepository must be resolvable before this Job can be created.
     */
    override fun invoke(): Job =
        moduleInstance
            .publicApiJob(
                diagnosticEventRepository = (
                    (registry.resolveService(
                        ServiceKey(
                            name = "",
                            type = DiagnosticEventRepository::class
                        )
                    )) as DiagnosticEventRepository
                ),
            )
}
