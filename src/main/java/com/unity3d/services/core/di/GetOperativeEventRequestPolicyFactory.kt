package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOperativeEventRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

/**
 * Supplies the request policy for operative events, built over the session repository.
 */
internal class GetOperativeEventRequestPolicyFactory(private val registry: ServicesRegistry) : () -> GetRequestPolicy {
    /**
     * Built on the same unnamed SessionRepository as the init and other policies. Only the
     * implementation class differs among the three.
     */
    override fun invoke(): GetRequestPolicy {
        // Same return type as the init and other policies; the registration key must keep them
        // distinct.
        return GetOperativeEventRequestPolicy(
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
