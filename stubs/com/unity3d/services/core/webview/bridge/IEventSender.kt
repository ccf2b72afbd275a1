// Stand-in for the Unity Ads runtime's com.unity3d.services.core.webview.bridge.IEventSender.
package com.unity3d.services.core.webview.bridge

interface IEventSender
