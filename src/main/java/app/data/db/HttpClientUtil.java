/*
 * Wraps one shared AsyncHttpClient for network calls. init installs and configures it once,
 * setting headers, redirects, timeouts, retries, persistent cookies and a keystore-based SSL
 * factory. Every request method then sends through it after passing the URL through route. Only
 * getResolved and post expand relative paths with resolveUrl, so getBinary, getFile and getRaw
 * need full URLs. The static fields stay null until init runs, so calling any other method first
 * throws NullPointerException.
 */
package app.data.db;

import android.content.Context;
import android.util.Log;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.security.KeyStore;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HttpClientUtil {
    /**
     * Prefix that resolveUrl puts on relative paths. It is also one of the hosts that route can
     * redirect.
     */
    public static String baseUrl = "https://203.0.113.10";

    private static AsyncHttpClient httpClient;
    private static PersistentCookieStore cookieStore;

    public static Boolean hasCookies() {
        return cookieStore.getCookies().size() > 0;
    }

    public static Boolean hasExpiredCookies() {
        List<Cookie> cookies = cookieStore.getCookies();
        // An empty store counts as expired, so callers treat having no cookies the same as having
        // a stale session.
        if (cookies.size() <= 0)
            return true;
        Date time = new Date(System.currentTimeMillis());
        for (Cookie cookie : cookies) {
            if (cookie.isExpired(time))
                return true;
        }
        return false;
    }

    private static String resolveUrl(String url) {
        // Any URL starting with "http", https included, is taken as absolute. The exact path
        // "/alt" goes to a separate host and port, and every other path is appended to baseUrl.
        if (url.startsWith("http"))
            return url;
        else if (url.equals("/alt"))
            return "http://203.0.113.20:9001" + url;
        else
            return baseUrl + url;
    }

    /** With the system property vege.server set (e.g. http://127.0.0.1:8765), the fixed server, altitude, WMS and Tianditu hosts are pointed at it. */
    public static String route(String url) {
        String server = System.getProperty("vege.server");
        // Without the property, or with it empty, URLs pass through unchanged.
        if (url == null || server == null || server.isEmpty())
            return url;
        // Only a leading scheme plus one of the fixed hosts, with an optional port, is replaced.
        // The lookahead requires "/", "?" or the end after it, so a longer host that merely starts
        // the same way is left alone. Trailing slashes on the property are stripped, and
        // quoteReplacement keeps any "$" or "\" in it literal. Example: a property ending in "/"
        // with baseUrl + "/a" gives the property without its slash + "/a".
        return url.replaceFirst("^https?://(203\\.0\\.113\\.(10|18|20)(:\\d+)?|t\\d\\.tianditu\\.gov\\.cn)(?=[/?]|$)",
                java.util.regex.Matcher.quoteReplacement(server.replaceFirst("/+$", "")));
    }

    public static void getBinary(Context context, String url, BinaryHttpResponseHandler responseHandler) {
        httpClient.get(context, route(url), responseHandler);
    }

    public static void getFile(Context context, String url, FileAsyncHttpResponseHandler responseHandler) {
        httpClient.get(context, route(url), responseHandler);
    }

    public static void getResolved(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        url = resolveUrl(url);
        httpClient.get(context, route(url), params, responseHandler);
    }

    public static void init(AsyncHttpClient client) {
        Log.i("AsyncHttpClientUtil", "setClientGeneral: ");
        // Later calls return here, so the first client passed in stays in use.
        if (httpClient != null)
            return;
        httpClient = client;
        String userLanguage = Locale.getDefault().toString();
        // Any locale string containing "zh" is replaced by a fixed Chinese preference list. Other
        // locales are sent in Java's locale form, such as "en_US".
        if (userLanguage.contains("zh"))
            userLanguage = "zh,zh-cn;q=0.5";
        httpClient.addHeader("Accept-Language", userLanguage);

        cookieStore = new PersistentCookieStore(MyApplication.getAppContext());
        httpClient.getHttpClient().getParams().setParameter("http.protocol.max-redirects", 3);
        httpClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
        httpClient.setConnectTimeout(5000); // 设置连接超时时间
        // Allows one retry, with 4000 ms between attempts.
        httpClient.setMaxRetriesAndTimeout(1, 4000);// 设置请求重试
        httpClient.setCookieStore(cookieStore);
        httpClient.setSSLSocketFactory(createSslFactory());
        httpClient.setMaxConnections(800);
        httpClient.setTimeout(15000);
    }

    public static void cancelRequests(Object context, boolean mayInterruptIfRunning) {
        // Cancels by tag, so only requests sent with this object as their tag are affected.
        httpClient.cancelRequestsByTAG(context, mayInterruptIfRunning);
    }

    private static MySSLSocketFactory createSslFactory() {
        //使用证书的方式
        KeyStore keyStore;
        MySSLSocketFactory factory = null;
        try {
            keyStore = KeyStore.getInstance("PKCS12");
            // Loads the PKCS12 keystore from the bundled raw resource. On any exception the stack
            // trace is printed and null is returned, and init passes that value on to the client.
            keyStore.load(MyApplication.getAppContext().getResources().openRawResource(R.raw.server0605), "KEYSTORE_PASSWORD".toCharArray());
            factory = new MySSLSocketFactory(keyStore);
            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return factory;
    }

    public static void getRaw(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        httpClient.get(context, route(url), params, responseHandler);
    }


    public static RequestHandle post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        url = resolveUrl(url);
        return httpClient.post(context, route(url), params, responseHandler);
    }
}
