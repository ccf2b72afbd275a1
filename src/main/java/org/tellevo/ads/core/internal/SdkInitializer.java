package org.tellevo.ads.core.internal;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.ICacheService;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.common.service.IDeviceInfoService;
import org.tellevo.ads.common.service.IEventService;
import org.tellevo.ads.common.service.IPrebidService;
import org.tellevo.ads.common.service.IPrivacyService;
import org.tellevo.ads.common.service.IRequestService;
import org.tellevo.ads.common.task.TaskManager;
import org.tellevo.ads.common.utils.SpManager;
import org.tellevo.ads.common.utils.StringUtils;
import org.tellevo.ads.core.AdsSdkSettings;
import org.tellevo.ads.core.AdsUtils;
import org.tellevo.ads.core.listener.OnInitializationListener;

/**
 * Drives one-time SDK startup. State moves from default to initializing to initialized, and
 * listeners that arrive meanwhile are queued until the outcome is known.
 */
public class SdkInitializer {
    private static final int INIT_STATE_DEFAULT = 0;
    private static final int INIT_STATE_INITIALIZING = 1;
    private static final int INIT_STATE_INITIALIZED = 2;

    /**
     * The lock is static, so it is shared by every instance. It guards reads of initState and the
     * write in onInitSuccess.
     */
    private static final Object initLock = new Object();
    private final List<OnInitializationListener> pendingListeners = new ArrayList<>();

    private final Context appContext;

    private AdsSdkSettings settings;

    private int initState = INIT_STATE_DEFAULT;

    public SdkInitializer(Context context) {
        // Only the application context is kept, so no activity is held past its lifetime.
        this.appContext = context.getApplicationContext();
        ModuleManager.getInstance().setAppContext(context.getApplicationContext());
    }

    /**
     * Return true if the SDK is initialized.
     */
    public boolean isInitialized() {
        synchronized (initLock) {
            return initState == INIT_STATE_INITIALIZED;
        }
    }

    /**
     * Return SDK init state.
     */
    private int getInitState() {
        synchronized (initLock) {
            return initState;
        }
    }

    /**
     * Initialize the SDK. Synchronized with the notification of the outcome, so two first calls
     * start one initialization and no listener is added while the queued ones are notified.
     */
    public synchronized void initialize(AdsSdkSettings settings, OnInitializationListener listener) {
        // Once initialized, a late caller gets success posted to the main thread straight away and
        // no work is repeated.
        if (getInitState() == INIT_STATE_INITIALIZED) {
            if (listener != null) {
                TaskManager.getInstance().runMainThread(() -> listener.onInitializeSuccess());
            }
            return;
        }

        // A call made while initialization runs only queues its listener, which is notified with
        // the first caller's outcome. The settings passed with it are ignored.
        if (getInitState() == INIT_STATE_INITIALIZING) {
            pendingListeners.add(listener);
            return;
        }

        initState = INIT_STATE_INITIALIZING;
        this.settings = settings;

        // init log
        AdsLog.setDebug(AdsUtils.readVerboseLoggingEnabled() || settings.isLoggingEnabled());
        AdsLog.setEnableLog(AdsUtils.readInfoLoggingEnabled(appContext.getPackageName()));

        AdsLog.v("Initializing %s SDK...", this.settings.getApiName());
        AdsLog.v("SDK Version: " + this.settings.getVersion());

        // A null listener is queued here too. The notify loops skip null entries.
        pendingListeners.add(listener);

        // Service setup and network config run off the main thread. Listener callbacks are posted
        // back to the main thread.
        TaskManager.getInstance().runWorkThread(() -> initSdk(settings));
    }

    /**
     * Enables or disables logging once the SDK is initialized.
     */
    public void setLoggingEnabled(boolean enabled) {
        if (this.isInitialized()) {
            IConfigService configService = ModuleManager.getInstance().getService(IConfigService.class);
            if (configService != null) {
                configService.setLoggingEnabled(enabled);
            }
        }
    }

    /**
     * Enables or disables the debugger once the SDK is initialized.
     */
    public void setDebuggerEnabled(boolean enabled) {
        if (this.isInitialized()) {
            IConfigService configService = ModuleManager.getInstance().getService(IConfigService.class);
            if (configService != null) {
                configService.setDebuggerEnabled(enabled);
            }
        }
    }

    /**
     * Application AppId
     */
    public String getAppId() {
        // Before initialization, or without a config service, this returns an empty string rather
        // than null.
        if (this.isInitialized()) {
            IConfigService configService = ModuleManager.getInstance().getService(IConfigService.class);
            if (configService != null) {
                return configService.getAppId();
            }
        }
        return "";
    }

    /**
     * Mutes or un-mutes ads once the SDK is initialized.
     */
    public void setAdMuted(boolean muted) {
        if (this.isInitialized()) {
            IConfigService configService = ModuleManager.getInstance().getService(IConfigService.class);
            if (configService != null) {
                configService.setAdMuted(muted);
            }
        }
    }

