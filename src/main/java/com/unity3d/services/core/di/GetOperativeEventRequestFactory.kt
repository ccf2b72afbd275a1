package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

/**
 * Factory for GetOperativeEventRequest. All four dependencies use the empty name, so each needs
 * exactly one unnamed registration of its type.
 */
internal class GetOperativeEventRequestFactory(
    private val registry: ServicesRegistry
) : Function0<GetOperativeEventRequest> {
    /**
     * The lookups happen in argument order. A failure in an earlier one stops the later lookups
     * from running.
     */
    override fun invoke(): GetOperativeEventRequest =
        GetOperativeEventRequest(
            getByteStringId = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GetByteStringId::class
                    )
                )) as GetByteStringId
            ),
            deviceInfoRepository = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = DeviceInfoRepository::class
                    )
                )) as DeviceInfoRepository
            ),
            sessionRepository = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = SessionRepository::class
                    )
                )) as SessionRepository
            ),
            campaignRepository = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = CampaignRepository::class
                    )
                )) as CampaignRepository
            ),
        )
}
