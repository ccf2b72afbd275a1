// Stand-in for the Unity Ads runtime's initialization states (com.unity3d.services.core.domain.task) that the DI factories name.
package com.unity3d.services.core.domain.task

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.network.core.HttpClient

class InitializeStateCreate(val dispatchers: ISDKDispatchers)
class InitializeStateError(val dispatchers: ISDKDispatchers)
class InitializeStateLoadCache(val dispatchers: ISDKDispatchers)
class InitializeStateLoadWeb(
    val dispatchers: ISDKDispatchers,
    val initializeStateNetworkError: InitializeStateNetworkError,
    val httpClient: HttpClient,
)
class InitializeStateNetworkError
class InitializeStateReset(val dispatchers: ISDKDispatchers)
