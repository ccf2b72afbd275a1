package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOtherRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

/**
 * Supplies the request policy for requests outside init and operative events.
 */
internal class GetOtherRequestPolicyFactory(private val registry: ServicesRegistry) : () -> GetRequestPolicy {
    /**
     * Returns the interface type, so consumers can tell this policy from the init or
     * operative-event ones only by its registry key.
     */
    override fun invoke(): GetRequestPolicy {
        // Constructed over the session repository, like the other request policies.
        return GetOtherRequestPolicy(
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
