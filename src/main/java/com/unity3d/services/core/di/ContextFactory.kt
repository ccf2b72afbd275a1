package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.services.core.properties.ClientProperties

/**
 * Supplies the application context held by ClientProperties; needs no registry lookups.
 */
internal object ContextFactory : () -> Context {
    /**
     * Reads ClientProperties on every call; nothing is cached in this factory.
     */
    override fun invoke(): Context {
        return ClientProperties.getApplicationContext()
    }
}
