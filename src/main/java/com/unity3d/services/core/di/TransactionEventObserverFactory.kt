package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Factory for TransactionEventObserver, which takes the most named lookups in this group.
 */
internal class TransactionEventObserverFactory(
    private val registry: ServicesRegistry
) : Function0<TransactionEventObserver> {
    /**
     * The policy uses "other_req" and the dispatcher uses "default_dispatcher". The data source is
     * the ByteStringDataSource registered as "iap_transaction.pb". Each of these names must match
     * its registration exactly, because several bindings share the same types. A mismatch either
     * fails resolution or silently selects another instance.
     */
    override fun invoke(): TransactionEventObserver =
        TransactionEventObserver(
            getUniversalRequestForPayLoad = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GetUniversalRequestForPayLoad::class
                    )
                )) as GetUniversalRequestForPayLoad
            ),
            defaultDispatcher = (
                (registry.resolveService(
                    ServiceKey(
                        name = "default_dispatcher",
                        type = CoroutineDispatcher::class
                    )
                )) as CoroutineDispatcher
            ),
            transactionEventRepository = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = TransactionEventRepository::class
                    )
                )) as TransactionEventRepository
            ),
            gatewayClient = (
                (registry.resolveService(
                    ServiceKey(
                        name = "",
                        type = GatewayClient::class
                    )
                )) as GatewayClient
            ),
            getRequestPolicy = (
                (registry.resolveService(
                    ServiceKey(
                        name = "other_req",
                        type = GetRequestPolicy::class
                    )
                )) as GetRequestPolicy
            ),
            transactionDataSource = (
                (registry.resolveService(
                    ServiceKey(
                        name = "iap_transaction.pb",
                        type = ByteStringDataSource::class
                    )
                )) as ByteStringDataSource
            ),
        )
}
