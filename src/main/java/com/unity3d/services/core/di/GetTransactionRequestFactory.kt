package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.events.CommonGetTransactionRequest
import com.unity3d.ads.core.domain.events.GetTransactionRequest

/**
 * Binds GetTransactionRequest to CommonGetTransactionRequest. A DeviceInfoRepository must be
 * registered under the empty name before this is invoked.
 */
internal class GetTransactionRequestFactory(
    private val registry: ServicesRegistry
) : Function0<GetTransactionRequest> {
    /**
     * Returns the interface type while building CommonGetTransactionRequest, so consumers depend
     * only on GetTransactionRequest. Several other factories here also use the unnamed
     * DeviceInfoRepository key.
     */
    override fun invoke(): GetTransactionRequest =
        CommonGetTransactionRequest(
            deviceInfoRepository = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = DeviceInfoRepository::class
                    )
                )) as DeviceInfoRepository
            ),
        )
}
