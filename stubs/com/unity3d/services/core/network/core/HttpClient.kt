// Stand-in for the Unity Ads runtime's com.unity3d.services.core.network.core.HttpClient.
package com.unity3d.services.core.network.core

class HttpClient
