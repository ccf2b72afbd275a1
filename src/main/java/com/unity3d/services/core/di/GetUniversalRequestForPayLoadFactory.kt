package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

/**
 * Wraps the shared universal request data use case into a payload request builder.
 */
internal class GetUniversalRequestForPayLoadFactory(private val registry: ServicesRegistry) : () -> GetUniversalRequestForPayLoad {
    /**
     * GetPrivacyUpdateRequestFactory and DiagnosticEventObserverFactory both look up
     * GetUniversalRequestForPayLoad. A change here affects both when this factory backs that key.
     */
    override fun invoke(): GetUniversalRequestForPayLoad {
        // Needs GetUniversalRequestSharedData registered under the empty qualifier, or resolution
        // fails.
        return AndroidGetUniversalRequestForPayLoad(
            registry.resolveService(ServiceKey("", GetUniversalRequestSharedData::class))
        )
    }
}
