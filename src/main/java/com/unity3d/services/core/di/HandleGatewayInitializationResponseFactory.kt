package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the handler for the gateway's initialization response.
 */
internal class HandleGatewayInitializationResponseFactory(private val registry: ServicesRegistry) : () -> HandleGatewayInitializationResponse {
    /**
     * The scope is the fourth argument and the only named key here, so renaming the "init_scope"
     * registration affects this lookup alone. Because arguments are evaluated left to right, the
     * scope is resolved last.
     */
    override fun invoke(): HandleGatewayInitializationResponse {
        // Takes the coroutine scope registered as "init_scope", not the transaction or token
        // scope; the transaction event manager, completion trigger and session repository use the
        // empty qualifier.
        return AndroidHandleGatewayInitializationResponse(
            registry.resolveService(ServiceKey("", TransactionEventManager::class)),
            registry.resolveService(ServiceKey("", TriggerInitializationCompletedRequest::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("init_scope", CoroutineScope::class))
        )
    }
}
