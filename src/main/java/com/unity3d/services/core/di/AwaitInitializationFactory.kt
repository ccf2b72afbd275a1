package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonAwaitInitialization

/**
 * Factory for AwaitInitialization whose only dependency is SessionRepository, so a change to that
 * binding's name or type must be mirrored here.
 */
internal class AwaitInitializationFactory(
    private val registry: ServicesRegistry,
) : Function0<AwaitInitialization> {
    /**
     * Exposes CommonAwaitInitialization as AwaitInitialization, backed by the unnamed
     * SessionRepository.
     */
    override fun invoke(): AwaitInitialization = CommonAwaitInitialization(
				  registry.resolveService(
				    ServiceKey(
				      "",
				      SessionRepository::class
				    )
				  )
				)
}
