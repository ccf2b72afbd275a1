// Stand-in for the Unity Ads runtime's com.unity3d.services.core.domain.ISDKDispatchers: the SDK's dispatchers.
package com.unity3d.services.core.domain

import kotlinx.coroutines.CoroutineDispatcher

interface ISDKDispatchers {
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
    val main: CoroutineDispatcher
}
