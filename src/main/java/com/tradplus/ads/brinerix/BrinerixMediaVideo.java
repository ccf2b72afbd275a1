package com.tradplus.ads.brinerix;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.brinerix.sdk.ads.BeesMediaAd;
import com.brinerix.sdk.ads.BeesMediaAdLoader;
import com.brinerix.sdk.listener.BeesMediaAdListener;
import com.brinerix.sdk.listener.BeesMediaAdOptionsCallback;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.ads.base.adapter.mediavideo.TPMediaVideoAdapter;
import com.tradplus.ads.base.common.TPError;
import com.tradplus.ads.base.common.TPVideoAdPlayer;
import com.tradplus.ads.base.common.TPVideoPlayerListener;
import com.tradplus.ads.common.util.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.tellevo.ads.common.error.AdsError;
import org.tellevo.ads.core.AdsSdk;
import org.tellevo.ads.core.ad.media.MediaAdPlayer;
import org.tellevo.ads.core.ad.media.MediaContentProgressProvider;
import org.tellevo.ads.core.ad.media.MediaProgressUpdate;

public class BrinerixMediaVideo extends TPMediaVideoAdapter {
    private static final String TAG = "BrinerixMediaVideo";
    private BeesMediaAd mBeesMediaVideo;
    private MediaAdPlayer mVideoPlayer;
    private BeesMediaAdLoader mMediaAdLoader;
    private String networkName;
    private String id;
    private String mAdTagUrl;
    private String mLocalLanguage;
    private boolean isClicked;
    private boolean isShown;
    private Object tpVideoPlayerObj;
    private int videoProtocol;
    private int preloadStatus;
    private BrinerixMediaVideoAd mBrinerixMediaVideoAd;
    public Object mContentProgressProvider;

    /**
     * 设置视频是否静音
     */
    private Integer mVideoMute = 1;

    /**
     * 是否显示倒计时
     */
    private Integer mUICountDown = 1;
    /**
     * 超时时间
     */
    private int mLoadVideoTimeout = 8 * 1000;

