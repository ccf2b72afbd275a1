package org.tellevo.ads.core.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.auto.service.AutoService;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.service.IConfigService;
import org.tellevo.ads.common.service.IDeviceInfoService;
import org.tellevo.ads.common.service.IPrivacyService;
import org.tellevo.ads.common.task.TaskManager;
import org.tellevo.ads.common.utils.NetworkUtils;
import org.tellevo.ads.common.utils.SpManager;
import org.tellevo.ads.common.utils.StringUtils;

@AutoService(IDeviceInfoService.class)
public class DeviceServiceImpl implements IDeviceInfoService {

    private String userAgent;
    private String googleAdId;
    private Boolean googleAdTrackingEnabled;
    private String deviceId;
    private String packageName;
    private String appName;
    private String appVersion;
    private float deviceDensity;
    private boolean deviceIsTablet;
    private boolean deviceIsEmulator;
    private int screenWidth;
    private int screenHeight;

    /**
     * A weak reference, so this service does not keep the context alive; any use after collection
     * finds null.
     */
    private WeakReference<Context> contextRef = new WeakReference<>(null);
    private TelephonyManager telephonyManager;
    private SpManager spManager;
    private IConfigService configService;
    private IPrivacyService privacyService;

    public DeviceServiceImpl() {
    }

    private String buildUserAgent() {
        // Builds a WebView-style user agent, falling back to a synthetic one when the WebView
        // cannot provide it.
        String userAgent = "";

        try {
            Context context = this.contextRef.get();
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(userAgent) || userAgent.contains("UNAVAILABLE")) {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String deviceName;
            // Avoids repeating the maker name. For example, manufacturer "Google" with model
            // "Pixel 7" gives "Google Pixel 7", while a model "Google Pixel" is used as it is.
            if (model.startsWith(manufacturer)) {
                deviceName = capitalize(model);
            } else {
                deviceName = String.format(Locale.US, "%s %s", capitalize(manufacturer), model);
            }

            userAgent = String.format(Locale.US, "Mozilla/5.0 (Linux; U; Android %s; %s)", Build.VERSION.RELEASE, deviceName);
        }

        return userAgent;
    }

