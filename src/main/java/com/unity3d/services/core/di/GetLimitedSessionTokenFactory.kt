package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetLimitedSessionToken
import com.unity3d.ads.core.domain.GetLimitedSessionToken

/**
 * Builds the limited session token use case from device info, session and mediation repositories,
 * each resolved under the empty qualifier.
 */
internal class GetLimitedSessionTokenFactory(private val registry: ServicesRegistry) : () -> GetLimitedSessionToken {
    /**
     * The three repositories have distinct types, so each unnamed key selects one binding.
     * GetUniversalRequestSharedDataFactory resolves GetLimitedSessionToken, so if this factory
     * backs that key, a failure here also surfaces there.
     */
    override fun invoke(): GetLimitedSessionToken {
        // Argument order must match the AndroidGetLimitedSessionToken constructor.
        return AndroidGetLimitedSessionToken(
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", MediationRepository::class))
        )
    }
}