    private void createAdsLoader(Context context) {
        //构造VideoAdPlayer
        if (mVideoObject instanceof TPVideoAdPlayer) {
            // The player adapter is chosen by the type of the object the app supplied; a
            // TPVideoPlayerListener cannot act as an ad display target, so loading fails straight
            // away.
            mVideoPlayer = new BrinerixPlayerAdapter((TPVideoAdPlayer) mVideoObject);
            Log.i(TAG, "pass VideoObject is TPVideoAdPlayer: ");
        } else if (mVideoObject instanceof TPVideoPlayerListener) {
            TPError tpError = new TPError("Third-party network failed to provide an ad.");
            tpError.setErrorMessage("BrineRix can't get createAdDisplayContainer\uff0cnot support");
            Log.i(TAG, "BrineRix can't get createAdDisplayContainer\uff0cnot support ");
            if (null != mLoadAdapterListener) {
                mLoadAdapterListener.loadAdapterLoadFailed(tpError);
            }
            return;
        } else {
            mVideoPlayer = new BrinerixVideoAdPlayer((VideoAdPlayer) mVideoObject);
            Log.i(TAG, "pass VideoObject is VideoAdPlayer : ");
        }
        //外部 ContentProgressProvider
        MediaContentProgressProvider provider = new MediaContentProgressProvider() {
            @NonNull
            @Override
            public MediaProgressUpdate getContentProgress() {
                // The app's provider from the local extras reports the content progress; without
                // one, the ad player's own progress stands in. Any error while reading it is
                // reported as not ready, never passed to the SDK.
                if (mVideoPlayer == null) {
                    return MediaProgressUpdate.VIDEO_TIME_NOT_READY;
                } else {
                    try {
                        if (mContentProgressProvider instanceof ContentProgressProvider) {
                            VideoProgressUpdate update = ((ContentProgressProvider) mContentProgressProvider).getContentProgress();
                            return new MediaProgressUpdate(update.getCurrentTimeMs(), update.getDurationMs());
                        }
                        MediaProgressUpdate mediaProgressUpdate = mVideoPlayer.getAdProgress();
                        return new MediaProgressUpdate(mediaProgressUpdate.getCurrentTimeMs(), mediaProgressUpdate.getDurationMs());
                    } catch (Throwable t) {
                        return MediaProgressUpdate.VIDEO_TIME_NOT_READY;
                    }
                }
            }
        };

        // Preloading is turned off only for video_protocol 2 with an ima_preload of 0;
        // preloadStatus starts at 0, so protocol 2 skips preloading unless a local extra sets
        // another value.
        boolean isPreload = true;
        /*video_protocol 为 2 且 preloadStatus 为 0 时不预加载,其他情况默认预加载*/
        if (this.preloadStatus == 0 && videoProtocol == 2) {
            isPreload = false;
        }
        Log.i(TAG, "createAdsLoader video_protocol: " + videoProtocol + ", videopreload :" + isPreload);

        // mAdTagUrl may already carry query parameters merged in by setCustomPlatForm during
        // initRequestParams.
        mMediaAdLoader = new BeesMediaAdLoader.Builder(context, mAdTagUrl)
                .setMuted(mVideoMute == 1)
                .setPreload(isPreload)
                .setLanguage(mLocalLanguage)//设置广告语言
                .setLoadTimeout(mLoadVideoTimeout)
                .setCountdown(mUICountDown == 1)//设置是否展示ui倒计时
                .setAdLabel(false)//设置是否展示 "Ad"
                .setContentProgressProvider(provider)
                .build();
        mMediaAdLoader.setAdOptionsCallback(new BeesMediaAdOptionsCallback() {
            @Override
            public void onAdsSetting(@NonNull Object o) {
                if (o instanceof ImaSdkSettings) {
                    ImaSdkSettings settings = (ImaSdkSettings) o;
                    Log.d(TAG, "ImaSdkSetting: " + settings);
                }
            }

            @Override
            public void onAdsRender(@NonNull Object o) {
                //不展示倒计时时隐藏 UI 元素
                if (o instanceof AdsRenderingSettings) {
                    AdsRenderingSettings settings = (AdsRenderingSettings) o;

                    // An empty set of UI elements hides the IMA countdown; it is only set when the
                    // countdown option is anything other than 1.
                    if (mUICountDown != 1) {
                        settings.setUiElements(new HashSet<>());
                    }

                    Log.d(TAG, "onAdsRender: " + settings);
                }
            }

            @Override
            public void onAdsRequest(@NonNull Object o) {
                if (o instanceof AdsRequest) {
                    AdsRequest request = (AdsRequest) o;
                    Log.d(TAG, "AdsRequest: " + request);
                }

            }
        });
        mMediaAdLoader.setAdEventListener(o -> {
            if (o instanceof AdEvent) {
                AdEvent adEvent = (AdEvent) o;
                if (mMediaAdLoader == null) {
                    TPError tpError = new TPError("Unspecified error.");
                    tpError.setErrorMessage("onAdLoadSuccess,but mediaAdLoader == null");
                    Log.i(TAG, "onAdLoadSuccess,but mediaAdLoader == null");
                    if (null != mLoadAdapterListener) {
                        mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                    }
                    return;
                }
                // For protocol 2 the loaded callback is sent from onAdLoadSuccess instead; this
                // check keeps the two paths from both reporting a load for the same request.
                if (adEvent.getType() == AdEvent.AdEventType.LOADED && mLoadAdapterListener != null && videoProtocol != 2) {
                    Log.i(TAG, "LOADED onAdLoadSuccess: ");
                    // mBeesMediaVideo is whatever onAdLoadSuccess last stored, and may still be
                    // null if the LOADED event arrives first.
                    mBrinerixMediaVideoAd = new BrinerixMediaVideoAd(mBeesMediaVideo, tpVideoPlayerObj);
                    mLoadAdapterListener.loadAdapterLoaded(mBrinerixMediaVideoAd);
                }
                if (onIMAEventListener != null) {
                    onIMAEventListener.onEvent(adEvent);
                }
            }
        });
        mMediaAdLoader.setAdListener(new BeesMediaAdListener() {
            @Override
            public void onAdAllCompleted() {
                //全部完成
                Log.i(TAG, "onAdAllCompleted: ");
            }

            @Override
            public void onAdClicked() {
                //点击广告
                Log.i(TAG, "onAdClicked: ");
                // Clicks are reported to the show listener only once per adapter instance, however
                // many times the SDK reports them.
                if (null != mShowListener && !isClicked) {
                    isClicked = true;
                    mShowListener.onAdClicked();
                }
            }

            @Override
            public void onAdCompleted() {
                Log.i(TAG, "onAdCompleted: ");
                // Completion is reported as both the end of the video and the closing of the ad,
                // since no separate close callback is forwarded.
                if (null != mShowListener) {
                    mShowListener.onAdVideoEnd();
                    mShowListener.onAdClosed();
                }
            }

            @Override
            public void onAdError(@NonNull AdsError error) {
                //错误
                Log.i(TAG, "onAdError: ");
                int errorCode = error.getErrorCode();
                String message = error.getErrorMessage();
                TPError tpError = new TPError("Didn't find valid adv.Show Failed");
                tpError.setErrorCode(errorCode + "");
                tpError.setErrorMessage(message);
                Log.i(TAG, "onAdDisplayFailed errorCode: " + errorCode + ", errorMessage:" + message);
                if (null != mShowListener) {
                    mShowListener.onAdVideoError(tpError);
                }
            }

            @Override
            public void onAdLoadFailed(@NonNull AdsError adsError) {
                //加载失败
                TPError tpError = new TPError("Third-party network failed to provide an ad.");
                if (adsError != null) {
                    int errorCode = adsError.getErrorCode();
                    String error = adsError.getErrorMessage();
                    tpError.setErrorCode(errorCode + "");
                    tpError.setErrorMessage(error);
                    Log.i(TAG, "onAdLoadFailed errorCode: " + errorCode + ", message: " + error);
                } else {
                    Log.i(TAG, "onAdLoadFailed: ");
                }
                if (null != mLoadAdapterListener) {
                    mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                }
            }

            @Override
            public void onAdLoadSuccess(@NonNull BeesMediaAd beesMediaVideo) {
                //加载成功
                if (beesMediaVideo == null) {
                    TPError tpError = new TPError("Unspecified error.");
                    tpError.setErrorMessage("onAdLoadSuccess,but beesMediaVideo == null");
                    Log.i(TAG, "onAdLoadSuccess,but beesMediaVideo == null");
                    if (null != mLoadAdapterListener) {
                        mLoadAdapterListener.loadAdapterLoadFailed(tpError);
                    }
                    return;
                }
                Log.i(TAG, "onAdLoadSuccess: ");
                mBeesMediaVideo = beesMediaVideo;
                if (mLoadAdapterListener != null && videoProtocol == 2) {
                    Log.i(TAG, "onAdLoadSuccess: ");
                    mBrinerixMediaVideoAd = new BrinerixMediaVideoAd(beesMediaVideo, tpVideoPlayerObj);
                    mLoadAdapterListener.loadAdapterLoaded(mBrinerixMediaVideoAd);
                }
            }

            @Override
            public void onAdPaused() {
                //暂停回调
                Log.i(TAG, "onAdPaused: ");
                if (null != mShowListener) {
                    mShowListener.onAdPause();
                }
            }

            @Override
            public void onAdProgress(long currentTimeMs, long durationMs) {
                //播放进度获取
                Log.i(TAG, "onAdProgress: ");
                if (null != mShowListener) {
                    mShowListener.onAdProgress(currentTimeMs, durationMs);
                }
            }

            @Override
            public void onAdResumed() {
                //恢复播放
                Log.i(TAG, "onAdResumed: ");
                if (null != mShowListener) {
                    mShowListener.onAdResume();
                }
            }

            @Override
            public void onAdSkipped() {
                //跳过
                Log.i(TAG, "onAdSkipped: ");
                if (null != mShowListener) {
                    mShowListener.onAdSkiped();
                }

            }

            @Override
            public void onAdStarted() {
                //显示回调
                Log.i(TAG, "onAdStarted: ");
                if (null != mShowListener) {
                    mShowListener.onAdVideoStart();
                    // onAdVideoStart fires on every start, but the impression goes out only on the
                    // first one.
                    if (!isShown) {
                        isShown = true;
                        mShowListener.onAdShown();
                    }
                }
            }

            @Override
            public void onAdTapped() {
                //广告触达
                Log.i(TAG, "onAdTapped: ");
                if (null != mShowListener) {
                    mShowListener.onAdTapped();
                }
            }

            @Override
            public void onContentPause() {
                Log.i(TAG, "onContentPause: ");
            }

            @Override
            public void onContentResume() {
                Log.i(TAG, "onContentResume: ");
            }
        });
        mMediaAdLoader.loadAd(mAdContainerView, mVideoPlayer);
    }

