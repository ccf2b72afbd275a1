package org.tellevo.ads.common.internal;

import java.io.IOException;

import org.tellevo.ads.common.network.Request;

/**
 * One link of HttpClient's chain: it may look at the request, pass it on with chain.proceed and
 * look at the response.
 */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        /**
         * The request passed here, possibly changed, is what the next link sees.
         */
        Response proceed(Request request) throws IOException;
    }
}
