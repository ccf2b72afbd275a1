package org.tellevo.ads.common.network;

/**
 * The answer of HttpClient.execute, on the request thread.
 */
public interface Callback {
    /**
     * HttpClient passes either the exception's message or "HTTP <code>: <body>", and never null.
     */
    void onError(String error);

    void onSuccess(String data);
}
