package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse

/**
 * Builds the handler for general gateway responses from session and device info repositories.
 */
internal class HandleGatewayUniversalResponseFactory(private val registry: ServicesRegistry) : () -> HandleGatewayUniversalResponse {
    /**
     * Both keys are shared with many factories here, so this handler sees the same repositories as
     * the initialization path when those bindings return one instance.
     */
    override fun invoke(): HandleGatewayUniversalResponse {
        // Both repositories are resolved under the empty qualifier; argument order follows the
        // constructor.
        return AndroidHandleGatewayUniversalResponse(
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class))
        )
    }
}
