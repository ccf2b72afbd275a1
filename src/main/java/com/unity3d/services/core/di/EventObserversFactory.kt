package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver

/**
 * Factory that groups the three event observers into one EventObservers.
 */
internal class EventObserversFactory(
    private val registry: ServicesRegistry
) : Function0<EventObservers> {
    /**
     * Each observer is resolved from its own registered factory. Whether the instances are shared
     * with other consumers depends on how those factories were registered, not on this code.
     */
    override fun invoke(): EventObservers =
        EventObservers(
            operativeEventObserver = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = OperativeEventObserver::class
                    )
                )) as OperativeEventObserver
            ),
            diagnosticEventObserver = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = DiagnosticEventObserver::class
                    )
                )) as DiagnosticEventObserver
            ),
            transactionEventObserver = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = TransactionEventObserver::class
                    )
                )) as TransactionEventObserver
            ),
        )
}
