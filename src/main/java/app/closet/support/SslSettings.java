/*
 * Mutable holder pairing an SSL socket factory with its X509 trust manager.
 */
package app.closet.support;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class SslSettings {
    public SSLSocketFactory sslSocketFactory;
    public X509TrustManager trustManager;
}
