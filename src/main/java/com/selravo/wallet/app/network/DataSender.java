/*
 * Sends form-encoded HTTP requests and returns the status code and body as an HttpResult. The
 * constructor builds an Apache HttpClient through TrustAllSSLSocketFactory. send turns a URL and
 * HttpMethod into a request via createRequest and attaches params as a UTF-8 form body for POST
 * and PUT. It then hands the request to execute, which adds an optional Base64-encoded header,
 * runs the request and reads the whole body as a string. Failures inside send and execute are
 * printed, and a request that gets no response comes back with HttpResult's default fields.
 */
package com.selravo.wallet.app.network;

import android.util.Base64;
import android.util.Log;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class DataSender {
    private final String tag = "DataSender";

    /**
     * Stays null if the factory constructor throws one of the four caught exceptions. execute then
     * fails inside its try and returns the default result.
     */
    HttpClient httpClient;

    public DataSender() {
        try {
            TrustAllSSLSocketFactory factory = new TrustAllSSLSocketFactory(null);
            if (factory != null) {
                httpClient = factory.createHttpClient();
            }
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    public HttpResult send(HttpMethod method, String url, List<NameValuePair> params, NameValuePair header) {
        // parameters carry credentials, so only the URL is logged
        Log.d(tag, "SEND: "+url);
        HttpRequestBase request = createRequest(url, method);
        // GET and DELETE carry no body, so their params are dropped. POST and PUT with a null or
        // empty list are sent without a body. A null request from createRequest also fails this
        // check and is passed to execute as is.
        if (request instanceof HttpEntityEnclosingRequestBase
                && params != null
                && !params.isEmpty()) {
            try {
                HttpEntityEnclosingRequestBase entityRequest = (HttpEntityEnclosingRequestBase) request;
                // If encoding fails, the request is still sent, just without a body.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                entityRequest.setEntity(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return execute(request, header);
    }

    public HttpResult execute(HttpUriRequest request, NameValuePair header) {
        HttpResult result = new HttpResult();
        try {
            if (header!=null) {
                request.addHeader(Base64.encodeToString(header.getName().getBytes(), Base64.DEFAULT), Base64.encodeToString(header.getValue().getBytes(), Base64.DEFAULT));
            }
            HttpResponse response;
            response = httpClient.execute(request);
            // If reading the body fails after this point, the result keeps the real status code
            // with the default body.
            result.statusCode = response.getStatusLine().getStatusCode();
            result.body = EntityUtils.toString(response.getEntity());
            Log.d(tag, "ANSWER: code " + result.statusCode + ", body:" + result.body);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private HttpRequestBase createRequest(String url, HttpMethod method) {
        // Stays null when decoding or parsing throws, and send passes that null on.
        HttpRequestBase request = null;
        try {
            // The URL is percent-decoded first, then rebuilt through the multi-argument URI
            // constructor, which quotes characters illegal in each component. For example, a%20b
            // decodes to "a b" and is quoted back to a%20b, while a literal + becomes a space and
            // is sent as %20.
            URL urlobj = new URL(URLDecoder.decode(url, "UTF-8"));
            // URL.getPort returns -1 when no port is written, and the URI constructor reads -1 as
            // no port.
            URI uri = new URI(urlobj.getProtocol(), urlobj.getUserInfo(), urlobj.getHost(), urlobj.getPort(), urlobj.getPath(), urlobj.getQuery(), urlobj.getRef());
            switch (method) {
                case GET:
                    request = new HttpGet(uri);
                    break;
                case POST:
                    request = new HttpPost(uri);
                    break;
                case PUT:
                    request = new HttpPut(uri);
                    break;
                case DELETE:
                    request = new HttpDelete(uri);
                    break;
                default:
                    request = new HttpGet(uri);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return request;
    }

    enum HttpMethod {
        GET, POST, PUT, DELETE
    }
}