    /**
     * 初始化参数
     */
    private void initRequestParams(Map<String, String> serverExtras, Map<String, Object> localExtras) {
        if (serverExtras != null && serverExtras.size() > 0) {
            String placementId = serverExtras.get("placementId");
            id = serverExtras.get("id");
            networkName = serverExtras.get("name");
            mAdTagUrl = placementId;
            if (serverExtras.containsKey("video_protocol")) {
                // A video_protocol value that is not an integer throws NumberFormatException out
                // of loadCustomAd.
                videoProtocol = Integer.parseInt(serverExtras.get("video_protocol"));
            }
        }
        if (localExtras != null && localExtras.size() > 0) {
            if (localExtras.containsKey("ima_setting_language")) {
                Object language = localExtras.get("ima_setting_language");
                if (language instanceof String) {
                    mLocalLanguage = (String) language;
                    Log.i(TAG, "LocalLanguage: " + mLocalLanguage);
                }
            }
            if (localExtras.containsKey("ima_content_provider")) {
                mContentProgressProvider = localExtras.get("ima_content_provider");
                Log.i(TAG, "mContentProgressProvider: " + mContentProgressProvider);
            }

            if (localExtras.containsKey("ima_preload")) {
                Object obj = localExtras.get("ima_preload");
                if (obj instanceof Integer) {
                    preloadStatus = (Integer) obj;
                    Log.i(TAG, "preloadStatus: " + preloadStatus);
                }
            }

            if (localExtras.containsKey("video_mute")) {
                Object obj = localExtras.get("video_mute");
                if (obj instanceof Integer) {
                    mVideoMute = (Integer) obj;
                    Log.i(TAG, "VideoMute: " + (mVideoMute == 1));
                }
            }

            if (localExtras.containsKey("ima_ui_countdown")) {
                Object obj = localExtras.get("ima_ui_countdown");
                if (obj instanceof Integer) {
                    mUICountDown = (Integer) obj;
                    Log.i(TAG, "UICountDown: " + (mUICountDown == 1));
                }
            }

            if (localExtras.containsKey("ima_load_video_timeout")) {
                Object obj = localExtras.get("ima_load_video_timeout");
                if (obj instanceof Integer) {
                    int timeout = (int) obj;
                    // Zero or negative timeouts are ignored, keeping the default of 8000 ms.
                    if (timeout > 0) {
                        mLoadVideoTimeout = timeout;
                        Log.i(TAG, "LoadVideoTimeout: " + mLoadVideoTimeout);
                    }
                }
            }

            // Platform parameters are applied only when a placement id is present, since they are
            // merged into it.
            Object urlParameterObj = localExtras.get("ima_url_parameters");
            if (urlParameterObj != null && !TextUtils.isEmpty(mAdTagUrl)) {
                setCustomPlatForm(urlParameterObj, mAdTagUrl);
            }
        }
    }

