package com.tradplus.ads;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPError;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Plays the mediation host in tests: creates adapters by class name, hands them the context, activity and listeners, and records each callback. */
public class TestHost {
    public final List<String> events = new ArrayList<>();
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public TPBaseAd ad;
    public TPError error;
    public Map<String, Object> bid;
    /** The host's load, show and bid listener in one; each call is recorded by its method name. */
    public final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{TPLoadAdapterListener.class, TPShowAdapterListener.class, TPBaseAdapter.OnC2STokenListener.class},
            (proxy, method, args) -> {
                // Object methods are answered here so they are not recorded and never touch args.
                // equals is identity, hashCode is 0 and toString is "host".
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "host";
                }
                events.add(method.getName());
                // Only the first argument is inspected, and each value replaces the last one of
                // its type.
                Object arg = args == null ? null : args[0];
                if (arg instanceof TPBaseAd) ad = (TPBaseAd) arg;
                if (arg instanceof TPError) error = (TPError) arg;
                if (arg instanceof Map) bid = (Map<String, Object>) arg;
                return null;
            });

    public TestHost() {
        // Set in the constructor, so the context and activity are in place before adapter()
        // creates any adapter.
        GlobalTradPlus.getInstance().setContext(activity);
        GlobalTradPlus.getInstance().setActivity(activity);
    }

    @SuppressWarnings("unchecked")
    public <T extends TPBaseAdapter> T adapter(String className) throws Exception {
        T adapter = (T) Class.forName(className).getDeclaredConstructor().newInstance();
        // One proxy serves both listeners, so load and show callbacks land in one list in call
        // order.
        adapter.setAdapterListener((TPLoadAdapterListener) listener);
        adapter.setShowListener((TPShowAdapterListener) listener);
        return adapter;
    }

    public TPShowAdapterListener showListener() {
        return (TPShowAdapterListener) listener;
    }

    public TPBaseAdapter.OnC2STokenListener bidListener() {
        return (TPBaseAdapter.OnC2STokenListener) listener;
    }

    /** Runs what is due on the main looper, and with a duration what comes due within it. */
    public void idle(Duration... within) {
        // idleFor advances the clock and runs what falls due. The idle after it runs what those
        // tasks posted for now.
        if (within.length > 0) {
            shadowOf(getMainLooper()).idleFor(within[0]);
        }
        shadowOf(getMainLooper()).idle();
    }
}
