// Stand-in for the Unity Ads runtime's use cases (com.unity3d.ads.core.domain) that the DI factories name.
package com.unity3d.ads.core.domain

import android.content.Context
import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * These types only hold their constructor arguments and do no work in this stub, unlike the Unity
 * Ads runtime, where these use cases carry its logic.
 */
interface AwaitInitialization
interface GetAdPlayer
interface GetAsyncHeaderBiddingToken
interface GetLimitedSessionToken
interface GetOpenGLRendererInfo
interface GetRequestPolicy
interface GetSharedDataTimestamps
interface GetUniversalRequestForPayLoad
interface GetUniversalRequestSharedData
interface GetWebViewBridgeUseCase
interface HandleGatewayInitializationResponse
interface HandleGatewayUniversalResponse
interface InitializeBoldSDK
interface Load
interface TriggerInitializationCompletedRequest

class ClearCache
class ExecuteAdViewerRequest
class GetAdPlayerConfigRequest
class GetAdRequest
class GetByteStringId
class GetHeaderBiddingToken
class GetInitializationCompletedRequest
class GetInitializationRequest
class GetInitializationState
class HandleGatewayAdResponse
class SendDiagnosticEvent
class SendWebViewClientErrorDiagnostics
class Show

class AndroidGetLimitedSessionToken(
    val deviceInfoRepository: DeviceInfoRepository,
    val sessionRepository: SessionRepository,
    val mediationRepository: MediationRepository,
) : GetLimitedSessionToken
class AndroidGetOpenGLRendererInfo(val sessionRepository: SessionRepository) : GetOpenGLRendererInfo
class AndroidGetSharedDataTimestamps : GetSharedDataTimestamps
class AndroidGetUniversalRequestForPayLoad(val getUniversalRequestSharedData: GetUniversalRequestSharedData) :
    GetUniversalRequestForPayLoad
class AndroidGetUniversalRequestSharedData(
    val getSharedDataTimestamps: GetSharedDataTimestamps,
    val sessionRepository: SessionRepository,
    val deviceInfoRepository: DeviceInfoRepository,
    val getLimitedSessionToken: GetLimitedSessionToken,
    val developerConsentRepository: DeveloperConsentRepository,
) : GetUniversalRequestSharedData
class AndroidGetWebViewContainerUseCase(
    val context: Context,
    val androidWebViewClient: AndroidWebViewClient,
    val sendWebViewClientErrorDiagnostics: SendWebViewClientErrorDiagnostics,
    val mainDispatcher: CoroutineDispatcher,
    val defaultDispatcher: CoroutineDispatcher,
)
class AndroidHandleGatewayInitializationResponse(
    val transactionEventManager: TransactionEventManager,
    val triggerInitializationCompletedRequest: TriggerInitializationCompletedRequest,
    val sessionRepository: SessionRepository,
    val initScope: CoroutineScope,
) : HandleGatewayInitializationResponse
class AndroidHandleGatewayUniversalResponse(
    val sessionRepository: SessionRepository,
    val deviceInfoRepository: DeviceInfoRepository,
) : HandleGatewayUniversalResponse
class AndroidInitializeBoldSDK(
    val defaultDispatcher: CoroutineDispatcher,
    val initializeOMSDK: InitializeOMSDK,
    val getInitializationRequest: GetInitializationRequest,
    val getRequestPolicy: GetRequestPolicy,
    val clearCache: ClearCache,
    val handleGatewayInitializationResponse: HandleGatewayInitializationResponse,
    val gatewayClient: GatewayClient,
    val sessionRepository: SessionRepository,
    val eventObservers: EventObservers,
    val triggerInitializeListener: TriggerInitializeListener,
    val sendDiagnosticEvent: SendDiagnosticEvent,
    val diagnosticEventRepository: DiagnosticEventRepository,
    val storageManager: StorageManager,
    val configurationReader: ConfigurationReader,
    val sdkPropertiesManager: SDKPropertiesManager,
) : InitializeBoldSDK
class AndroidLoad(
    val defaultDispatcher: CoroutineDispatcher,
    val getAdRequest: GetAdRequest,
    val getAdPlayerConfigRequest: GetAdPlayerConfigRequest,
    val getRequestPolicy: GetRequestPolicy,
    val handleGatewayAdResponse: HandleGatewayAdResponse,
    val sessionRepository: SessionRepository,
    val gatewayClient: GatewayClient,
    val adRepository: AdRepository,
) : Load
class AndroidTriggerInitializationCompletedRequest(
    val getInitializationCompletedRequest: GetInitializationCompletedRequest,
    val getRequestPolicy: GetRequestPolicy,
    val gatewayClient: GatewayClient,
    val sendDiagnosticEvent: SendDiagnosticEvent,
) : TriggerInitializationCompletedRequest
class CommonAwaitInitialization(val sessionRepository: SessionRepository) : AwaitInitialization
class CommonGetAdPlayer(
    val deviceInfoRepository: DeviceInfoRepository,
    val sessionRepository: SessionRepository,
    val executeAdViewerRequest: ExecuteAdViewerRequest,
    val sendDiagnosticEvent: SendDiagnosticEvent,
    val defaultDispatcher: CoroutineDispatcher,
    val adPlayerScope: AdPlayerScope,
    val openMeasurementRepository: OpenMeasurementRepository,
) : GetAdPlayer
class CommonGetWebViewBridgeUseCase(val defaultDispatcher: CoroutineDispatcher) : GetWebViewBridgeUseCase
class CommonInitAwaitingGetHeaderBiddingToken(
    val getHeaderBiddingToken: GetHeaderBiddingToken,
    val sendDiagnosticEvent: SendDiagnosticEvent,
    val getInitializationState: GetInitializationState,
    val awaitInitialization: AwaitInitialization,
    val sessionRepository: SessionRepository,
) : GetAsyncHeaderBiddingToken
class GetCachedAsset(val cacheRepository: CacheRepository, val context: Context)
class GetInitRequestPolicy(val sessionRepository: SessionRepository) : GetRequestPolicy
class GetLatestWebViewConfiguration(val webviewConfigurationDataSource: WebviewConfigurationDataSource)
class GetOperativeEventRequestPolicy(val sessionRepository: SessionRepository) : GetRequestPolicy
class GetOtherRequestPolicy(val sessionRepository: SessionRepository) : GetRequestPolicy
class GetPrivacyUpdateRequest(val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad)
class LegacyShowUseCase(
    val main: CoroutineDispatcher,
    val show: Show,
    val adRepository: AdRepository,
    val sendDiagnosticEvent: SendDiagnosticEvent,
    val sendOperativeEventApi: GetOperativeEventApi,
    val getInitializationState: GetInitializationState,
    val sessionRepository: SessionRepository,
)
class SendPrivacyUpdateRequest(
    val getPrivacyUpdateRequest: GetPrivacyUpdateRequest,
    val getRequestPolicy: GetRequestPolicy,
    val gatewayClient: GatewayClient,
)
class TriggerInitializeListener(val dispatcher: CoroutineDispatcher)
