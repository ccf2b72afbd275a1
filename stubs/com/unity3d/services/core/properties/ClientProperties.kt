// Stand-in for the Unity Ads runtime's com.unity3d.services.core.properties.ClientProperties: holds the app's context.
package com.unity3d.services.core.properties

import android.content.Context

object ClientProperties {
    private lateinit var applicationContext: Context

    /**
     * Reading this before any set throws in this stub, unlike Unity Ads, which gives null.
     */
    fun getApplicationContext(): Context = applicationContext

    fun setApplicationContext(context: Context) {
        applicationContext = context
    }
}
