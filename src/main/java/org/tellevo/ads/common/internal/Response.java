package org.tellevo.ads.common.internal;

import java.util.List;
import java.util.Map;

/**
 * An HTTP answer: status code and the body as text (the headers are not kept).
 */
public class Response {
    private final int code;
    /**
     * The body may belong to an error status. HttpClient passes it to onError for codes of 400 and
     * up.
     */
    private final String body;

    public Response(int code, Map<String, List<String>> headers, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
