package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.gatewayclient.GatewayClient

/**
 * Factory for UniversalRequestEventSender.
 */
internal class UniversalRequestEventSenderFactory(
    private val registry: ServicesRegistry
) : Function0<UniversalRequestEventSender> {
    /**
     * HandleGatewayEventResponse is bound by HandleGatewayEventResponseFactory to
     * AndroidHandleGatewayEventResponse. That binding decides how gateway replies are handled by
     * this sender.
     */
    override fun invoke(): UniversalRequestEventSender =
        UniversalRequestEventSender(
            gatewayClient = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GatewayClient::class
                    )
                )) as GatewayClient
            ),
            handleGatewayEventResponse = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = HandleGatewayEventResponse::class
                    )
                )) as HandleGatewayEventResponse
            ),
        )
}
