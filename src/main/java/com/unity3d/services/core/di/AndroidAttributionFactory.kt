package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.attribution.AndroidAttribution
import com.unity3d.services.core.domain.ISDKDispatchers

/**
 * A new AndroidAttribution per invoke. Its dependencies are resolved from the registry at that
 * moment, so they must be registered before the first invoke.
 */
internal class AndroidAttributionFactory(
    private val registry: ServicesRegistry,
) : Function0<AndroidAttribution> {
    /**
     * Argument order is Context, ISDKDispatchers, SessionRepository, all unnamed; swapping two
     * with the same type would still compile, so keep the order.
     */
    override fun invoke(): AndroidAttribution = AndroidAttribution(
				  registry.resolveService(
				    ServiceKey(
				      "", Context::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "",
				      ISDKDispatchers::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "",
				      SessionRepository::class
				    )
				  )
				)
}
