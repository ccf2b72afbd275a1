package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Factory for GetAdPlayer. Six of the seven keys use the empty name. Only the dispatcher is named,
 * so renaming the "default_dispatcher" binding breaks that lookup alone. Arguments are evaluated
 * left to right, so a failing lookup stops every later one.
 */
internal class GetAdPlayerFactory(
    private val registry: ServicesRegistry,
) : Function0<GetAdPlayer> {
    /**
     * Exposes CommonGetAdPlayer as GetAdPlayer from seven dependencies, including the
     * "default_dispatcher" dispatcher and the AdPlayerScope from AdPlayerScopeFactory. Keep the order
     * matching the constructor.
     */
    override fun invoke(): GetAdPlayer = CommonGetAdPlayer(
				  registry.resolveService(
				    ServiceKey(
				      "",
				      DeviceInfoRepository::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "",
				      SessionRepository::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "", ExecuteAdViewerRequest::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "", SendDiagnosticEvent::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey("default_dispatcher", CoroutineDispatcher::class)
				  ),
				  registry.resolveService(
				    ServiceKey("", AdPlayerScope::class)
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "", OpenMeasurementRepository::class
				    )
				  )
				)
}
