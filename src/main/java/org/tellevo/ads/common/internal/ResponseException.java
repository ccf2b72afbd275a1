package org.tellevo.ads.common.internal;

import java.io.IOException;

/**
 * The response could not be read.
 */
public class ResponseException extends IOException {
    public ResponseException(IOException cause) {
        // HttpClient reports the wrapped cause's message, not this wrapper's.
        super(cause.getMessage(), cause);
    }
}
