// Stand-in for the Unity Ads runtime's com.unity3d.ads.gatewayclient.GatewayClient.
package com.unity3d.ads.gatewayclient

class GatewayClient
