// Stand-in for the SDK's own servers (https://ads.adserver.example, https://ads.eventserver.example): one HTTPS server on 127.0.0.1:443.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both host names reach this one server: the JVM runs with -Djdk.net.hosts.file=stubs/hosts
 * (both names to 127.0.0.1) and trusts stubs/stub-server.p12, whose key this server serves (see
 * the pom's stubs.jvm.args). Every answer is computed from the request.
 *
 * Paths:
 * - /echo (GET or POST): {"method", "path", "query": {name: value}, "body": the JSON object sent
 *   or null}; a POST body that is not a JSON object answers 400.
 * - /v1/config (GET, query app_key, api_name): the remote config of the app key, as AdsResponse
 *   reads it. A key the server knows starts with "app"; its dash-separated words turn sources on:
 *   "gam" (ad_status.gam_status), "h5" (h5_status), "server" (ad_server_status). Example:
 *   app-gam-h5. h5_adconfig names this server as the site domain, and h5_adunits lists one unit per
 *   format label, with the id "site-" + label (e.g. site-interstitial_h5). Another key answers 403.
 * - /v1/bid (POST, a bid request as RequestParamsBuilder writes it): {"id", "cur", "bids"}. Two seats,
 *   "stub-a" and "stub-b", bid on the impression ("ad"): each bid has its type, size, cpm (0.5 plus
 *   w x h / 100000, times 1 for stub-a and 2 for stub-b), an expiry of 300 s and targeting
 *   (hb_bidder, hb_pb, hb_size). A NATIVE bid (type 5) also carries its ad in adm, a JSON string
 *   with title, body, cta, advertiser, rating, icon and image (URLs of /v1/image), click_url (a
 *   URL of /echo) and the same expiry, and ext.custom_format_id. A child-directed request
 *   (regs.coppa 1) or an unknown type gets no bids; a request without an impression or its ad
 *   unit id ("ad"."id") answers 400.
 *   GET (query unit) answers {"requests": [the bid requests received for that ad unit]}.
 * - /v1/image (GET, query w, h): a PNG of that size (the one answer that is not JSON).
 * - /v1/event: POST takes one event (a JSON object) and answers {"received": count of events so
 *   far}; GET (query name) answers {"events": [the events received with that name]}.
 * - any other path: 404 {"error": "No handler for <path>"}.
 *
 * To add a path: one handle(...) line in start() and one method that computes the answer from the
 * exchange (readJson, query and reply help).
 */
public final class StubServer {
    private static final String STARTED = "stubserver.started";
    private static final long BIND_WAIT_MS = 180_000;
    private static final List<JSONObject> EVENTS = new ArrayList<>();
    private static final List<JSONObject> BID_REQUESTS = new ArrayList<>();

    private StubServer() {
    }

    /**
     * Starts the server once per JVM (later calls return at once, from any class loader). While
     * another process holds port 443, e.g. another test run, it waits for the port.
     */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) return;
        try {
            HttpsServer server = bind();
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }));
            handle(server, "/", exchange -> reply(exchange, 404, error("No handler for " + exchange.getRequestURI().getPath())));
            handle(server, "/echo", StubServer::echo);
            handle(server, "/v1/config", StubServer::config);
            handle(server, "/v1/event", StubServer::event);
            handle(server, "/v1/bid", StubServer::bid);
            handle(server, "/v1/image", StubServer::image);
            server.start();
            System.setProperty(STARTED, "true");
        } catch (Exception e) {
            throw new IllegalStateException("The stub server cannot start: " + e, e);
        }
    }

    private static HttpsServer bind() throws Exception {
        long deadline = System.currentTimeMillis() + BIND_WAIT_MS;
        while (true) {
            try {
                return HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) throw e;
                Thread.sleep(500);
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/stub-server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    /**
     * A handler that fails answers 500 with its error.
     */
    private static void handle(HttpsServer server, String path, Handler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                reply(exchange, 500, error(String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
    }

    private static void echo(HttpExchange exchange) throws Exception {
        JSONObject body;
        try {
            body = readJson(exchange);
        } catch (JSONException e) {
            reply(exchange, 400, error("Body is not a JSON object"));
            return;
        }
        JSONObject answer = new JSONObject()
                .put("method", exchange.getRequestMethod())
                .put("path", exchange.getRequestURI().getPath())
                .put("query", new JSONObject(query(exchange)))
                .put("body", body == null ? JSONObject.NULL : body);
        reply(exchange, 200, answer);
    }

    private static void config(HttpExchange exchange) throws Exception {
        String appKey = query(exchange).getOrDefault("app_key", "");
        if (!appKey.startsWith("app")) {
            reply(exchange, 403, error("Unknown app key: " + appKey));
            return;
        }
        List<String> words = Arrays.asList(appKey.split("-"));
        JSONObject status = new JSONObject()
                .put("gam_status", words.contains("gam"))
                .put("h5_status", words.contains("h5"))
                .put("ad_server_status", words.contains("server"));
        JSONObject site = new JSONObject()
                .put("lp_domain", "ads.adserver.example")
                .put("lp_sub_domain", "site")
                .put("order_id", appKey)
                .put("interstitial_countdown", 5)
                .put("rewarded_countdown", 15)
                .put("rewarded_interstitial_countdown", 10);
        JSONObject units = new JSONObject();
        for (String label : new String[]{"rewarded", "rewarded_interstitial", "interstitial", "interstitial_h5", "rewarded_h5"}) {
            JSONObject unit = new JSONObject().put("adunit_id", "site-" + label).put("price", 0.5).put("price_code", "p50").put("currency", "USD");
            units.put(label, new JSONArray().put(unit));
        }
        reply(exchange, 200, new JSONObject()
                .put("app_id", appKey)
                .put("app_name", "App " + appKey)
                .put("ad_status", status)
                .put("h5_adconfig", site)
                .put("h5_adunits", units));
    }

    private static void bid(HttpExchange exchange) throws Exception {
        if ("GET".equals(exchange.getRequestMethod())) {
            String unit = query(exchange).get("unit");
            reply(exchange, 200, new JSONObject().put("requests", recorded(BID_REQUESTS, request -> request.optJSONObject("ad").optString("id").equals(unit))));
            return;
        }
        JSONObject request = readJson(exchange);
        JSONObject impression = request == null ? null : request.optJSONObject("ad");
        if (impression == null || impression.optString("id").isEmpty()) {
            reply(exchange, 400, error("No impression or ad unit id"));
            return;
        }
        synchronized (BID_REQUESTS) {
            BID_REQUESTS.add(request);
        }
        JSONArray bids = new JSONArray();
        int type = impression.optInt("type");
        JSONObject regs = request.optJSONObject("regs");
        boolean childDirected = regs != null && regs.optInt("coppa") == 1;
        if (type >= 1 && type <= 7 && !childDirected) {
            JSONObject format = impression.optJSONObject("format");
            int width = format == null ? 0 : format.optInt("w");
            int height = format == null ? 0 : format.optInt("h");
            String[] seats = {"stub-a", "stub-b"};
            for (int rank = 1; rank <= seats.length; rank++) {
                String seat = seats[rank - 1];
                String id = impression.optString("id") + "-" + seat;
                double cpm = rank * (0.5 + width * height / 100000.0);
                JSONObject bid = new JSONObject()
                        .put("id", id).put("seat", seat).put("type", type).put("cpm", cpm)
                        .put("w", width).put("h", height).put("expiry", 300)
                        .put("targeting", new JSONObject()
                                .put("hb_bidder", seat)
                                .put("hb_pb", String.format(Locale.US, "%.2f", cpm))
                                .put("hb_size", width + "x" + height));
                if (type == 5) {
                    String base = "https://ads.adserver.example";
                    bid.put("adm", new JSONObject()
                            .put("title", "Stub ad " + id).put("body", "A native ad of " + seat)
                            .put("cta", "Open").put("advertiser", seat).put("rating", 4.5)
                            .put("icon", base + "/v1/image?w=64&h=64").put("image", base + "/v1/image?w=1200&h=627")
                            .put("click_url", base + "/echo?click=" + id).put("expiry", 300).toString());
                    bid.put("ext", new JSONObject().put("custom_format_id", "stub-native-format"));
                }
                bids.put(bid);
            }
        }
        reply(exchange, 200, new JSONObject().put("id", request.optString("id")).put("cur", "USD").put("bids", bids));
    }

    private static void image(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange);
        BufferedImage image = new BufferedImage(Integer.parseInt(query.getOrDefault("w", "1")), Integer.parseInt(query.getOrDefault("h", "1")), BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void event(HttpExchange exchange) throws Exception {
        if ("POST".equals(exchange.getRequestMethod())) {
            JSONObject event = readJson(exchange);
            if (event == null) {
                reply(exchange, 400, error("No event"));
                return;
            }
            int received;
            synchronized (EVENTS) {
                EVENTS.add(event);
                received = EVENTS.size();
            }
            reply(exchange, 200, new JSONObject().put("received", received));
            return;
        }
        String name = query(exchange).get("name");
        reply(exchange, 200, new JSONObject().put("events", recorded(EVENTS, event -> event.optString("name").equals(name))));
    }

    /**
     * The recorded objects that match, in the order they came.
     */
    private static JSONArray recorded(List<JSONObject> list, Predicate<JSONObject> match) {
        JSONArray found = new JSONArray();
        synchronized (list) {
            for (JSONObject object : list) {
                if (match.test(object)) found.put(object);
            }
        }
        return found;
    }

    /**
     * The request body as a JSON object, null when the body is empty.
     */
    private static JSONObject readJson(HttpExchange exchange) throws IOException, JSONException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return body.isEmpty() ? null : new JSONObject(body);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int at = pair.indexOf('=');
            String name = at < 0 ? pair : pair.substring(0, at);
            String value = at < 0 ? "" : pair.substring(at + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static JSONObject error(String message) {
        return new JSONObject(Map.of("error", message));
    }

    private static void reply(HttpExchange exchange, int code, JSONObject json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
