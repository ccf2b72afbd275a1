package org.tellevo.ads.common.internal;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.tellevo.ads.common.log.AdsLog;
import org.tellevo.ads.common.network.Request;

/**
 * Logs each request and its response under the HTTP tag, then returns the response unchanged.
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String startLog = "--> " + request.getMethod().name() + ' ' + request.getUrl();
        // The byte count is the UTF-8 body length, not the number of characters.
        if (request.getMethod() == Request.HttpMethod.POST) {
            startLog += " (" + request.getBody().contentLength() + "-byte body)";
        }
        AdsLog.iTag("HTTP", startLog);

        if (request.getMethod() == Request.HttpMethod.GET) {
            AdsLog.iTag("HTTP", "--> END " + request.getMethod().name());
        } else {
            // Every method other than GET logs its full body, even when that body is empty.
            AdsLog.iTag("HTTP", request.getBody().toString());
            AdsLog.iTag("HTTP", "--> END " + request.getMethod().name());
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            AdsLog.iTag("HTTP", "<-- HTTP FAILED: " + e);
            throw e;
        }

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        String responseBody = response.getBody();
        // This counts UTF-16 chars from String.length(), so a non-ASCII body reports fewer "bytes"
        // than it really has.
        String bodySize = responseBody.length() + "-byte";

        AdsLog.iTag("HTTP", "<-- " + response.getCode() + ' ' + request.getUrl() + " (" + tookMs + "ms, " + bodySize + " body)");

        if (TextUtils.isEmpty(responseBody)) {
            AdsLog.iTag("HTTP", "<-- END HTTP");
        } else {
            AdsLog.iTag("HTTP", responseBody);
            AdsLog.iTag("HTTP", "<-- END HTTP" + " (" + responseBody.length() + "-byte body)");
        }

        return response;
    }

}
