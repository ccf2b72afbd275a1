package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.work.BackgroundWorker
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Factory for DiagnosticEventObserver. It takes six dependencies from the registry, all under the
 * empty name except the dispatcher.
 */
internal class DiagnosticEventObserverFactory(
    private val registry: ServicesRegistry
) : Function0<DiagnosticEventObserver> {
    /**
     * The dispatcher comes from the "default_dispatcher" binding, not "main_dispatcher". Both are
     * CoroutineDispatcher, so only the key name picks which one is used. A missing key or
     * mismatched type throws here when the observer is first built.
     */
    override fun invoke(): DiagnosticEventObserver =
        DiagnosticEventObserver(
            getUniversalRequestForPayLoad = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GetUniversalRequestForPayLoad::class
                    )
                )) as GetUniversalRequestForPayLoad
            ),
            getDiagnosticEventBatchRequest = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GetDiagnosticEventBatchRequest::class
                    )
                )) as GetDiagnosticEventBatchRequest
            ),
            defaultDispatcher = (
                (registry.resolveService(
                    ServiceKey(
                        name = "default_dispatcher",
                        type = CoroutineDispatcher::class
                    )
                )) as CoroutineDispatcher
            ),
            diagnosticEventRepository = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = DiagnosticEventRepository::class
                    )
                )) as DiagnosticEventRepository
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
