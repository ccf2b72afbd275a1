package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

/**
 * Builds privacy update requests on top of the payload request builder.
 */
internal class GetPrivacyUpdateRequestFactory(private val registry: ServicesRegistry) : () -> GetPrivacyUpdateRequest {
    /**
     * Resolving GetUniversalRequestForPayLoad may also build GetUniversalRequestSharedData, so any
     * failure in that chain surfaces here.
     */
    override fun invoke(): GetPrivacyUpdateRequest {
        // Depends on GetUniversalRequestForPayLoad, which in turn needs shared request data.
        return GetPrivacyUpdateRequest(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class))
        )
    }
}
