package org.tellevo.ads.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.tellevo.ads.Await;
import org.tellevo.ads.common.module.ModuleManager;
import org.tellevo.ads.common.service.IRequestService;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Failures are stored as "failed: <message>" strings and successes as their data, in arrival
     * order. The tests read the answers by index, so each request must be awaited before the next
     * one starts.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        ModuleManager.getInstance().getService(IRequestService.class).initialize(context);
    }

    /**
     * onMain states which thread onSuccess must run on. request answers on the main looper; event
     * answers off it.
     */
    private <T> IRequestService.RequestListener<T> collect(boolean onMain) {
        return new IRequestService.RequestListener<T>() {
            @Override
            public void onFailed(String errorMsg) {
                answers.add("failed: " + errorMsg);
            }

            @Override
            public void onSuccess(T data) {
                // On a mismatch this throws before the data is added, so the answer never arrives
                // and the waiting Await times out.
                assertEquals(onMain, Looper.myLooper() == Looper.getMainLooper());
                answers.add(data);
            }
        };
    }

    @Test
    public void requestsReachTheServersAndAnswer() throws Exception {
        IRequestService service = ModuleManager.getInstance().getService(IRequestService.class);
        // A String body goes out as a POST, and the echo returns the parsed body.
        service.request("/echo", "{\"app\":\"a1\"}", collect(true));
        Await.until(() -> answers.size() == 1);
        // A Map goes out as a GET query. The space in "u 1" must survive the encoding round trip.
        service.request("/echo", Map.of("unit", "u 1"), collect(true));
        Await.until(() -> answers.size() == 2);
        service.event("/echo", Map.of("name", "crash"), collect(false));
        Await.until(() -> answers.size() == 3);

        JSONObject post = (JSONObject) answers.get(0);
        assertEquals("POST", post.getString("method"));
        assertEquals("a1", post.getJSONObject("body").getString("app"));
        JSONObject get = (JSONObject) answers.get(1);
        assertEquals("GET", get.getString("method"));
        assertEquals("u 1", get.getJSONObject("query").getString("unit"));
        assertEquals("crash", ((JSONObject) answers.get(2)).getJSONObject("body").getString("name"));
    }

    @Test
    public void errorsReachOnFailed() throws Exception {
        IRequestService service = ModuleManager.getInstance().getService(IRequestService.class);
        service.request("/nothing-here", "{}", collect(true));
        Await.until(() -> answers.size() == 1);
        assertTrue(String.valueOf(answers.get(0)), String.valueOf(answers.get(0)).startsWith("failed: HTTP 404"));

        // An error status without a body still reaches onFailed with its status.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends no response body, so the failure message has nothing after the
            // status.
            exchange.sendResponseHeaders(410, -1);
            exchange.close();
        });
        server.start();
        // The full URL reaches this local server instead of the stub server.
        service.request("http://127.0.0.1:" + server.getAddress().getPort() + "/gone", collect(false));
        Await.until(() -> answers.size() == 2);
        server.stop(0);
        // The message is "HTTP <status>: " followed by the body, which is empty here.
        assertEquals("failed: HTTP 410: ", answers.get(1));

        // Drops the active network. The service only notices after being initialized again.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        service.initialize(context);
        service.request("/echo", "{}", collect(true));
        // This failure is delivered synchronously: it is checked with no Await after the request.
        assertEquals("failed: Network is not available!", answers.get(2));
    }
}
