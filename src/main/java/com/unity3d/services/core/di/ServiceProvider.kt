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
    /**
     * Each factory is handed this registry while it is still being filled. Its dependencies are
     * looked up when it is invoked, not when it is constructed.
     */
    fun initialize(): ServicesRegistry = ServicesRegistry().apply {
        // This single module instance backs every module-built service below, including the
        // factories and the init scope and transaction store lambdas.
        val module = UnityAdsModule()

        // Registered under the empty name, which is the name that PrivacyDataStoreFactory and the
        // "iap_transaction.pb" store use to look up the Context.
        register(Context::class, factory = ContextFactory)
        // Several CoroutineScope bindings exist ("transaction_scope", "token_scope", "omid_scope",
        // "init_scope"). ServiceKey compares both name and type, so only the name tells them
        // apart.
        register(CoroutineScope::class, "transaction_scope", TransactionCoroutineScopeFactory(module, this))
        register(CoroutineScope::class, "token_scope", TokenCoroutineScopeFactory(module, this))
        register(GetLimitedSessionToken::class, factory = GetLimitedSessionTokenFactory(this))
        register(GetOpenGLRendererInfo::class, factory = GetOpenGLRendererInfoFactory(this))
        register(GetSharedDataTimestamps::class, factory = GetSharedDataTimestampsFactory)
        register(GetUniversalRequestForPayLoad::class, factory = GetUniversalRequestForPayLoadFactory(this))
        register(GetUniversalRequestSharedData::class, factory = GetUniversalRequestSharedDataFactory(this))
        register(GetCachedAsset::class, factory = GetCachedAssetFactory(this))
        register(GetWebViewBridgeUseCase::class, factory = GetWebViewBridgeUseCaseFactory(this))
        // Four GetRequestPolicy bindings differ only by name. A consumer that uses the wrong name
        // compiles, but it gets another policy.
        register(GetRequestPolicy::class, "init_req", GetInitRequestPolicyFactory(this))
        register(GetLatestWebViewConfiguration::class, factory = GetLatestWebViewConfigurationFactory(this))
        register(GetRequestPolicy::class, "operative_req", GetOperativeEventRequestPolicyFactory(this))
        // SendPrivacyUpdateRequestFactory resolves this binding.
        register(GetRequestPolicy::class, "other_req", GetOtherRequestPolicyFactory(this))
        // Ad requests follow the policy of the requests other than initialization.
        register(GetRequestPolicy::class, "ad_req", GetOtherRequestPolicyFactory(this))
        register(GetPrivacyUpdateRequest::class, factory = GetPrivacyUpdateRequestFactory(this))
        register(HandleGatewayInitializationResponse::class, factory = HandleGatewayInitializationResponseFactory(this))
        register(HandleGatewayUniversalResponse::class, factory = HandleGatewayUniversalResponseFactory(this))
        register(InitializeBoldSDK::class, factory = InitializeBoldSDKFactory(this))
        // Resolving this scope also resolves "public_job", so a DiagnosticEventRepository must be
        // resolvable at that point.
        register(CoroutineScope::class, "omid_scope", OmidCoroutineScopeFactory(module, this))
        // The init scope and the omid scope both take this Job.
        register(Job::class, "public_job", PublicApiJobFactory(module, this))
        register(LegacyShowUseCase::class, factory = LegacyShowUseCaseFactory(this))
        register(SendPrivacyUpdateRequest::class, factory = SendPrivacyUpdateRequestFactory(this))
        register(TriggerInitializationCompletedRequest::class, factory = TriggerInitializationCompletedRequestFactory(this))
        register(TriggerInitializeListener::class, factory = TriggerInitializeListenerFactory(this))
        register(DiagnosticEventObserver::class, factory = DiagnosticEventObserverFactory(this))
        register(EventObservers::class, factory = EventObserversFactory(this))
        register(GetTransactionData::class, factory = GetTransactionDataFactory(this))
        register(GetTransactionRequest::class, factory = GetTransactionRequestFactory(this))
        register(GetDiagnosticEventBatchRequest::class, factory = GetDiagnosticEventBatchRequestFactory)
        register(GetDiagnosticEventRequest::class, factory = GetDiagnosticEventRequestFactory(this))
        register(GetOperativeEventApi::class, factory = GetOperativeEventApiFactory(this))
        register(GetOperativeEventRequest::class, factory = GetOperativeEventRequestFactory(this))
        register(HandleGatewayEventResponse::class, factory = HandleGatewayEventResponseFactory)
        register(OperativeEventObserver::class, factory = OperativeEventObserverFactory(this))
        register(TransactionEventObserver::class, factory = TransactionEventObserverFactory(this))
        register(UniversalRequestEventSender::class, factory = UniversalRequestEventSenderFactory(this))
        // The same name is used again on the next line; because the key includes the type, the
        // DataStore and the ByteStringDataSource bindings do not collide.
        register(DataStore::class, "privacy.pb", PrivacyDataStoreFactory(module, this))
        register(ByteStringDataSource::class, "privacy.pb", PrivacyByteStringDataSourceFactory(module, this))
        register(InitializeStateCreate::class, factory = InitializeStateCreateFactory(this))
        register(InitializeStateError::class, factory = InitializeStateErrorFactory(this))
        register(InitializeStateLoadCache::class, factory = InitializeStateLoadCacheFactory(this))
        register(InitializeStateLoadWeb::class, factory = InitializeStateLoadWebFactory(this))
        register(InitializeStateReset::class, factory = InitializeStateResetFactory(this))
        register(StoreMonitor::class, factory = StoreMonitorFactory(this))
        register(StoreWebViewEventSender::class, factory = StoreWebViewEventSenderFactory(this))
        register(StoreExceptionHandler::class, factory = StoreExceptionHandlerFactory)
        register(StoreEventListenerFactory::class, factory = StoreEventListenerFactoryFactory(this))
        register(ConfigurationReader::class, factory = ConfigurationReaderFactory)
        register(AndroidAttribution::class, factory = AndroidAttributionFactory(this))
        register(AdPlayerScope::class, factory = AdPlayerScopeFactory(this))
        register(AndroidWebViewClient::class, factory = AndroidWebViewClientFactory(this))
        register(AndroidGetWebViewContainerUseCase::class, factory = AndroidGetWebViewContainerUseCaseFactory(this))
        // Consumers ask for the Load interface; LoadFactory supplies AndroidLoad as its
        // implementation.
        register(Load::class, factory = LoadFactory(this))
        register(AwaitInitialization::class, factory = AwaitInitializationFactory(this))
        register(GetAsyncHeaderBiddingToken::class, factory = GetAsyncHeaderBiddingTokenFactory(this))
        register(GetAdPlayer::class, factory = GetAdPlayerFactory(this))

        // What no factory produces: the dispatchers, the "sdk" handler (also fg.j0_2), the init scope
        // and the transaction data store.
        register(CoroutineDispatcher::class, "default_dispatcher") { Dispatchers.Default }
        register(CoroutineDispatcher::class, "main_dispatcher") { Dispatchers.Main }
        register(CoroutineDispatcher::class, "io_dispatcher") { Dispatchers.IO }
        // The property initializers run when this object is built, so each member holds whatever
        // the named dispatcher binding returns at that time.
        register(ISDKDispatchers::class) {
            object : ISDKDispatchers {
                override val io = dispatcher("io_dispatcher")
                override val default = dispatcher("default_dispatcher")
                override val main = dispatcher("main_dispatcher")
            }
        }
        // Coroutines whose context carries this handler send uncaught exceptions to the log under
        // the tag "UnityAds" rather than to the thread's default handler.
        register(CoroutineExceptionHandler::class, "sdk") {
            CoroutineExceptionHandler { _, e -> Log.e("UnityAds", "Uncaught error in an SDK coroutine", e) }
        }
        // Arguments are positional: dispatchers, the "sdk" handler, then the "public_job" Job.
        // Building this scope therefore also needs a DiagnosticEventRepository.
        register(CoroutineScope::class, "init_scope") {
            module.initCoroutineScope(
                resolveService(ServiceKey("", ISDKDispatchers::class)),
                resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
                resolveService(ServiceKey("public_job", Job::class)),
            )
        }
        // This store is separate from "privacy.pb" and shares only its type. It does its work on
        // the "io_dispatcher" binding.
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

    /**
     * T ties each factory's result to the registered type, so a mismatch fails to compile here,
     * unlike the unchecked casts made at lookup. The default empty name matches the ServiceKey("",
     * ...) lookups.
     */
    private fun <T : Any> ServicesRegistry.register(type: KClass<T>, name: String = "", factory: () -> T) =
        single(ServiceKey(name, type), factory)

    /**
     * Looks up a dispatcher by name alone; a name that has no CoroutineDispatcher binding does not
     * resolve.
     */
    private fun ServicesRegistry.dispatcher(name: String): CoroutineDispatcher =
        resolveService(ServiceKey(name, CoroutineDispatcher::class))
}
