package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The five services are resolved in constructor order on each invoke, not when the factory is
 * made. Registration only has to come before the first invoke, and every call builds a new use
 * case.
 */
internal class AndroidGetWebViewContainerUseCaseFactory(
    private val registry: ServicesRegistry,
) : Function0<AndroidGetWebViewContainerUseCase> {
    /**
     * Two CoroutineDispatcher arguments of the same type are told apart only by name,
     * "main_dispatcher" then "default_dispatcher"; swapping them compiles but changes which
     * threads run the work.
     */
    override fun invoke(): AndroidGetWebViewContainerUseCase = AndroidGetWebViewContainerUseCase(
				  registry.resolveService(
				    ServiceKey("", Context::class)
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "", AndroidWebViewClient::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "", SendWebViewClientErrorDiagnostics::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "main_dispatcher", CoroutineDispatcher::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "default_dispatcher", CoroutineDispatcher::class
				    )
				  )
				)
}
