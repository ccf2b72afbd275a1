// Stand-in for the Unity Ads runtime's com.unity3d.ads.core.domain.work.BackgroundWorker.
package com.unity3d.ads.core.domain.work

class BackgroundWorker
