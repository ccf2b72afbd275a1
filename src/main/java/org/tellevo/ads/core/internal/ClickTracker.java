package org.tellevo.ads.core.internal;

import android.content.Context;

import org.tellevo.ads.common.log.AdsLog;

/**
 * Fires one click-tracking request per start call.
 */
public class ClickTracker {
    private final String clickUrl;
    private final Context appContext;
    /**
     * Each start builds a new tracker, so this only stops a second call on the same instance.
     */
    private boolean started=false;

    private ClickTracker(Context context,String clickUrl){
        this.appContext=context.getApplicationContext();
        this.clickUrl=clickUrl;
    }

    public interface TrackingCallback{
        void onComplete();
    }

   public static void start(Context context,String clickUrl){
       new ClickTracker(context,clickUrl).startTracking();
   }

    private synchronized void startTracking() {
        if(started){
            return;
        }
        AdsLog.iTag("ClickTracker","start tracking...");

        ClickTrackingService.getInstance().track(appContext, clickUrl, this::onTrackingComplete);
        // Set after track returns, so an exception thrown by track leaves the tracker restartable.
        started=true;
    }

    /**
     * Only logs completion.
     */
    private void onTrackingComplete(){
        AdsLog.iTag("ClickTracker","tracker %s was completed!",clickUrl);
    }
}
