package org.tellevo.ads.common.network;

import java.util.LinkedHashMap;
import java.util.Map;

import org.tellevo.ads.common.internal.RequestBody;

/**
 * What HttpClient sends: method, full url, headers (mutable, the interceptors add to them) and a
 * body that is never null (empty for GET).
 */
public class Request {
    public enum HttpMethod {
        GET,
        POST
    }

    /**
     * One value serves as both the connect and the read timeout, 10,000 ms each.
     */
    private static final int TIMEOUT_MS = 10_000;

    private final HttpMethod method;
    private final String url;
    private final Map<String, Object> headers;
    private final RequestBody body;

    Request(HttpMethod method, String url, Map<String, Object> headers, RequestBody body) {
        this.method = method;
        this.url = url;
        // Copied so that headers the interceptors add never change the caller's map; LinkedHashMap
        // keeps the insertion order.
        this.headers = new LinkedHashMap<>(headers);
        this.body = body;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    public int getConnectTimeout() {
        return TIMEOUT_MS;
    }

    public int getReadTimeout() {
        return TIMEOUT_MS;
    }
}
