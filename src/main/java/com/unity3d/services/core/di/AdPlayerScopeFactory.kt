package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Each invoke resolves the dispatcher and builds a new AdPlayerScope; nothing is cached.
 */
internal class AdPlayerScopeFactory(
    private val registry: ServicesRegistry,
) : Function0<AdPlayerScope> {
    /**
     * Uses the "default_dispatcher" CoroutineDispatcher, not the io or main one.
     */
    override fun invoke(): AdPlayerScope = AdPlayerScope(
				  registry.resolveService(
				    ServiceKey("default_dispatcher", CoroutineDispatcher::class)
				  )
				)
}
