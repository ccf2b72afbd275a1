package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.AndroidGetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionData

/**
 * Binds the GetTransactionData interface to AndroidGetTransactionData. The implementation's only
 * dependency is GetByteStringId, resolved under the empty name.
 */
internal class GetTransactionDataFactory(
    private val registry: ServicesRegistry
) : Function0<GetTransactionData> {
    /**
     * Uses a named argument and an explicit cast. GetOperativeEventRequestFactory also resolves
     * GetByteStringId under this same unnamed key.
     */
    override fun invoke(): GetTransactionData =
        AndroidGetTransactionData(
            getByteStringId = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GetByteStringId::class
                    )
                )) as GetByteStringId
            ),
        )
}
