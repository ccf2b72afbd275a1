package org.tellevo.ads.common.internal;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A JSON text body whose length is measured in UTF-8 bytes. Example: "é" has a content length of
 * 2.
 */
public class RequestBody {
    private final String content;

    public RequestBody(@Nullable String content) {
        this.content = content;
    }

    public long contentLength() {
        // A null or empty content counts as length 0, which makes the request skip both
        // Content-Length and body writing.
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        return content.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * A null stream is ignored. Content must not be null here, because getBytes would be called on
     * it.
     */
    public void writeTo(@Nullable OutputStream outputStream) throws IOException {
        if (outputStream != null) {
            outputStream.write(content.getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
        }
    }

    @Override
    public String toString() {
        return content;
    }

    public String getContentType() {
        return "application/json";
    }
}
