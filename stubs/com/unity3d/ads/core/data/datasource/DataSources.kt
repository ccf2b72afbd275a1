// Stand-in for the Unity Ads runtime's data sources (com.unity3d.ads.core.data.datasource) that the DI factories name.
package com.unity3d.ads.core.data.datasource

import androidx.datastore.core.DataStore

class ByteStringDataSource(val dataStore: DataStore<ByteArray>)
class UniversalRequestDataSource
class WebviewConfigurationDataSource
