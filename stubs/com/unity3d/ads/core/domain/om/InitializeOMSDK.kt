// Stand-in for the Unity Ads runtime's com.unity3d.ads.core.domain.om.InitializeOMSDK.
package com.unity3d.ads.core.domain.om

class InitializeOMSDK