    @Override
    public void loadCustomAd(Context context, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        if (mLoadAdapterListener == null) {
            return;
        }
        // Only the three supported player types get past this point; everything else fails the
        // load before any SDK setup.
        if (mVideoObject == null || !(mVideoObject instanceof TPVideoAdPlayer) && !(mVideoObject instanceof VideoAdPlayer) && !(mVideoObject instanceof TPVideoPlayerListener)) {
            TPError tpError = new TPError("Configuration Error Occurred. Please check your appID and placementIDs.");
            tpError.setErrorMessage("VideoObject not instanceof TPVideoAdPlayer");
            mLoadAdapterListener.loadAdapterLoadFailed(tpError);
            return;
        }
        tpVideoPlayerObj = mVideoObject;
        /*默认创建，特殊自定义需要自己创建*/
        if (mAdContainerView == null) {
            mAdContainerView = new FrameLayout(context);
        }
        initRequestParams(serverExtras, localExtras);
        // The emptiness check comes after initRequestParams because the placement id is read
        // there.
        if (TextUtils.isEmpty(mAdTagUrl)) {
            TPError tpError = new TPError("Configuration Error Occurred. Please check your appID and placementIDs.");
            tpError.setErrorMessage("placemntId is Empty");
            mLoadAdapterListener.loadAdapterLoadFailed(tpError);
            return;
        }
        BrinerixInitManager.getInstance().initSDK(context, localExtras, serverExtras, new TPInitMediation.InitCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "onSuccess init Brinerix SDK : ");
                // The loader is created only after the SDK reports a successful init.
                createAdsLoader(context);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (mLoadAdapterListener != null) {
                    Log.i(TAG, "loadFailed: errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                    TPError error = new TPError("Third-party network SDK failed to init");
                    error.setErrorCode(errorCode);
                    error.setErrorMessage(errorMsg);
                    mLoadAdapterListener.loadAdapterLoadFailed(error);
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Ready only once a loader exists, meaning init has succeeded, and the loader itself
        // reports readiness.
        return mMediaAdLoader != null && mMediaAdLoader.isReady();
    }

    @Override
    public String getNetworkName() {
        return networkName;
    }

    @Override
    public String getNetworkVersion() {
        return AdsSdk.VERSION;
    }

    //处理平台配置自定义
    private void setCustomPlatForm(Object platformParams, String influenceParams) {
        HashMap urlParams = new HashMap<>();
        try {

            String platFormUrl;
            // The placement id is treated as a URL: text before the first "?" is the base, text
            // after it is parsed into query pairs; a second "?" and anything after it is dropped.
            String[] arr = influenceParams.split("\\?");
            if (arr.length >= 2) {
                platFormUrl = arr[0];
                influenceParams = arr[1];
                splitUrl(influenceParams, urlParams);
            } else if (arr.length >= 1) {
                platFormUrl = arr[0];
            } else {
                platFormUrl = "";
            }

            Map platformMap = (Map) platformParams;
            // When a "platform_" entry matching this source's id exists, only that nested map is
            // merged and the top-level pairs are ignored; otherwise every top-level String value
            // is merged and non-String values are skipped.
            if (platformMap.containsKey("platform_" + id)) {
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) platformMap.get("platform_" + id)).entrySet()) {
                    String key = entry.getKey();
                    String value = (String) entry.getValue();
                    // Configured pairs overwrite query pairs already taken from the URL with
                    // the same key, so local extras win over the server placement string.
                    urlParams.put(key.trim(), value.trim());
                }
            } else {
                for (Object e : platformMap.entrySet()) {
                    Map.Entry entry = (Map.Entry) e;
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        urlParams.put(key.trim(), ((String) value).trim());
                    }
                }
            }

