package com.tradplus.ads.smaato;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.tradplus.ads.base.adapter.TPLoadAdapterListener;
import com.tradplus.ads.base.adapter.TPShowAdapterListener;

import org.junit.Test;

import java.lang.reflect.Proxy;

public class SmaatoInterstitialCallbackRouterTest {

    @Test
    public void routesListenersByPlacementUntilRemoved() {
        // A process-wide singleton, so the placement is removed at the end to leave no listener
        // behind.
        SmaatoInterstitialCallbackRouter router = SmaatoInterstitialCallbackRouter.getInstance();
        TPLoadAdapterListener load = proxy(TPLoadAdapterListener.class);
        TPShowAdapterListener show = proxy(TPShowAdapterListener.class);
        router.addListener("p1", load);
        router.addShowListener("p1", show);

        assertSame(load, router.getListener("p1"));
        assertSame(show, router.getShowListener("p1"));
        assertNull(router.getListener("p2"));

        // One call drops both the load and the show listener of the placement.
        router.removeListeners("p1");
        assertNull(router.getListener("p1"));
        assertNull(router.getShowListener("p1"));
    }

    /**
     * A listener whose methods do nothing; only its identity is checked.
     */
    private static <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> null));
    }
}
