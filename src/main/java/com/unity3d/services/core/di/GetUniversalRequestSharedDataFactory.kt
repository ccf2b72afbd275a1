package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

/**
 * Assembles shared request data from timestamps, session, device info, limited session token and
 * developer consent sources.
 */
internal class GetUniversalRequestSharedDataFactory(private val registry: ServicesRegistry) : () -> GetUniversalRequestSharedData {
    /**
     * Five positional lookups, all under the empty name. Keep SessionRepository and
     * DeviceInfoRepository in constructor order so each parameter gets its intended service.
     * Arguments are evaluated left to right, so a failing lookup stops the ones after it.
     */
    override fun invoke(): GetUniversalRequestSharedData {
        // GetLimitedSessionToken is itself built from the repositories, so resolving it here pulls
        // in device info and session a second time through the registry.
        return AndroidGetUniversalRequestSharedData(
            registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
            registry.resolveService(ServiceKey("", GetLimitedSessionToken::class)),
            registry.resolveService(ServiceKey("", DeveloperConsentRepository::class))
        )
    }
}
