package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

/**
 * Supplies the request policy used for initialization requests.
 */
internal class GetInitRequestPolicyFactory(private val registry: ServicesRegistry) : () -> GetRequestPolicy {
    /**
     * Builds the init policy over the unnamed SessionRepository. The operative-event and other
     * policy factories make the same lookup.
     */
    override fun invoke(): GetRequestPolicy {
        // Shares the GetRequestPolicy return type with other factories, so the registry key
        // qualifier tells them apart.
        return GetInitRequestPolicy(
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
