package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.GetCachedAsset

/**
 * Builds the cached asset lookup from the cache repository and the registered Context.
 */
internal class GetCachedAssetFactory(private val registry: ServicesRegistry) : () -> GetCachedAsset {
    /**
     * Creates a new GetCachedAsset on each call. Whether its dependencies are shared depends on
     * how they are registered.
     */
    override fun invoke(): GetCachedAsset {
        // Context is resolved from the registry rather than read directly from ClientProperties.
        return GetCachedAsset(
            registry.resolveService(ServiceKey("", CacheRepository::class)),
            registry.resolveService(ServiceKey("", Context::class))
        )
    }
}
