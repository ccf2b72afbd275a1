package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Factory for TriggerInitializeListener.
 */
internal class TriggerInitializeListenerFactory(
    private val registry: ServicesRegistry
) : Function0<TriggerInitializeListener> {
    /**
     * Only the "main_dispatcher" binding is passed in. Resolving the default dispatcher instead
     * would compile but would run the listener on another dispatcher.
     */
    override fun invoke(): TriggerInitializeListener =
        TriggerInitializeListener(
            dispatcher = (
                (registry.resolveService(
                    ServiceKey(
                        name = "main_dispatcher",
                        type = CoroutineDispatcher::class
                    )
                )) as CoroutineDispatcher
            ),
        )
}
