package org.tellevo.ads.core;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tellevo.ads.Await;
import org.tellevo.ads.core.internal.ClickTracker;

@RunWith(RobolectricTestRunner.class)
public class ClickTrackerTest {

    @Test
    public void startFiresTheClickUrlAndFollowsItsRedirect() throws Exception {
        // The server's handler thread writes this list while the test thread polls it.
        List<String> hits = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which the click URL reads back.
        HttpServer tracker = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        tracker.createContext("/", exchange -> {
            hits.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (exchange.getRequestURI().getPath().equals("/click")) {
                // A relative Location, so the tracker must resolve it against the click URL to
                // reach /landing.
                exchange.getResponseHeaders().set("Location", "/landing");
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(204, -1);
            }
            exchange.close();
        });
        tracker.start();
        try {
            ClickTracker.start(RuntimeEnvironment.getApplication(), "http://localhost:" + tracker.getAddress().getPort() + "/click?ad=7");
            Await.until(() -> hits.size() == 2);
            assertEquals(List.of("GET /click?ad=7", "GET /landing"), hits);
        } finally {
            // Stops the server in finally so its port is freed even when the wait times out.
            tracker.stop(0);
        }
    }
}
