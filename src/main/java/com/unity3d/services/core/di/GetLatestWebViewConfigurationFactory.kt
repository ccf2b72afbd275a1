package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration

/**
 * Builds the latest WebView configuration use case over its configuration data source.
 */
internal class GetLatestWebViewConfigurationFactory(private val registry: ServicesRegistry) : () -> GetLatestWebViewConfiguration {
    /**
     * Creates a new GetLatestWebViewConfiguration per invoke, wrapping whatever the registry
     * returns for the unnamed WebviewConfigurationDataSource key.
     */
    override fun invoke(): GetLatestWebViewConfiguration {
        // The data source must be registered under the empty qualifier.
        return GetLatestWebViewConfiguration(
            registry.resolveService(ServiceKey("", WebviewConfigurationDataSource::class))
        )
    }
}
