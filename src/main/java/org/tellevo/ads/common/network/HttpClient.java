package org.tellevo.ads.common.network;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.tellevo.ads.common.internal.HttpConnectionInterceptor;
import org.tellevo.ads.common.internal.Interceptor;
import org.tellevo.ads.common.internal.LoggingInterceptor;
import org.tellevo.ads.common.internal.RequestBody;
import org.tellevo.ads.common.internal.Response;
import org.tellevo.ads.common.task.TaskManager;

/**
 * The SDK's HTTP client: HttpClient.post(base).path(p).param(json).execute(callback). The request
 * runs through the logging and connection interceptors on a request thread, and the callback is
 * called on that thread: onSuccess with the body of a 2xx/3xx answer, onError otherwise.
 */
public final class HttpClient {
    private final Request.HttpMethod method;
    private final String baseUrl;
    private final Map<String, Object> headers = new LinkedHashMap<>();
    private final Map<String, Object> query = new LinkedHashMap<>();
    /**
     * Empty by default, so buildUrl can append it to baseUrl as is.
     */
    private String path = "";
    /**
     * Stays null unless param is called.
     */
    private String body;

    private HttpClient(Request.HttpMethod method, String baseUrl) {
        this.method = method;
        this.baseUrl = baseUrl;
    }

    public static HttpClient get(String baseUrl) {
        return new HttpClient(Request.HttpMethod.GET, baseUrl);
    }

    public static HttpClient post(String baseUrl) {
        return new HttpClient(Request.HttpMethod.POST, baseUrl);
    }

    public HttpClient path(String path) {
        this.path = path;
        return this;
    }

    public HttpClient addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * The JSON body of a POST.
     */
    public HttpClient param(String json) {
        this.body = json;
        return this;
    }

    /**
     * The map as a JSON object body.
     */
    public HttpClient param(Map<String, Object> params) {
        this.body = new JSONObject(params).toString();
        return this;
    }

    /**
     * Query parameters, URL-encoded after the path.
     */
    public HttpClient query(Map<String, Object> params) {
        if (params != null) query.putAll(params);
        return this;
    }

    public void execute(Callback callback) {
        // The URL and body are taken now, on the calling thread. Later query or path calls do not
        // reach this request.
        Request request = new Request(method, buildUrl(), headers, new RequestBody(body));
        // The callback runs on the request thread, so UI work in it must be posted to the main
        // thread.
        TaskManager.getInstance().runRequestThread(() -> {
            Response response;
            try {
                // Logging comes first, so it wraps the connection interceptor and sees its
                // response.
                response = new RealChain(Arrays.asList(new LoggingInterceptor(), new HttpConnectionInterceptor()), 0, request).proceed(request);
            } catch (IOException e) {
                // Request and response exceptions carry the low-level cause. Its message is
                // reported, or its toString when the message is null.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                callback.onError(String.valueOf(cause.getMessage() != null ? cause.getMessage() : cause));
                return;
            }
            // Any code below 400 counts as success, including 1xx and 3xx. For example, 404 gives
            // onError("HTTP 404: " + body).
            if (response.getCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                callback.onError("HTTP " + response.getCode() + ": " + response.getBody());
            } else {
                callback.onSuccess(response.getBody());
            }
        });
    }

    private String buildUrl() {
        // path is joined as text, so one side must supply the separator. For example, ".../v1" +
        // "ev" gives ".../v1ev".
        Uri.Builder builder = Uri.parse(baseUrl + path).buildUpon();
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            // Values go through String.valueOf, so null becomes "null". Uri.Builder does the
            // encoding.
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }

    private static final class RealChain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final Request request;

        RealChain(List<Interceptor> interceptors, int index, Request request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            // Each step builds a new chain one index further on. The last interceptor must answer
            // without calling proceed, since no link follows it.
            return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, request));
        }
    }
}
