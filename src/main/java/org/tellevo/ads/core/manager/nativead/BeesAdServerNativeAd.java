package org.tellevo.ads.core.manager.nativead;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.tellevo.ads.core.internal.ServerNativeAd;

/**
 * The ad server's native ad. Its views go straight into the parent; a click on one of them is the
 * ad's click, and the parent's first time on screen its impression.
 */
public class BeesAdServerNativeAd extends BeesNativeAd {
    private final ServerNativeAd serverAd;
    private boolean destroyed;

    public BeesAdServerNativeAd(ServerNativeAd serverAd, Builder builder) {
        super(builder);
        this.serverAd = serverAd;
    }

    @Override
    public boolean registerViewForInteraction(ViewGroup container, List<View> clickableViews) {
        if (destroyed) {
            return false;
        }
        bindAssets(clickableViews);
        for (View view : clickableViews) {
            // Every clickable view reports the same click. Any click listener a view had before is
            // replaced.
            view.setOnClickListener(v -> serverAd.performClick(v.getContext()));
        }
        // The impression is recorded now if the parent is already on screen, otherwise on its
        // first attach. The listener removes itself, so a later re-attach adds nothing.
        if (container.isAttachedToWindow()) {
            serverAd.recordImpression();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    serverAd.recordImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return true;
    }

    @Override
    public ViewGroup getAdContainer() {
        // Null: the views are rendered straight into the parent, with no wrapper.
        return null;
    }

    @Override
    public void destroy() {
        // The flag makes later registration fail. Dropping the callback stops click and impression
        // reports.
        destroyed = true;
        serverAd.destroy();
    }
}
