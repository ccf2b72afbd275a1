package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.work.BackgroundWorker
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Factory for OperativeEventObserver. Its dependencies match DiagnosticEventObserver's except that
 * the repository is OperativeEventRepository and there is no batch-request builder.
 */
internal class OperativeEventObserverFactory(
    private val registry: ServicesRegistry
) : Function0<OperativeEventObserver> {
    /**
     * Uses the "default_dispatcher" binding. Passing the main dispatcher would still type-check,
     * since both are CoroutineDispatcher. Every cast is unchecked, so a wrongly typed registration
     * throws ClassCastException here.
     */
    override fun invoke(): OperativeEventObserver =
        OperativeEventObserver(
            getUniversalRequestForPayLoad = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GetUniversalRequestForPayLoad::class
                    )
                )) as GetUniversalRequestForPayLoad
            ),
            defaultDispatcher = (
                (registry.resolveService(
                    ServiceKey(
                        name = "default_dispatcher",
                        type = CoroutineDispatcher::class
                    )
                )) as CoroutineDispatcher
            ),
            operativeEventRepository = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = OperativeEventRepository::class
                    )
                )) as OperativeEventRepository
            ),
            universalRequestDataSource = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = UniversalRequestDataSource::class
                    )
                )) as UniversalRequestDataSource
            ),
            backgroundWorker = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = BackgroundWorker::class
                    )
                )) as BackgroundWorker
            ),
        )
}
