// Stand-in for the Unity Ads runtime's repositories (com.unity3d.ads.core.data.repository) that the DI factories name.
package com.unity3d.ads.core.data.repository

class AdRepository
class CacheRepository
class CampaignRepository
class DeveloperConsentRepository
class DeviceInfoRepository
class DiagnosticEventRepository
class MediationRepository
class OpenMeasurementRepository
class OperativeEventRepository
class SessionRepository
class TransactionEventRepository
