// Stand-in for the Unity Ads runtime's ad player classes (com.unity3d.ads.adplayer) that the DI factories name.
package com.unity3d.ads.adplayer

import com.unity3d.ads.core.domain.GetCachedAsset
import kotlinx.coroutines.CoroutineDispatcher

class AdPlayerScope(val defaultDispatcher: CoroutineDispatcher)
class AndroidWebViewClient(
    val getWebViewCacheAssetLoader: GetWebViewCacheAssetLoader,
    val getAdAssetLoader: GetAdAssetLoader,
    val getCachedAsset: GetCachedAsset,
)
class GetAdAssetLoader
class GetWebViewCacheAssetLoader
