package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonGetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Builds the WebView bridge use case on the dispatcher registered as "default_dispatcher".
 */
internal class GetWebViewBridgeUseCaseFactory(private val registry: ServicesRegistry) : () -> GetWebViewBridgeUseCase {
    /**
     * DiagnosticEventObserverFactory, GetAdPlayerFactory and InitializeBoldSDKFactory use the same
     * "default_dispatcher" key, so all four share whatever that binding supplies.
     */
    override fun invoke(): GetWebViewBridgeUseCase {
        // Another qualifier here would resolve a different dispatcher or fail.
        return CommonGetWebViewBridgeUseCase(
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class))
        )
    }
}
