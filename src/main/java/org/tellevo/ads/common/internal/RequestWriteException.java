package org.tellevo.ads.common.internal;

import java.io.IOException;

/**
 * The request body could not be written.
 */
public class RequestWriteException extends IOException {
    public RequestWriteException(IOException cause) {
        // Keeps the cause's message, which HttpClient.execute passes to onError.
        super(cause.getMessage(), cause);
    }
}
