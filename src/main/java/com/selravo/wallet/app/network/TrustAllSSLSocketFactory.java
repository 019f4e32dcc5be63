/*
 * Apache SSLSocketFactory subclass whose socket creation goes through its own TLS SSLContext, plus
 * a builder for the HttpClient that DataSender uses. createHttpClient makes a second instance over
 * an empty key store and applies the browser-compatible hostname verifier. It registers that
 * instance for https on port 443 beside plain http on port 80. Both schemes are wrapped in a
 * thread-safe connection manager with HTTP/1.1 and UTF-8 parameters.
 */
package com.selravo.wallet.app.network;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class TrustAllSSLSocketFactory extends SSLSocketFactory {
    /**
     * A new context is made for each instance. Because getInstance runs in a field initializer,
     * the constructor must declare NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSSLSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Null key managers, trust managers and random source make init fall back to the platform
        // default for each.
        sslContext.init(null, null, null);
    }

    /**
     * Both createSocket overrides take sockets from sslContext instead of the superclass's own
     * context, so sslContext applies to layered and fresh connections.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    public HttpClient createHttpClient() {
        HttpClient client = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty key store, which becomes the new
            // instance's superclass trust store.
            trustStore.load(null, null);

            SSLSocketFactory sf = new TrustAllSSLSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));

            // The thread-safe manager lets this one client serve requests from several threads at
            // once.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any setup failure falls back to a DefaultHttpClient with library defaults, so
            // callers still receive a non-null client.
            client = new DefaultHttpClient();
        }
        return client;
    }
}
