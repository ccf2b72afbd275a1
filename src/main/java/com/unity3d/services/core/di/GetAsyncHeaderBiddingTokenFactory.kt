package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetAsyncHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.SendDiagnosticEvent

/**
 * Factory for GetAsyncHeaderBiddingToken. All five keys use the empty name, so each dependency
 * needs one unnamed registration of its type. Arguments are evaluated left to right, so a failing
 * lookup stops the later ones and no object is built.
 */
internal class GetAsyncHeaderBiddingTokenFactory(
    private val registry: ServicesRegistry,
) : Function0<GetAsyncHeaderBiddingToken> {
    /**
     * Exposes CommonInitAwaitingGetHeaderBiddingToken as GetAsyncHeaderBiddingToken. It needs the
     * AwaitInitialization from AwaitInitializationFactory, so both must be registered. Keep the five constructor
     * arguments in this order.
     */
    override fun invoke(): GetAsyncHeaderBiddingToken = CommonInitAwaitingGetHeaderBiddingToken(
				  registry.resolveService(
				    ServiceKey(
				      "",
				      GetHeaderBiddingToken::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "",
				      SendDiagnosticEvent::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "",
				      GetInitializationState::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "",
				      AwaitInitialization::class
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
