package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidInitializeBoldSDK
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Assembles the initialization use case from fifteen dependencies; every one must be registered or
 * invoking this factory fails.
 */
internal class InitializeBoldSDKFactory(private val registry: ServicesRegistry) : () -> InitializeBoldSDK {
    /**
     * Arguments are evaluated left to right, so the dispatcher is resolved first and a failing
     * lookup stops every lookup after it. When HandleGatewayInitializationResponse and
     * EventObservers are bound to the factories in this package, resolving them also builds their
     * own dependencies. Those include the "init_scope" coroutine scope and the three event
     * observers. SessionRepository is then both a direct argument and a dependency of those nested
     * products.
     */
    override fun invoke(): InitializeBoldSDK {
        // Positional arguments must stay in constructor order, since several share interfaces and
        // a swap could compile yet wire the wrong service. The dispatcher comes from
        // "default_dispatcher" and the request policy from "init_req", the qualified key selecting
        // the init policy among the GetRequestPolicy registrations; all others use the empty
        // qualifier.
        return AndroidInitializeBoldSDK(
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("", InitializeOMSDK::class)),
            registry.resolveService(ServiceKey("", GetInitializationRequest::class)),
            registry.resolveService(ServiceKey("init_req", GetRequestPolicy::class)),
            registry.resolveService(ServiceKey("", ClearCache::class)),
            registry.resolveService(ServiceKey("", HandleGatewayInitializationResponse::class)),
            registry.resolveService(ServiceKey("", GatewayClient::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", EventObservers::class)),
            registry.resolveService(ServiceKey("", TriggerInitializeListener::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
            registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)),
            registry.resolveService(ServiceKey("", StorageManager::class)),
            registry.resolveService(ServiceKey("", ConfigurationReader::class)),
            registry.resolveService(ServiceKey("", SDKPropertiesManager::class))
        )
    }
}
