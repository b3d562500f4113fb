/*
 * Builds an OkHttpClient whose TLS layer checks certificates with the platform's default X509
 * trust manager. The wrapper trust manager passes each check and the issuer list straight to that
 * platform manager. The same wrapper is given to OkHttp together with the socket factory built
 * from it. Each call builds a new SSLContext and a new client.
 */
package com.zentera.womaiwopai.config.glidehttps;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * An OkHttp client for pictures that checks https certificates against the platform's trusted ones, and host names
 * with OkHttp's own check.
 */
public class UnsafeOkHttpClient {

    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            tmf.init((KeyStore) null);
            // Takes the first trust manager and casts it. If it is not an X509TrustManager, the
            // ClassCastException is caught below and rethrown wrapped.
            final X509TrustManager platformTrust = (X509TrustManager) tmf.getTrustManagers()[0];
            final X509TrustManager platformChecked = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    platformTrust.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    platformTrust.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return platformTrust.getAcceptedIssuers();
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{platformChecked}, new java.security.SecureRandom());
            // OkHttp takes the trust manager alongside the socket factory, and both come from the
            // same wrapper.
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), platformChecked)
                    .build();
        } catch (Exception e) {
            // Any failure, such as a missing algorithm or TLS provider, is rethrown unchecked, so
            // the caller gets no client and no checked exception.
            throw new RuntimeException(e);
        }
    }
}
