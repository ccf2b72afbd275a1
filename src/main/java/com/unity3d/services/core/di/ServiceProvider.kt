package com.unity3d.services.core.di

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetAsyncHeaderBiddingToken
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetCachedAsset
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.attribution.AndroidAttribution
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest
import com.unity3d.ads.core.domain.events.GetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionRequest
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.core.domain.work.BackgroundWorker
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateCreate
import com.unity3d.services.core.domain.task.InitializeStateError
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.domain.task.InitializeStateReset
import com.unity3d.services.core.network.core.HttpClient
import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.store.StoreMonitor
import com.unity3d.services.store.StoreWebViewEventSender
import com.unity3d.services.store.core.StoreEventListenerFactory
import com.unity3d.services.store.core.StoreExceptionHandler
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * The start of the service graph: initialize() creates the registry, registers every factory under
 * the key that its consumers resolve (its declared type, and the name they use), and registers the
 * services that no factory produces.
 */
internal object ServiceProvider {
    fun initialize(): ServicesRegistry = ServicesRegistry().apply {
        val module = UnityAdsModule()

        register(Context::class, factory = InitializeFactory1)
        register(CoroutineScope::class, "transaction_scope", InitializeFactory10(module, this))
        register(CoroutineScope::class, "token_scope", InitializeFactory11(module, this))
        register(GetLimitedSessionToken::class, factory = InitializeFactory100(this))
        register(GetOpenGLRendererInfo::class, factory = InitializeFactory101(this))
        register(GetSharedDataTimestamps::class, factory = InitializeFactory102)
        register(GetUniversalRequestForPayLoad::class, factory = InitializeFactory103(this))
        register(GetUniversalRequestSharedData::class, factory = InitializeFactory104(this))
        register(GetCachedAsset::class, factory = InitializeFactory105(this))
        register(GetWebViewBridgeUseCase::class, factory = InitializeFactory106(this))
        register(GetRequestPolicy::class, "init_req", InitializeFactory107(this))
        register(GetLatestWebViewConfiguration::class, factory = InitializeFactory108(this))
        register(GetRequestPolicy::class, "operative_req", InitializeFactory109(this))
        register(GetRequestPolicy::class, "other_req", InitializeFactory110(this))
        // Ad requests follow the policy of the requests other than initialization.
        register(GetRequestPolicy::class, "ad_req", InitializeFactory110(this))
        register(GetPrivacyUpdateRequest::class, factory = InitializeFactory111(this))
        register(HandleGatewayInitializationResponse::class, factory = InitializeFactory112(this))
        register(HandleGatewayUniversalResponse::class, factory = InitializeFactory113(this))
        register(InitializeBoldSDK::class, factory = InitializeFactory114(this))
        register(CoroutineScope::class, "omid_scope", ServiceProviderInitialize1Lambda12(module, this))
        register(Job::class, "public_job", ServiceProviderInitialize1Lambda13(module, this))
        register(LegacyShowUseCase::class, factory = ServiceProviderInitialize1Lambda115(this))
        register(SendPrivacyUpdateRequest::class, factory = ServiceProviderInitialize1Lambda116(this))
        register(TriggerInitializationCompletedRequest::class, factory = ServiceProviderInitialize1Lambda117(this))
        register(TriggerInitializeListener::class, factory = ServiceProviderInitialize1Lambda118(this))
        register(DiagnosticEventObserver::class, factory = ServiceProviderInitialize1Lambda119(this))
        register(EventObservers::class, factory = ServiceProviderInitialize1Lambda120(this))
        register(GetTransactionData::class, factory = ServiceProviderInitialize1Lambda121(this))
        register(GetTransactionRequest::class, factory = ServiceProviderInitialize1Lambda122(this))
        register(GetDiagnosticEventBatchRequest::class, factory = ServiceProviderInitialize1Lambda123)
        register(GetDiagnosticEventRequest::class, factory = ServiceProviderInitialize1Lambda124(this))
        register(GetOperativeEventApi::class, factory = ServiceProviderInitialize1Lambda125(this))
        register(GetOperativeEventRequest::class, factory = ServiceProviderInitialize1Lambda126(this))
        register(HandleGatewayEventResponse::class, factory = ServiceProviderInitialize1Lambda127)
        register(OperativeEventObserver::class, factory = ServiceProviderInitialize1Lambda128(this))
        register(TransactionEventObserver::class, factory = ServiceProviderInitialize1Lambda129(this))
        register(UniversalRequestEventSender::class, factory = ServiceProviderInitialize1Lambda130(this))
        register(DataStore::class, "privacy.pb", ServiceProviderInitializeLambda15(module, this))
        register(ByteStringDataSource::class, "privacy.pb", ServiceProviderInitializeLambda16(module, this))
        register(InitializeStateCreate::class, factory = ServiceProviderInitializeLambda150(this))
        register(InitializeStateError::class, factory = ServiceProviderInitializeLambda151(this))
        register(InitializeStateLoadCache::class, factory = ServiceProviderInitializeLambda152(this))
        register(InitializeStateLoadWeb::class, factory = ServiceProviderInitializeLambda153(this))
        register(InitializeStateReset::class, factory = ServiceProviderInitializeLambda154(this))
        register(StoreMonitor::class, factory = ServiceProviderInitializeLambda155(this))
        register(StoreWebViewEventSender::class, factory = ServiceProviderInitializeLambda156(this))
        register(StoreExceptionHandler::class, factory = ServiceProviderInitializeLambda157)
        register(StoreEventListenerFactory::class, factory = ServiceProviderInitializeLambda158(this))
        register(ConfigurationReader::class, factory = ServiceProviderInitializeLambda159)
        register(AndroidAttribution::class, factory = ServiceProviderInitializeLambda160(this))
        register(AdPlayerScope::class, factory = ServiceProviderInitializeLambda161(this))
        register(AndroidWebViewClient::class, factory = ServiceProviderInitializeLambda162(this))
        register(AndroidGetWebViewContainerUseCase::class, factory = ServiceProviderInitializeLambda163(this))
        register(Load::class, factory = ServiceProviderInitializeLambda164(this))
        register(AwaitInitialization::class, factory = ServiceProviderInitializeLambda165(this))
        register(GetAsyncHeaderBiddingToken::class, factory = ServiceProviderInitializeLambda166(this))
        register(GetAdPlayer::class, factory = ServiceProviderInitializeLambda167(this))

        // What no factory produces: the dispatchers, the "sdk" handler (also fg.j0_2), the init scope
        // and the transaction data store.
        register(CoroutineDispatcher::class, "default_dispatcher") { Dispatchers.Default }
        register(CoroutineDispatcher::class, "main_dispatcher") { Dispatchers.Main }
        register(CoroutineDispatcher::class, "io_dispatcher") { Dispatchers.IO }
        register(ISDKDispatchers::class) {
            object : ISDKDispatchers {
                override val io = dispatcher("io_dispatcher")
                override val default = dispatcher("default_dispatcher")
                override val main = dispatcher("main_dispatcher")
            }
        }
        register(CoroutineExceptionHandler::class, "sdk") {
            CoroutineExceptionHandler { _, e -> Log.e("UnityAds", "Uncaught error in an SDK coroutine", e) }
        }
        register(CoroutineScope::class, "init_scope") {
            module.initCoroutineScope(
                resolveService(ServiceKey("", ISDKDispatchers::class)),
                resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
                resolveService(ServiceKey("public_job", Job::class)),
            )
        }
        register(ByteStringDataSource::class, "iap_transaction.pb") {
            ByteStringDataSource(
                module.iapTransactionDataStore(resolveService(ServiceKey("", Context::class)), dispatcher("io_dispatcher"))
            )
        }

        // The Unity Ads services that the factories take in.
        register(AdRepository::class) { AdRepository() }
        register(BackgroundWorker::class) { BackgroundWorker() }
        register(CacheRepository::class) { CacheRepository() }
        register(CampaignRepository::class) { CampaignRepository() }
        register(ClearCache::class) { ClearCache() }
        register(DeveloperConsentRepository::class) { DeveloperConsentRepository() }
        register(DeviceInfoRepository::class) { DeviceInfoRepository() }
        register(DiagnosticEventRepository::class) { DiagnosticEventRepository() }
        register(ExecuteAdViewerRequest::class) { ExecuteAdViewerRequest() }
        register(GatewayClient::class) { GatewayClient() }
        register(GetAdAssetLoader::class) { GetAdAssetLoader() }
        register(GetAdPlayerConfigRequest::class) { GetAdPlayerConfigRequest() }
        register(GetAdRequest::class) { GetAdRequest() }
        register(GetByteStringId::class) { GetByteStringId() }
        register(GetHeaderBiddingToken::class) { GetHeaderBiddingToken() }
        register(GetInitializationCompletedRequest::class) { GetInitializationCompletedRequest() }
        register(GetInitializationRequest::class) { GetInitializationRequest() }
        register(GetInitializationState::class) { GetInitializationState() }
        register(GetWebViewCacheAssetLoader::class) { GetWebViewCacheAssetLoader() }
        register(HandleGatewayAdResponse::class) { HandleGatewayAdResponse() }
        register(HttpClient::class) { HttpClient() }
        register(IEventSender::class) { object : IEventSender {} }
        register(InitializeOMSDK::class) { InitializeOMSDK() }
        register(InitializeStateNetworkError::class) { InitializeStateNetworkError() }
        register(MediationRepository::class) { MediationRepository() }
        register(OpenMeasurementRepository::class) { OpenMeasurementRepository() }
        register(OperativeEventRepository::class) { OperativeEventRepository() }
        register(SDKPropertiesManager::class) { SDKPropertiesManager() }
        register(SendDiagnosticEvent::class) { SendDiagnosticEvent() }
        register(SendWebViewClientErrorDiagnostics::class) { SendWebViewClientErrorDiagnostics() }
        register(SessionRepository::class) { SessionRepository() }
        register(Show::class) { Show() }
        register(StorageManager::class) { StorageManager() }
        register(TransactionEventManager::class) { TransactionEventManager() }
        register(TransactionEventRepository::class) { TransactionEventRepository() }
        register(UniversalRequestDataSource::class) { UniversalRequestDataSource() }
        register(WebviewConfigurationDataSource::class) { WebviewConfigurationDataSource() }
    }

    private fun <T : Any> ServicesRegistry.register(type: KClass<T>, name: String = "", factory: () -> T) =
        single(ServiceKey(name, type), factory)

    private fun ServicesRegistry.dispatcher(name: String): CoroutineDispatcher =
        resolveService(ServiceKey(name, CoroutineDispatcher::class))
}
