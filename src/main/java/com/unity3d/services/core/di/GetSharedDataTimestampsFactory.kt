package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetSharedDataTimestamps

/**
 * Declared as an object because the timestamps use case takes no dependencies.
 */
internal object GetSharedDataTimestampsFactory : () -> GetSharedDataTimestamps {
    /**
     * Makes no lookups, so this can run before the registry holds any other binding.
     */
    override fun invoke(): GetSharedDataTimestamps {
        return AndroidGetSharedDataTimestamps()
    }
}
