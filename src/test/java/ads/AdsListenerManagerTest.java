package ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsListenerManagerTest {

    @Test
    public void notifiesTheListenerOfTheMediaOrItsZonesOnTheMainLooper() {
        final List<String> calls = new ArrayList<>();
        // Registered for media1 only. Events reach it for media1 and for zones mapped to media1.
        AdsListenerManager.addListener(new AdsListener() {
            public void onInitialized() { calls.add("init"); }
            public void onChangedCanShow(String zoneId, boolean canShow) { calls.add("canShow " + zoneId + " " + canShow); }
            public void onFailed(AdsError reason, String zoneId) { calls.add("failed " + reason + " [" + zoneId + "]"); }
        }, "media1");
        HashMap<String, String> zones = new HashMap<>();
        zones.put("zone1", "media1");
        zones.put("zone2", "media2");
        AdsListenerManager.setZoneMediaMap(zones);

        AdsListenerManager.notifyInitialized("media1");
        AdsListenerManager.notifyMediaFailed(AdsError.NETWORK, "media1");
        AdsListenerManager.notifyZoneFailed(AdsError.UNKNOWN, "zone1");
        AdsListenerManager.notifyCanShowChanged("zone1", true);
        AdsListenerManager.notifyInitialized("media2");
        AdsListenerManager.notifyMediaFailed(AdsError.NETWORK, "media2");
        AdsListenerManager.notifyZoneFailed(AdsError.NETWORK, "zone2");
        AdsListenerManager.notifyCanShowChanged("zone3", true);
        // Nothing is delivered synchronously. Every notification is posted to the main looper.
        assertEquals(0, calls.size());

        shadowOf(Looper.getMainLooper()).idle();
        // Delivery keeps the call order. A media failure comes with an empty zone id. zone2
        // belongs to media2 and zone3 is unmapped, so neither is delivered.
        assertEquals("[init, failed NETWORK [], failed UNKNOWN [zone1], canShow zone1 true]", calls.toString());
    }
}
