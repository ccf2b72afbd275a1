package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidTriggerInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.gatewayclient.GatewayClient

/**
 * Factory that binds the TriggerInitializationCompletedRequest interface to its Android
 * implementation. Callers that resolve the interface therefore get
 * AndroidTriggerInitializationCompletedRequest.
 */
internal class TriggerInitializationCompletedRequestFactory(
    private val registry: ServicesRegistry
) : Function0<TriggerInitializationCompletedRequest> {
    /**
     * The policy is resolved under "init_req". A different name selects a different
     * GetRequestPolicy binding of the same type. Every cast here is unchecked, so a mismatched
     * registration throws at this point.
     */
    override fun invoke(): TriggerInitializationCompletedRequest =
        AndroidTriggerInitializationCompletedRequest(
            getInitializationCompletedRequest = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GetInitializationCompletedRequest::class
                    )
                )) as GetInitializationCompletedRequest
            ),
            getRequestPolicy = (
                (registry.resolveService(
                    ServiceKey(
                        name = "init_req",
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
            sendDiagnosticEvent = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = SendDiagnosticEvent::class
                    )
                )) as SendDiagnosticEvent
            ),
        )
}
