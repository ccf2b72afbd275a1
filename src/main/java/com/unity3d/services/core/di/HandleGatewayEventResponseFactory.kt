package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.AndroidHandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse

/**
 * Stateless factory that binds HandleGatewayEventResponse to AndroidHandleGatewayEventResponse.
 */
internal object HandleGatewayEventResponseFactory : Function0<HandleGatewayEventResponse> {
    /**
     * Creates a new instance on every invoke.
     */
    override fun invoke(): HandleGatewayEventResponse = AndroidHandleGatewayEventResponse()
}
