package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidLoad
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Arguments are positional, so their order must follow AndroidLoad's constructor: dispatcher, ad
 * request, ad player config request, request policy, ad response handler, session repository,
 * gateway client, ad repository. The "ad_req" binding is built by GetOtherRequestPolicyFactory, so
 * ads get the same policy as other non-initialization requests.
 */
internal class LoadFactory(
    private val registry: ServicesRegistry,
) : Function0<Load> {
    /**
     * Exposes AndroidLoad as Load. The request policy comes from the key named "ad_req", so a
     * different GetRequestPolicy registered under another name is not used here. The dispatcher is
     * "default_dispatcher".
     */
    override fun invoke(): Load = AndroidLoad(
				  registry.resolveService(
				    ServiceKey("default_dispatcher", CoroutineDispatcher::class)
				  ),
				  registry.resolveService(
				    ServiceKey("", GetAdRequest::class)
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "", GetAdPlayerConfigRequest::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey("ad_req", GetRequestPolicy::class)
				  ),
				  registry.resolveService(
				    ServiceKey("", HandleGatewayAdResponse::class)
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "", SessionRepository::class
				    )
				  ),
				  registry.resolveService(
				    ServiceKey("", GatewayClient::class)
				  ),
				  registry.resolveService(
				    ServiceKey("", AdRepository::class)
				  )
				)
}
