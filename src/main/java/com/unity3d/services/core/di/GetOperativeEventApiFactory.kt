package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

/**
 * Factory for GetOperativeEventApi.
 */
internal class GetOperativeEventApiFactory(
    private val registry: ServicesRegistry
) : Function0<GetOperativeEventApi> {
    /**
     * The request builder is itself produced by GetOperativeEventRequestFactory. So building
     * this also resolves that factory's four dependencies, and any failure there surfaces here.
     */
    override fun invoke(): GetOperativeEventApi =
        GetOperativeEventApi(
            operativeEventRepository = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = OperativeEventRepository::class
                    )
                )) as OperativeEventRepository
            ),
            operativeEventRequest = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GetOperativeEventRequest::class
                    )
                )) as GetOperativeEventRequest
            ),
        )
}
