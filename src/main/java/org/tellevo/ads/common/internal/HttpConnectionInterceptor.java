package org.tellevo.ads.common.internal;

import androidx.annotation.NonNull;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.tellevo.ads.common.network.Request;
import org.tellevo.ads.common.network.TLSSocketFactory;

/**
 * The last link in the chain. It performs the real HTTP call and does not call chain.proceed.
 */
public class HttpConnectionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        HttpURLConnection connection = null;
        Response response;
        // Order matters here: headers must be set before connect(), and the body is written after
        // connecting but before the response code is read.
        try {
            connection = createConnection(request);
            setRequestHeaders(connection, request);
            connection.connect();
            writeRequestBody(connection, request);
            response = readResponse(connection);
        } catch (Throwable throwable) {
            throw new IOException(throwable);
        } finally {
            // Runs on success and on failure alike, so no connection is left open after this call.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    private HttpURLConnection openConnection(@NonNull URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(true);
        return connection;
    }

    private HttpURLConnection createConnection(@NonNull Request request) throws RequestException {
        try {
            URL url = new URL(request.getUrl());
            int connectTimeout = request.getConnectTimeout();
            int readTimeout = request.getReadTimeout();
            RequestBody requestBody = request.getBody();

            HttpURLConnection connection = openConnection(url);
            connection.setRequestMethod(request.getMethod().toString());
            if (request.getMethod() == Request.HttpMethod.POST) {
                connection.setDoOutput(true);

                // A POST body length that fits in an int uses fixed-length streaming. A longer one
                // falls back to 256 KiB chunks.
                long contentLength = requestBody.contentLength();
                if (contentLength <= Integer.MAX_VALUE) {
                    connection.setFixedLengthStreamingMode(contentLength);
                } else {
                    connection.setChunkedStreamingMode(256 * 1024);
                }
            }
            // A negative connect timeout becomes 3000 ms, while 0 passes through and means no
            // timeout.
            if (connectTimeout >= 0) {
                connection.setConnectTimeout(connectTimeout);
            } else {
                connection.setConnectTimeout(3000);
            }
            // Unlike the connect timeout, only 0 maps to 3000 ms here. A negative read timeout is
            // passed on unchanged.
            if (readTimeout != 0) {
                connection.setReadTimeout(readTimeout);
            } else {
                connection.setReadTimeout(3000);
            }
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // Only HTTPS connections get the TLSSocketFactory. Plain HTTP keeps the default.
            if ("https".equals(url.getProtocol())) {
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(new TLSSocketFactory());
                }
            }
            return connection;
        } catch (MalformedURLException e) {
            String message = String.format("The url is malformed: %1$s.", request.getUrl());
            throw new RequestException(message, e);
        } catch (UnknownHostException e) {
            String message = String.format("Hostname can not be resolved: %1$s.", request.getUrl());
            throw new RequestException(message, e);
        } catch (SocketTimeoutException e) {
            String message = String.format("Connect time out: %1$s.", request.getUrl());
            throw new RequestException(message, e);
        } catch (Exception e) {
            String message = String.format("An unknown exception: %1$s.", request.getUrl());
            throw new RequestException(message, e);
        }
    }

    private void setRequestHeaders(@NonNull HttpURLConnection connection, @NonNull Request request) {
        Request.HttpMethod method = request.getMethod();
        Map<String, Object> headers = request.getHeaders();

        // Set default content type
        headers.put("Content-Type", request.getBody().getContentType());

        // Content-Length is added only for a POST with a non-empty body.
        if (method == Request.HttpMethod.POST && request.getBody().contentLength() != 0) {
            headers.put("Content-Length", request.getBody().contentLength());
        }

        for (String key : headers.keySet()) {
            connection.setRequestProperty(key, String.valueOf(headers.get(key)));
        }
    }

    private void writeRequestBody(@NonNull HttpURLConnection connection, @NonNull Request request) throws RequestWriteException {
        Request.HttpMethod method = request.getMethod();
        RequestBody body = request.getBody();

        // Nothing is written for GET or for an empty body. Other methods with a body still reach
        // getOutputStream.
        if (method == Request.HttpMethod.GET || body.contentLength() == 0) {
            return;
        }

        try {
            OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
            body.writeTo(outputStream);
            IoUtils.close(outputStream);
        } catch (IOException e) {
            throw new RequestWriteException(e);
        }
    }

    private Response readResponse(@NonNull HttpURLConnection connection) throws ResponseException {
        try {
            int code = connection.getResponseCode();
            Map<String, List<String>> headers = connection.getHeaderFields();
            InputStream inputStream;
            // Status 400 and above is read from the error stream so its body is still returned;
            // an error without a body has no error stream and gives an empty body.
            if (code < HttpURLConnection.HTTP_BAD_REQUEST) {
                inputStream = connection.getInputStream();
            } else {
                inputStream = connection.getErrorStream();
            }

            String body = inputStream == null ? "" : readStream(inputStream);
            return new Response(code, headers, body);
        } catch (IOException e) {
            throw new ResponseException(e);
        }
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8 whatever charset the response
     * declares. Example: 10,000 bytes take three reads of 4096, 4096 and 1808 bytes.
     */
    private String readStream(@NonNull InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] bufferBytes = new byte[4096];

        int length;
        while ((length = inputStream.read(bufferBytes)) != -1) {
            outputStream.write(bufferBytes, 0, length);
        }

        IoUtils.close(outputStream);

        return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
    }

}
