package org.tellevo.ads.common.internal;

import java.io.IOException;

/**
 * The connection for a request could not be set up.
 */
public class RequestException extends IOException {
    /**
     * As an IOException, HttpClient.execute reports it through onError with its cause's message.
     */
    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
