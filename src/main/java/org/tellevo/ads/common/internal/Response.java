package org.tellevo.ads.common.internal;

import java.util.List;
import java.util.Map;

/**
 * An HTTP answer: status code, headers and the body as text.
 */
public class Response {
    private final int code;
    private final Map<String, List<String>> headers;
    private final String body;

    public Response(int code, Map<String, List<String>> headers, String body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