    /**
     * Returns the settings used to initialize the SDK.
     */
    public AdsSdkSettings getSettings() {
        // Never returns null. Before initialize it returns a fresh default settings object that is
        // not stored.
        return settings == null ? new AdsSdkSettings() : settings;
    }

    /**
     * Initialize the SDK.
     */
    private void initSdk(AdsSdkSettings sdkSettings) {
        // init service
        try {
            initServices(appContext, sdkSettings.getAppId());
        } catch (Exception e) {
            // A blank exception message falls back to the generic init-failure error.
            if (StringUtils.isBlank(e.getLocalizedMessage())) {
                postInitFailed(AdsError.createSdkInitializeFailError());
            } else {
                postInitFailed(AdsError.createSdkInitializeFailError(e.getLocalizedMessage()));
            }
            return;
        }

        // init Ad Manager SDK; without its library the failure is already posted
        if (!initAdManager(appContext)) {
            return;
        }

        // init Ad Runtime
        initRuntimeOnMain(appContext);

        // init remote config
        initConfig(sdkSettings);
    }

    private void initRuntimeOnMain(Context context) {
        // The runtime is started on the main thread while the rest of initSdk continues on the
        // worker thread.
        TaskManager.getInstance().runMainThread(() -> initAdsRuntime(context));
    }

    private static void initAdsRuntime(Context context) {
        AdsSdkHolder.getInstance().initRuntime(context);
    }

    private boolean initAdManager(Context context) {
        AdsLog.i("Start Initializing Ad Manager...");
        try {
            // Add privacy settings
            applyPrivacySettings(context);

            // init Manager Ad SDK
            MobileAds.disableMediationAdapterInitialization(context);
            MobileAds.initialize(context);

            // config mute ads
            IConfigService configService = ModuleManager.getInstance().getService(IConfigService.class);
            if (configService != null) {
                // Ads are muted only if settings exist and ask for it. Otherwise they are
                // explicitly unmuted.
                configService.setAdMuted(settings != null && settings.isMuted());
            }
            return true;
        } catch (NoClassDefFoundError e) {
            AdsError error = AdsError.createNoAdsError();
            AdsLog.e(error.getErrorMessage());
            postInitFailed(error);
            return false;
        }
    }

    private void initConfig(AdsSdkSettings sdkSettings) {
        AdsLog.i("Start Initializing Configuration...");
        IConfigService configService = ModuleManager.getInstance().getService(IConfigService.class);
        // A missing config service, or a blank app key or API name, fails initialization without
        // any network request.
        if (configService == null || !StringUtils.isNotBlank(sdkSettings.getAppKey()) || !StringUtils.isNotBlank(sdkSettings.getApiName())) {
            postInitFailed(AdsError.createSdkInitializeFailError());
            return;
        }
        configService.requestRemoteConfig(sdkSettings.getAppKey(), sdkSettings.getApiName(), new IConfigService.ConfigCallback() {
            @Override
            public void onSuccess() {
                AdsLog.i("Initializing Configuration Success...");
                // This is the only path that moves the state to initialized.
                postInitSuccess();
            }

            @Override
            public void onFailure(AdsError error) {
                AdsLog.i("Initializing Configuration Failure: %s", error.getErrorMessage());
                postInitFailed(error);
            }
        });
    }

    private void initServices(Context context, String appId) {
        AdsLog.i("Start Initializing Service...");
        IConfigService configService = ModuleManager.getInstance().getService(IConfigService.class);
        ICacheService cacheService = ModuleManager.getInstance().getService(ICacheService.class);
        IDeviceInfoService deviceInfoService = ModuleManager.getInstance().getService(IDeviceInfoService.class);
        IRequestService requestService = ModuleManager.getInstance().getService(IRequestService.class);
        IPrivacyService privacyService = ModuleManager.getInstance().getService(IPrivacyService.class);
        IPrebidService prebidService = ModuleManager.getInstance().getService(IPrebidService.class);
        IEventService eventService = ModuleManager.getInstance().getService(IEventService.class);

        // Each service is checked just before use, so a missing one aborts setup partway, after
        // earlier services were already initialized. initSdk turns the exception into an init
        // failure.
        if (configService == null) {
            throw new NullPointerException("ConfigService is not find!");
        }
        configService.initialize(context, appId);

        if (cacheService == null) {
            throw new NullPointerException("CacheService is not find!");
        }
        cacheService.initialize(context);

        if (deviceInfoService == null) {
            throw new NullPointerException("DeviceService is not find!");
        }
        // The privacy service is passed in here before its own initialize call further down.
        deviceInfoService.initialize(context, configService, privacyService);

        if (requestService == null) {
            throw new NullPointerException("RequestService is not find!");
        }
        requestService.initialize(context);

        if (privacyService == null) {
            throw new NullPointerException("PrivacyService is not find!");
        }
        privacyService.initialize(context);

        if (prebidService == null) {
            throw new NullPointerException("PrebidService is not find!");
        }
        prebidService.initialize(context);

        if (eventService == null) {
            throw new NullPointerException("EventService is not find!");
        }
        // The event service is last because it depends on the cache, device, request and config
        // services.
        eventService.initialize(cacheService, deviceInfoService, requestService, configService);
    }

