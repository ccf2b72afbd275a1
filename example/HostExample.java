import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter;
import com.tradplus.ads.base.adapter.mediavideo.TPMediaVideoAdapter;
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter;
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter;
import com.tradplus.ads.base.bean.TPAdMediaInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPVideoAdPlayer;
import com.tradplus.ads.base.common.TPVideoProgressUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The mediation host's part: it creates each adapter of its waterfall by class name, as a host does, hands it a
 * context, an activity and its listeners, loads it with the entry's server and local extras (bidding first where the
 * entry says so), then shows it (or takes the banner view or the native ad) and prints each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Set by the listener proxy, which may run off the test thread, and polled by awaitLoad;
     * volatile keeps that write visible to the polling loop.
     */
    private static volatile boolean answered;
    private static final Map<String, String> ALGORIX = Map.of("appId", "alx-app", "token", "alx-token", "sid", "alx-sid");
    private static final Map<String, String> KWAI = Map.of("appId", "kwai-app", "token", "kwai-token", "name", "Kwai");
    /** Brinerix runs on the project's own SDK, whose ad server is the stand-in server; this app key turns Ad Manager on. */
    private static final Map<String, String> BRINERIX = Map.of("appId", "app-gam", "name", "Brinerix", "ad_sizebx-banner", "3");

    /** The waterfall: adapter class, server extras, local extras, and whether the host asks for a client-side bid first. */
    private static final Object[][] WATERFALL = {
            {"com.tradplus.ads.algorix.AlgorixBanner", with(ALGORIX, "placementId", "alx-banner"), Map.of("CCPA", true), false},
            {"com.tradplus.ads.algorix.AlgorixInterstitial", with(ALGORIX, "placementId", "alx-interstitial:1.8"), Map.of(), true},
            {"com.tradplus.ads.algorix.AlgorixInterstitialVideo", with(ALGORIX, "placementId", "alx-reward"), Map.of(), false},
            {"com.tradplus.ads.algorix.AlgorixNative", with(ALGORIX, "placementId", "alx-native-video"), Map.of("need_down_load_img", "true"), false},
            {"com.tradplus.ads.algorix.AlgorixBanner", with(ALGORIX, "placementId", ""), Map.of(), false},
            {"com.tradplus.ads.kwai.KwaiInterstitial", with(KWAI, "placementId", "kwai-interstitial:0.9"), Map.of("appName", "Host example", "privacy_useragree", false), true},
            {"com.tradplus.ads.kwai.KwaiInterstitialVideo", with(KWAI, "placementId", "kwai-reward"), Map.of(), false},
            {"com.tradplus.ads.brinerix.BrinerixBanner", with(BRINERIX, "placementId", "bx-banner"), Map.of("GDPR", true), false},
            {"com.tradplus.ads.brinerix.BrinerixSplash", with(BRINERIX, "placementId", "bx-splash"), Map.of(), false},
            {"com.tradplus.ads.brinerix.BrinerixMediaVideo", with(BRINERIX, "placementId", "https://ads.example/vast/instream"), Map.of(), false},
    };

    @Test
    public void runWaterfall() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so views added to
        // its content later are attached to a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalTradPlus.getInstance().setContext(activity);
        GlobalTradPlus.getInstance().setActivity(activity);
        StubServer.start();
        for (Object[] entry : WATERFALL) {
            // Each adapter is made through its public no-argument constructor; a missing class or
            // constructor throws and ends the whole run.
            TPBaseAdapter adapter = (TPBaseAdapter) Class.forName((String) entry[0]).getDeclaredConstructor().newInstance();
            String name = adapter.getClass().getSimpleName();
            // A one-slot array lets the listener lambda hand back the loaded ad; it stays null
            // when no callback passes a TPBaseAd.
            TPBaseAd[] loaded = new TPBaseAd[1];
            // Reset per entry, or the previous entry's answer would end awaitLoad at once.
            answered = false;
            // One proxy implements all three listener interfaces, so each cast below succeeds.
            Object listener = printer(name, loaded);
            adapter.setAdapterListener((TPLoadAdapterListener) listener);
            adapter.setShowListener((TPShowAdapterListener) listener);
            if (adapter instanceof TPMediaVideoAdapter) {
                ((TPMediaVideoAdapter) adapter).setVideoObject(new Player());
            }
            // Unchecked casts: WATERFALL holds Object rows, so a wrongly typed entry fails only
            // when its values are read.
            Map<String, String> server = (Map<String, String>) entry[1];
            Map<String, Object> local = (Map<String, Object>) entry[2];
            System.out.println("[" + name + "] load " + server.get("placementId"));
            // idle() runs only what the bid has already posted to the main looper; it does not
            // wait for background threads.
            if ((Boolean) entry[3]) {
                adapter.getC2SBidding(activity, local, server, (TPBaseAdapter.OnC2STokenListener) listener);
                idle();
            }
            adapter.loadCustomAd(activity, local, server);
            awaitLoad();
            // showAd is looked up by reflection so one call covers all three adapter kinds;
            // getMethod sees only public methods and throws NoSuchMethodException if there is
            // none.
            if (adapter instanceof TPInterstitialAdapter || adapter instanceof TPRewardAdapter || adapter instanceof TPSplashAdapter) {
                if (adapter.isReady()) {
                    System.out.println("[" + name + "] show");
                    adapter.getClass().getMethod("showAd").invoke(adapter);
                }
            } else if (loaded[0] != null) {
                show(loaded[0], activity, (TPShowAdapterListener) listener);
            }
            idle();
            // Moves the looper clock a minute ahead, so callbacks posted with a delay run before
            // clean().
            shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
            adapter.clean();
        }
    }

    /** A banner is put on screen and tapped; a native ad gets the app's layout, which is tapped on its title. */
    private static void show(TPBaseAd ad, Activity activity, TPShowAdapterListener listener) {
        ad.setShowListener(listener);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A banner comes as a ready view; otherwise the ad is treated as native and gets the app's
        // layout.
        if (ad.getRenderView() != null) {
            content.addView(ad.getRenderView());
            ad.getRenderView().performClick();
        } else if (ad.getCustomAdContainer() != null) {
            TextView title = new TextView(activity);
            title.setTag("tp_title");
            title.setText(ad.getTPNativeView().getTitle());
            ViewGroup container = ad.getCustomAdContainer();
            container.addView(title);
            content.addView(container);
            ad.registerClickView(container, new ArrayList<>());
            // Runs what registration posted to the main looper before the title is tapped.
            idle();
            title.performClick();
        }
    }

    /** The host's load, show and bid listener: prints each callback with its arguments. */
    private static Object printer(String name, TPBaseAd[] loaded) {
        return Proxy.newProxyInstance(HostExample.class.getClassLoader(),
                new Class<?>[]{TPLoadAdapterListener.class, TPShowAdapterListener.class, TPBaseAdapter.OnC2STokenListener.class},
                (proxy, method, args) -> {
                    // Object's own methods are answered here: equals by identity, hashCode 0, and
                    // toString the adapter name.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : name;
                    }
                    // Any method whose name starts with loadAdapterLoad counts as the load's
                    // answer and ends awaitLoad.
                    answered |= method.getName().startsWith("loadAdapterLoad");
                    // The last callback whose first argument is a TPBaseAd wins the slot.
                    if (args != null && args[0] instanceof TPBaseAd) {
                        loaded[0] = (TPBaseAd) args[0];
                    }
                    System.out.println("[" + name + "] " + method.getName() + (args == null ? "" : Arrays.toString(args)));
                    // Every listener method must return void or an object type; null returned for
                    // a primitive return type would throw.
                    return null;
                });
    }

    /** The app's player for instream ads: it plays each ad through as soon as it is asked to. */
    private static final class Player implements TPVideoAdPlayer {
        private final List<TPVideoAdPlayerCallback> callbacks = new ArrayList<>();

        public void addCallback(TPVideoAdPlayerCallback callback) { callbacks.add(callback); }
        public void removeCallback(TPVideoAdPlayerCallback callback) { callbacks.remove(callback); }
        public void loadAd(TPAdMediaInfo media, Object podInfo) { }
        public void pauseAd(TPAdMediaInfo media) { }
        public void stopAd(TPAdMediaInfo media) { }
        public void release() { }

        public void playAd(TPAdMediaInfo media) {
            // Iterates over a copy, so a callback that removes itself during playback does not
            // break the loop.
            for (TPVideoAdPlayerCallback callback : new ArrayList<>(callbacks)) {
                callback.onPlay(media);
                // Progress is reported at its end, both values 15000, before onEnded, so each ad
                // finishes in one step.
                callback.onAdProgress(media, new TPVideoProgressUpdate(15000, 15000));
                callback.onEnded(media);
            }
        }
    }

    /**
     * Map.of maps are immutable, so each entry gets a HashMap copy with its key added; the shared
     * base map never changes.
     */
    private static Map<String, String> with(Map<String, String> base, String key, String value) {
        Map<String, String> map = new java.util.HashMap<>(base);
        map.put(key, value);
        return map;
    }

    /** Waits, the main looper running, until the load is answered: the SDK's init and ad server work on their own threads. */
    private static void awaitLoad() throws InterruptedException {
        // Polls every 10 ms for at most 20 s; a load that never answers just lets the run go on.
        for (long end = System.currentTimeMillis() + 20_000; !answered && System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
        }
        // Delivers whatever the answering callback posted to the main looper.
        idle();
    }

    /**
     * Runs only tasks already due; the looper clock is not moved.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
