package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.gatewayclient.GatewayClient

/**
 * Factory for SendPrivacyUpdateRequest, resolved from the registry on each invoke.
 */
internal class SendPrivacyUpdateRequestFactory(
    private val registry: ServicesRegistry
) : Function0<SendPrivacyUpdateRequest> {
    /**
     * The request policy comes from the "other_req" binding, not the "init_req" one used for
     * initialization requests. Both are registered as GetRequestPolicy, so only the name separates
     * them.
     */
    override fun invoke(): SendPrivacyUpdateRequest =
        SendPrivacyUpdateRequest(
            getPrivacyUpdateRequest = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GetPrivacyUpdateRequest::class
                    )
                )) as GetPrivacyUpdateRequest
            ),
            getRequestPolicy = (
                (registry.resolveService(
                    ServiceKey(
                        name = "other_req",
                        type = GetRequestPolicy::class
                    )
                )) as GetRequestPolicy
            ),
            gatewayClient = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GatewayClient::class
                    )
                )) as GatewayClient
            ),
        )
}