    private void postInitFailed(AdsError error) {
        TaskManager.getInstance().runMainThread(() -> onInitFailed(error));
    }

    private void postInitSuccess() {
        TaskManager.getInstance().runMainThread(this::onInitSuccess);
    }

    /**
     * Runs on the main thread. The queued listeners are taken out before they are notified, so a
     * listener may call initialize again.
     */
    private synchronized void onInitSuccess() {
        synchronized (initLock) {
            initState = INIT_STATE_INITIALIZED;
        }

        AdsLog.v("Initializing %s SDK Success!", settings == null ? "" : settings.getApiName());

        final List<OnInitializationListener> listeners = new ArrayList<>(pendingListeners);
        pendingListeners.clear();
        if (!listeners.isEmpty()) {
            for (OnInitializationListener listener : listeners) {
                if (listener != null) {
                    listener.onInitializeSuccess();
                }
            }
        }
    }

    /**
     * initState goes back to default on failure, so a later initialize call, also one from a
     * listener, tries again.
     */
    private synchronized void onInitFailed(AdsError error) {
        synchronized (initLock) {
            initState = INIT_STATE_DEFAULT;
        }

        AdsLog.v("Initializing %s SDK Failed! %s", settings == null ? "" : settings.getApiName(), error.getErrorMessage());

        final List<OnInitializationListener> listeners = new ArrayList<>(pendingListeners);
        pendingListeners.clear();
        if (!listeners.isEmpty()) {
            for (OnInitializationListener listener : listeners) {
                if (listener != null) {
                    listener.onInitializeFailed(error);
                }
            }
        }
    }

    /**
     * Sets the privacy settings for ad serving
     *
     * @param context The context to use.
     */
    private void applyPrivacySettings(Context context) {
        // Starts from the current global request configuration, so fields not set below keep their
        // existing values.
        RequestConfiguration.Builder configBuilder = MobileAds.getRequestConfiguration().toBuilder();

        // stays unspecified unless the COPPA flag has been stored
        int childDirectedTag = RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;

        if (SpManager.getInstance(context).isPrivacyCOPPASet()) {
            if (SpManager.getInstance(context).getPrivacyCOPPA()) {
                childDirectedTag = RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE;
                AdsLog.iTag("privacy", "ChildDirectedTreatment: True");
                AdsLog.iTag("privacy", "UnderAgeOfConsent: True");
            } else {
                childDirectedTag = RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE;
                AdsLog.iTag("privacy", "ChildDirectedTreatment: False");
                AdsLog.iTag("privacy", "UnderAgeOfConsent: False");
            }
        } else {
            AdsLog.iTag("privacy", "ChildDirectedTreatment: UNSPECIFIED");
            AdsLog.iTag("privacy", "UnderAgeOfConsent: UNSPECIFIED");
        }

        // the same tag value is used for both child-directed treatment and under age of consent
        configBuilder.setTagForChildDirectedTreatment(childDirectedTag);
        configBuilder.setTagForUnderAgeOfConsent(childDirectedTag);

        try {
            // The personalization state is only set on major version 23 or later. An older library
            // that lacks the enum class is caught below.
            if (MobileAds.getVersion().getMajorVersion() >= 23) {
                RequestConfiguration.PublisherPrivacyPersonalizationState personalizedAdState = RequestConfiguration.PublisherPrivacyPersonalizationState.DEFAULT;
                if (SpManager.getInstance(context).isPersonalizedAdSet()) {
                    if (SpManager.getInstance(context).getPersonalizedAd()) {
                        personalizedAdState = RequestConfiguration.PublisherPrivacyPersonalizationState.ENABLED;
                        AdsLog.iTag("privacy", "PublisherPrivacyPersonalizationState: ENABLED");
                    } else {
                        personalizedAdState = RequestConfiguration.PublisherPrivacyPersonalizationState.DISABLED;
                        AdsLog.iTag("privacy", "PublisherPrivacyPersonalizationState: DISABLED");
                    }
                } else {
                    AdsLog.iTag("privacy", "PublisherPrivacyPersonalizationState: DEFAULT");
                }
                configBuilder.setPublisherPrivacyPersonalizationState(personalizedAdState);
            }
        } catch (NoClassDefFoundError e) {
            AdsLog.e("not support set publisher privacy personalization state!");
        }

        String ratingForMaxAdContentRating = SpManager.getInstance(context).getMaxAdContentRating();
        AdsLog.iTag("privacy", "MaxAdContentRating: " + (TextUtils.isEmpty(ratingForMaxAdContentRating) ? "UNSPECIFIED" : ratingForMaxAdContentRating));
        // The stored rating is passed through as-is even when empty. It is logged as UNSPECIFIED.
        configBuilder.setMaxAdContentRating(ratingForMaxAdContentRating);

        // set privacy
        MobileAds.setRequestConfiguration(configBuilder.build());
    }
}