            // Pairs are rejoined from a HashMap, so their order in the rebuilt URL is not the
            // order they had in the original query string.
            Iterator<Map.Entry<String, Object>> iterator = urlParams.entrySet().iterator();
            String builderString = "";
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                String key = next.getKey();
                Object value = next.getValue();
                if (TextUtils.isEmpty(builderString)) {
                    builderString = key + "=" + value;
                } else {
                    builderString = builderString + "&" + key + "=" + value;
                }
                LogUtil.ownShow("splitUrl: " + builderString, "TradPlusAd");
            }
            mAdTagUrl = platFormUrl + "?" + builderString;
            Log.i(TAG, "分平台传参 setCustomPlatForm mAdTagUrl: " + mAdTagUrl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //分割url字符串
    private HashMap splitUrl(String query, HashMap params) {

        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            String pair = pairs[i];
            // A pair without "=" is stored with an empty value, and a pair like "a=b=c" keeps
            // "b=c" as its value; an empty segment stores an empty key.
            String[] keyValue = pair.split("=", 2);
            String key = "";
            String value = "";
            if (keyValue.length >= 2) {
                key = keyValue[0];
                value = keyValue[1];
            } else if (keyValue.length >= 1) {
                key = keyValue[0];
            }
            params.put(key, value);
            LogUtil.ownShow("params === " + params, "TradPlusAd");
        }
        return params;
    }
}
