package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo

/**
 * Builds the OpenGL renderer info use case, which depends on the session repository alone.
 */
internal class GetOpenGLRendererInfoFactory(private val registry: ServicesRegistry) : () -> GetOpenGLRendererInfo {
    /**
     * Creates a new instance on every invoke. The unnamed SessionRepository key is shared with
     * many other factories in this package.
     */
    override fun invoke(): GetOpenGLRendererInfo {
        // The session repository is looked up under the empty qualifier.
        return AndroidGetOpenGLRendererInfo(
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
