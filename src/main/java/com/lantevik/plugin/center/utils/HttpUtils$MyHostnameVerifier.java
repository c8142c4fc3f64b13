package com.lantevik.plugin.center.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates each check to the platform's default hostname verifier. The stored HttpUtils reference
 * plays no part in the result.
 */
class HttpUtils$MyHostnameVerifier implements HostnameVerifier {
    final HttpUtils this$0;

    HttpUtils$MyHostnameVerifier(HttpUtils httpUtils) {
        this$0 = httpUtils;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
