package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

/**
 * Factory for GetDiagnosticEventRequest. A GetSharedDataTimestamps binding under the empty name
 * must exist, or resolution fails when this runs.
 */
internal class GetDiagnosticEventRequestFactory(
    private val registry: ServicesRegistry
) : Function0<GetDiagnosticEventRequest> {
    /**
     * The named argument keeps this call correct even if constructor parameters are reordered. The
     * cast states the expected type explicitly.
     */
    override fun invoke(): GetDiagnosticEventRequest =
        GetDiagnosticEventRequest(
            getSharedDataTimestamps = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GetSharedDataTimestamps::class
                    )
                )) as GetSharedDataTimestamps
            ),
        )
}
