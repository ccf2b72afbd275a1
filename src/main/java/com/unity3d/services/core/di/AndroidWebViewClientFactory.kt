package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.domain.GetCachedAsset

/**
 * Builds AndroidWebViewClient from three unnamed lookups. The arguments are positional, so
 * reordering them would give each constructor parameter a different service.
 */
internal class AndroidWebViewClientFactory(
    private val registry: ServicesRegistry,
) : Function0<AndroidWebViewClient> {
    /**
     * Order must match the constructor: web view cache loader, ad asset loader, cached asset
     * lookup, all unnamed.
     */
    override fun invoke(): AndroidWebViewClient = AndroidWebViewClient(
				  registry.resolveService(
				    ServiceKey(
				      "", GetWebViewCacheAssetLoader::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "",
				      GetAdAssetLoader::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey("", GetCachedAsset::class)
				  )
				)
}
