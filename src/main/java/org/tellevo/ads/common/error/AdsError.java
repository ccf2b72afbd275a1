package org.tellevo.ads.common.error;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.Objects;

/**
 * Error value passed to callers: a numeric code plus an optional message. Codes used by the
 * factories below run from 100 to 118; 110 is shared by two factories.
 */
public class AdsError {
    private final int errorCode;
    @Nullable
    private final String errorMessage;

    /**
     * The message may be null. equals, hashCode and toString all accept that, and toString prints
     * "null".
     */
    public AdsError(int errorCode, @Nullable String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @NonNull
    public static AdsError createAppIdInvalidError() {
        return new AdsError(103, "SDK App Id Invalid Configuration");
    }

    @NonNull
    public static AdsError createSdkInitializeFailError() {
        return new AdsError(104, "SDK Initialize Failed");
    }

    @NonNull
    public static AdsError createSdkInitializeFailError(@NonNull String initializeErrorMessage) {
        return new AdsError(104, "SDK Initialize Failed: " + initializeErrorMessage);
    }

    @NonNull
    public static AdsError createActivityError() {
        return new AdsError(111, "Activity Error");
    }

    @NonNull
    public static AdsError createAdContainerViewError() {
        return new AdsError(107, "Ad Container View Is Null");
    }

    @NonNull
    public static AdsError createAdExpiredError() {
        return new AdsError(114, "Ad Expired");
    }

    @NonNull
    public static AdsError createAdLoadTimeoutError() {
        return new AdsError(118, "Ad Load Timeout");
    }

    @NonNull
    public static AdsError createAdNotFillError() {
        return new AdsError(115, "Ad Not Fill");
    }

    @NonNull
    public static AdsError createAdNotReadyDisplayError() {
        return new AdsError(113, "Ad Not Ready For Display");
    }

    @NonNull
    public static AdsError createAdNotReadyError() {
        return new AdsError(112, "Ad Not Ready");
    }

    @NonNull
    public static AdsError createAdRenderError() {
        return new AdsError(117, "Ad Render Error");
    }

    @NonNull
    public static AdsError createAdTagUrlError() {
        return new AdsError(109, "Ad Tag Url Is Empty");
    }

    @NonNull
    public static AdsError createAdUnitIdError() {
        return new AdsError(106, "Ad Unit Id Has Error");
    }

    @NonNull
    public static AdsError createContextError() {
        return new AdsError(110, "Context Error");
    }

    @NonNull
    public static AdsError createGoogleAdError(String googleAdErrorMessage) {
        return new AdsError(110, googleAdErrorMessage);
    }

    @NonNull
    public static AdsError createInternalError() {
        return new AdsError(100, "Internal Error");
    }

    @NonNull
    public static AdsError createMediaPlayerError() {
        return new AdsError(108, "Media Player Error");
    }

    @NonNull
    public static AdsError createNativeAdViewError() {
        return new AdsError(116, "Create Ad View Error");
    }

    @NonNull
    public static AdsError createNoAdsError() {
        return new AdsError(102,
                "Unable to find Google Ads Dependency. Please add \"com.google.android.gms:play-services-ads:x:x:x\" dependency into build.gradle.");
    }

    @NonNull
    public static AdsError createNoAppIdError(@Nullable String metaDataName, @NonNull String sdkClassName) {
        String message = TextUtils.isEmpty(metaDataName)
                ? String.format("Unable to find SDK App Id. Please Call %s.getInstance(context, \"appId\").initialize(listener).",
                sdkClassName)
                : String.format("Unable to find SDK App Id. Please add meta-data android:name=\"%s\" android:value=\"YOUR_SDK_APP_ID_HERE\" into AndroidManifest.xml. Or Please Call %s.getInstance(context, \"appId\").initialize().",
                metaDataName, sdkClassName);
        return new AdsError(101, message);
    }

    @NonNull
    public static AdsError createSdkNotInitializeError() {
        return new AdsError(105, "SDK Initialization Not Completed. Please complete initialization first");
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdsError)) return false;
        AdsError error = (AdsError) o;
        return errorCode == error.errorCode && Objects.equals(errorMessage, error.errorMessage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(errorCode, errorMessage);
    }

    @Override
    public @NonNull String toString() {
        // Locale.ENGLISH keeps the %d digits in ASCII whatever the device locale is.
        return String.format(Locale.ENGLISH, "Error{code:%d, message:%s}", errorCode, errorMessage);
    }
}
