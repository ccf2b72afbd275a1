// Stand-in for the Unity Ads runtime's managers (com.unity3d.ads.core.data.manager) that the DI factories name.
package com.unity3d.ads.core.data.manager

class SDKPropertiesManager
class StorageManager
class TransactionEventManager
