package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Factory for LegacyShowUseCase that pulls each dependency from the registry when invoked. Each
 * lookup is cast unchecked, so a service registered under the wrong type fails with
 * ClassCastException at this call, not at registration time.
 */
internal class LegacyShowUseCaseFactory(
    private val registry: ServicesRegistry
) : Function0<LegacyShowUseCase> {
    /**
     * The dispatcher is looked up under the name "main_dispatcher", while every other dependency
     * uses the empty name. Renaming either side of that key without the other breaks resolution.
     */
    override fun invoke(): LegacyShowUseCase =
        LegacyShowUseCase(
            main = (
                (registry.resolveService(
                    ServiceKey(
                        name = "main_dispatcher",
                        type = CoroutineDispatcher::class
                    )
                )) as CoroutineDispatcher
            ),
            show = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = Show::class
                    )
                )) as Show
            ),
            adRepository = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = AdRepository::class
                    )
                )) as AdRepository
            ),
            sendDiagnosticEvent = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = SendDiagnosticEvent::class
                    )
                )) as SendDiagnosticEvent
            ),
            sendOperativeEventApi = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GetOperativeEventApi::class
                    )
                )) as GetOperativeEventApi
            ),
            getInitializationState = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GetInitializationState::class
                    )
                )) as GetInitializationState
            ),
            sessionRepository = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = SessionRepository::class
                    )
                )) as SessionRepository
            ),
        )
}
