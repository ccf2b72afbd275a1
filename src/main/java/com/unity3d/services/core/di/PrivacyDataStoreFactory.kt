package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Factory for the privacy DataStore; the module instance does the building, the registry only
 * supplies its dependencies.
 */
internal class PrivacyDataStoreFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry,
) : Function0<DataStore<*>> {
    /**
     * Builds the privacy DataStore from the Context registered under the empty name and the
     * dispatcher named "io_dispatcher"; a wrong name resolves a different dispatcher or none.
     */
    override fun invoke(): DataStore<*> = moduleInstance.privacyDataStore(
				  registry.resolveService(
				    ServiceKey("", Context::class)
				  ),
				  registry.resolveService(
				    ServiceKey(
				      "io_dispatcher", CoroutineDispatcher::class
				    )
				  )
				)
}