    private PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (Exception ignored) {
        }
        return null;
    }

    private String resolvePackageName(Context context) {
        return context.getPackageName();
    }

    private void initDeviceInfo(Context context) {
        loadDeviceData(context);
        // Must run after loadDeviceData, because it reads deviceId and the emulator flag.
        changeDeviceDebugger();
    }

    private void loadDeviceData(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        PackageInfo packageInfo = getPackageInfo(context);

        this.userAgent = loadUserAgent();
        this.packageName = resolvePackageName(context);
        // readAppName reads packageName, so packageName must be set on the line before.
        this.appName = readAppName(context);
        this.appVersion = readVersionName(packageInfo);
        this.deviceDensity = metrics.density;
        this.deviceIsTablet = isTablet(context);
        this.screenWidth = readRealWidth(wm);
        this.screenHeight = readRealHeight(wm);
        this.deviceIsEmulator = checkEmulator();

        //检查设备数据访问权限
        if (privacyService != null && privacyService.checkDeviceDataAccess()) {
            AdsLog.iTag("DeviceService", "Start Loading Device Id And Google Ad Id.");
            this.deviceId = loadDeviceId();
            loadGoogleAdId();
        } else {
            AdsLog.wTag("DeviceService", "Skipping Loading Device Id And Google Ad Id.");
        }
    }

    private void loadGoogleAdId() {
        // Blocks until the ID is fetched, so this must run off the main thread.
        Context context = contextRef.get();
        if (context == null) {
            AdsLog.iTag("DeviceService", "Start Load Google Id Fail: context is null.");
            return;
        }

        AdsLog.iTag("DeviceService", "Start Load Google Id...");
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();

        if (availability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                this.googleAdId = adInfo.getId();
                // Tracking is enabled when the user has not limited it.
                this.googleAdTrackingEnabled = !adInfo.isLimitAdTrackingEnabled();
                AdsLog.iTag("DeviceService", this.toString());
            } catch (Throwable throwable) {
                AdsLog.wTag("DeviceService", "Google Ad Info and LMT Load Error! Message: " + throwable.getMessage());
            }
        } else {
            AdsLog.eTag("DeviceService", "Google Play Service Is Not Available...");
        }
    }

    private String loadUserAgent() {
        // The cached value is reused across launches; a blank cache rebuilds the agent and saves
        // it.
        String tempUserAgent = spManager.getUserAgent();

        if (StringUtils.isNotBlank(tempUserAgent)) {
            return tempUserAgent;
        }

        tempUserAgent = buildUserAgent();
        spManager.saveUserAgent(tempUserAgent);

        return tempUserAgent;
    }

    @Override
    public void changeDeviceDebugger() {
        // A blank deviceId also covers the case where privacy access blocked loading.
        if (StringUtils.isBlank(deviceId)) {
            AdsLog.iTag("DeviceService", "Device Is Empty, Skipping Set Test Device.");
            return;
        }
        boolean isDebugger = configService != null && configService.isDebuggerEnabled();
        if (deviceIsEmulator() || isDebugger) {
            // The test ID is the upper-case MD5 of the device ID.
            List<String> testDeviceIds = Collections.singletonList(StringUtils.encryptMD5(deviceId).toUpperCase());
            // Built on the current configuration, so the privacy tags set at initialization stay.
            RequestConfiguration configuration = MobileAds.getRequestConfiguration()
                    .toBuilder()
                    .setTestDeviceIds(testDeviceIds)
                    .build();
            MobileAds.setRequestConfiguration(configuration);
            AdsLog.d("Set This Device Is Test Device!");
        } else {
            RequestConfiguration configuration = MobileAds.getRequestConfiguration()
                    .toBuilder()
                    .setTestDeviceIds(Collections.emptyList())
                    .build();
            MobileAds.setRequestConfiguration(configuration);
            AdsLog.d("Set This Device Is Not Test Device!");
        }
    }

    @Override
    public boolean deviceIsEmulator() {
        return deviceIsEmulator;
    }

    @Override
    public boolean deviceIsTablet() {
        return deviceIsTablet;
    }

    @Override
    @NonNull
    public String getAppName() {
        return appName;
    }

    @Override
    @NonNull
    public String getAppPackageName() {
        return packageName;
    }

    @Override
    @NonNull
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    @NonNull
    public String getCarrier() {
        if (telephonyManager != null) {
            return telephonyManager.getNetworkOperatorName();
        }
        return "";
    }

    @Override
    @NonNull
    public String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    @Override
    @NonNull
    public String getDeviceId() {
        // Any denial returns the all-zero ID, even if an ID was cached earlier.
        if (privacyService != null && !privacyService.checkDeviceDataAccess()) {
            return "0000000000000000";
        }

        if (deviceId == null) {
            deviceId = loadDeviceId();
        }
        if (StringUtils.isBlank(deviceId)) {
            return "0000000000000000";
        }
        return deviceId;
    }

    @Override
    public int getDeviceOrientation() {
        int orientation = 0;
        Context context = contextRef.get();
        if (context != null) {
            Configuration configuration = context.getResources().getConfiguration();
            if (configuration != null) {
                orientation = configuration.orientation;
            }
        }
        return orientation;
    }

    @Override
    @NonNull
    public String getGoogleAdId() {
        if (privacyService != null && !privacyService.checkDeviceDataAccess()) {
            return "00000000-0000-0000-0000-000000000000";
        }

        // Starts a synchronous load on first call; zeros stand in while no ID could be loaded.
        if (googleAdId == null) {
            loadGoogleAdId();
        }
        return googleAdId == null ? "00000000-0000-0000-0000-000000000000" : googleAdId;
    }

    @Override
    public boolean isGoogleAdTrackingEnabled() {
        if (privacyService != null && !privacyService.checkDeviceDataAccess()) {
            return false;
        }
        return googleAdTrackingEnabled != null && googleAdTrackingEnabled;
    }

    @Override
    public float getDeviceDensity() {
        return deviceDensity;
    }

    @Override
    @NonNull
    public String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    @Override
    @NonNull
    public String getMccMnc() {
        if (telephonyManager != null) {
            String operator = telephonyManager.getNetworkOperator();
            // Splits the operator code after the first three digits, for example "310260" becomes
            // "310-260". Codes of three characters or fewer give "".
            if (operator != null && !operator.isEmpty() && operator.length() > 3) {
                return operator.substring(0, 3) + "-" + operator.substring(3);
            }
        }

        return "";
    }

    @Override
    @NonNull
    public NetworkUtils.NetworkType getNetworkType() {
        Context context = contextRef.get();

        if (context != null) {
            return NetworkUtils.getNetworkType(context);
        }

        return NetworkUtils.NetworkType.NETWORK_UNKNOWN;
    }

    @Override
    @NonNull
    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    @Override
    @NonNull
    public String getOsName() {
        return "Android";
    }

    @Override
    @NonNull
    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    @NonNull
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public void initialize(@NonNull Context context, @Nullable IConfigService configService, @Nullable IPrivacyService privacyService) {
        this.contextRef = new WeakReference<>(context);
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.privacyService = privacyService;
        this.configService = configService;
        this.spManager = SpManager.getInstance(context);

        // Loading runs in the background, so getters may return defaults until this task finishes.
        TaskManager.getInstance().runWorkThread(() -> {
            initDeviceInfo(context);
        });
    }

    private String readAndroidId() {
        String id = "";
        try {
            Context context = contextRef.get().getApplicationContext();
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            //过滤这一固定的 ANDROID_ID 值
            if ("9774d56d682e549c".equals(id)) {
                id = "";
            }
            if (id == null) {
                id = "";
            }
        } catch (Exception e) {
        }

        return id;
    }

    private String generateAndroidId() {
        String androidid = readAndroidId();
        AdsLog.iTag("DeviceService", "AndroidId: %s", androidid);
        if (TextUtils.isEmpty(androidid)) {
            // A missing ID is replaced with a random 16-digit hex value, which loadDeviceId stores
            // so it stays the same across launches.
            androidid = StringUtils.getRandomHEXValue(16);
        }

        try {
            // An ID that parses as the number zero, such as "0000", is replaced with a random
            // value. Non-numeric IDs throw, and that exception is ignored.
            if (Integer.parseInt(androidid) == 0) {
                androidid = StringUtils.getRandomHEXValue(16);
            }
        } catch (Exception e) {
        }
        return androidid;
    }

    private int readRealWidth(WindowManager wm) {
        int width = 0;
        if (wm != null) {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            width = point.x;
        }
        return width;
    }

    public boolean checkEmulator() {
        return matchesAnyPrefix(Build.DEVICE, "goldfish,vbox") ||
                matchesAnyPrefix(Build.HARDWARE, "ranchu,generic,vbox") ||
                matchesAnyPrefix(Build.MANUFACTURER, "Genymotion") ||
                matchesAnyPrefix(Build.MODEL, "Android SDK built for x86");
    }

    private String readAppName(Context context) {
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            if (pi != null) {
                appName = pi.applicationInfo.loadLabel(pm).toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return appName;
    }

    private String readVersionName(PackageInfo packageInfo) {
        try {
            return packageInfo.versionName;
        } catch (Exception ex) {
        }
        return "unknown";
    }

    private boolean isTablet(Context context) {
        // A smallest width of 600dp or more counts as a tablet.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    private int readRealHeight(WindowManager wm) {
        int height = 0;
        if (wm != null) {
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            height = point.y;
        }
        return height;
    }

    private static String capitalize(String string) {
        if (string == null || string.isEmpty()) return "";
        char first = string.charAt(0);
        return Character.isUpperCase(first) ? string : Character.toUpperCase(first) + string.substring(1);
    }

    private synchronized String loadDeviceId() {
        String tempDeviceId = spManager.getAndroidId();

        if (StringUtils.isNotBlank(tempDeviceId)) {
            return tempDeviceId;
        }

        tempDeviceId = generateAndroidId();
        spManager.saveAndroidId(tempDeviceId);

        return tempDeviceId;
    }

    private boolean matchesAnyPrefix(String target, String prefixArrayString) {
        // Splits on commas plus optional spaces, so "goldfish,vbox" tests both prefixes.
        List<String> resultList = TextUtils.isEmpty(prefixArrayString) ? Collections.emptyList() : Arrays.asList(prefixArrayString.split(",\\s*"));
        for (String prefix : resultList) {
            if (target.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return "DeviceService{" +
                "userAgent='" + userAgent + '\'' +
                ", googleAdId='" + googleAdId + '\'' +
                ", googleAdTrackingEnabled=" + googleAdTrackingEnabled +
                ", deviceId='" + deviceId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceDensity=" + deviceDensity +
                ", deviceIsTablet=" + deviceIsTablet +
                ", screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                '}';
    }
}
