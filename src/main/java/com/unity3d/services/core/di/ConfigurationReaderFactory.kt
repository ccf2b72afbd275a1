package com.unity3d.services.core.di

import com.unity3d.services.core.configuration.ConfigurationReader

/**
 * As an object, every registration shares this one factory instance.
 */
internal object ConfigurationReaderFactory : Function0<ConfigurationReader> {
    /**
     * Has no dependencies, so it needs no registry reference.
     */
    override fun invoke(): ConfigurationReader = ConfigurationReader()
}
