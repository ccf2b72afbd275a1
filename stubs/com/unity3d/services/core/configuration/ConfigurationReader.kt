// Stand-in for the Unity Ads runtime's com.unity3d.services.core.configuration.ConfigurationReader.
package com.unity3d.services.core.configuration

class ConfigurationReader
