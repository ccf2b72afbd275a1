package org.tellevo.ads.core.internal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import org.tellevo.ads.common.log.AdsLog;

/**
 * Routes ad page navigation and failures to a listener. Links to another host open outside the
 * WebView and count as an ad click; main-frame load and render failures report an ad error.
 */
public class AdWebViewClient extends WebViewClient {
    private final String logTag;
    private AdsSdkHolder.AdEventListener listener;

    public AdWebViewClient(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (view == null) {
            AdsLog.eTag(logTag, "onLoadResource failed, webView is null.");
            return;
        }

        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view == null) {
            AdsLog.eTag(logTag, "onPageFinished failed, webView is null.");
            return;
        }
        super.onPageFinished(view, url);
        AdsLog.iTag(logTag, "%s onPageFinished: %s", view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (view == null) {
            AdsLog.eTag(logTag, "onPageStarted failed, webView is null.");
            return;
        }
        AdsLog.iTag(logTag, "%s onPageStarted: %s", view, url);
        super.onPageStarted(view, url, favicon);

        // 忽略空白页
        if (url.equals("about:blank")) {
            return;
        }

        // 在 sessionStorage 中开启插屏标记
        view.evaluateJavascript("sessionStorage.setItem('wgt-app-interstitial-enabled', 'true');", null);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        AdsLog.eTag(logTag, "onReceivedError code:%d, desc:%s url:%s", errorCode, description, failingUrl);
        if (listener != null) {
            listener.onAdError();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        if (request.isForMainFrame()) {
            AdsLog.eTag(logTag, "onReceivedHttpError: ");
            String url = request.getUrl().toString();
            int statusCode = errorResponse.getStatusCode();
            String reason = errorResponse.getReasonPhrase();
            Map<String, String> headers = errorResponse.getResponseHeaders();

            AdsLog.eTag(logTag, "Request.isForMainFrame()) : " + request.isForMainFrame());
            AdsLog.eTag(logTag, "HTTP Error received for URL: " + url);
            AdsLog.eTag(logTag, "Status Code: " + statusCode);
            AdsLog.eTag(logTag, "Reason Phrase: " + reason);
            AdsLog.eTag(logTag, "Headers: " + headers);
            if (listener != null) {
                listener.onAdError();
            }
        }

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling cancels the load, so pages with certificate errors do not display;
        // this only adds a log line.
        super.onReceivedSslError(view, handler, error);
        AdsLog.eTag(logTag, "onReceivedSslError");
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        AdsLog.eTag(logTag, "onRenderProcessGone.");
        if (listener != null) {
            listener.onAdError();
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        try {
            if (view == null) {
                AdsLog.eTag(logTag, "shouldOverrideUrlLoading failed, webView is null.");
                return false;
            }
            Uri uri = request.getUrl();
            if (uri == null) {
                AdsLog.eTag(logTag, "shouldOverrideUrlLoading failed, uri is null.");
                return false;
            }
            String scheme = uri.getScheme();

            if (scheme != null && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
                Uri originUri = view.getOriginalUrl() == null ? Uri.EMPTY : Uri.parse(view.getOriginalUrl());
                // A URL with the same host as the page's original URL, or with no host, stays in
                // the WebView. Any other host opens in an external viewer.
                if (uri.getHost() == null || uri.getHost().equals(originUri.getHost())) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The context may not be an Activity, so NEW_TASK is needed to start an activity
                // from it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                if (listener != null) {
                    listener.onAdClick();
                }
                return true;
            }

            // A URL with no scheme is left to the WebView.
            if (scheme == null) {
                return false;
            }

            if (scheme.equals("intent")) {
                AdsLog.iTag(logTag, "handle intent scheme url: %s", uri.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }
            AdsLog.iTag(logTag, "%s originalUrl:%s, shouldOverrideUrlLoading: %s", view, view.getOriginalUrl(), uri.toString());

        } catch (Throwable throwable) {
            // Any failure, including having no activity to handle the intent, blocks the
            // navigation rather than crashing the WebView.
            return true;
        }

        // Other schemes fall through to here and are blocked after being logged.
        return true;
    }

    public void setListener(AdsSdkHolder.AdEventListener listener) {
        this.listener = listener;
    }
}
