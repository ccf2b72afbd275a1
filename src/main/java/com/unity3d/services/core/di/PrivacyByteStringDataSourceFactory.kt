package com.unity3d.services.core.di

import androidx.datastore.core.DataStore
import com.unity3d.ads.core.data.datasource.ByteStringDataSource

/**
 * The one-argument privacyDataStore overload wraps the existing "privacy.pb" DataStore; the
 * two-argument overload in PrivacyDataStoreFactory is what builds that DataStore.
 */
internal class PrivacyByteStringDataSourceFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry,
) : Function0<ByteStringDataSource> {
    /**
     * Depends on the DataStore registered under the name "privacy.pb"; renaming that key breaks
     * this lookup.
     */
    override fun invoke(): ByteStringDataSource = moduleInstance.privacyDataStore(
				  registry.resolveService(
				    ServiceKey(
				      "privacy.pb",
				      DataStore::class
				    )
				  )
				)
}
