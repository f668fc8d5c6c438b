/*
 * Builds Retrofit clients for ClosetApi over OkHttp, using one TLS setup made once when the class
 * loads. The static initializer takes the platform's default X509 trust manager, builds an
 * SSLContext on it and stores both in sslConfig. createService then builds a new OkHttpClient from
 * that pair on each call. Requests pass through HeaderInterceptor and ResponseInterceptor, and
 * Retrofit turns bodies into RxJava 2 results with Gson.
 */
package app.network;

import com.google.gson.Gson;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.functions.Function0;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import tech.weldator.simplecloset.core.App;

import app.closet.support.SslSettings;

public final class ApiFactory {
    public static final ApiFactory instance = new ApiFactory();
    public static final SslSettings sslConfig;

    public static ClosetApi createService(String baseUrl, Function0<? extends Map<String, ? extends String>> headerInjector) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SslSettings settings = sslConfig;
        SSLSocketFactory socketFactory = settings.sslSocketFactory;
        // Each call gets its own client, so the headerInjector belongs to this client alone. The
        // pool keeps zero idle connections with a one-nanosecond keep-alive, so connections are
        // not reused. Interceptors run in the order added: HeaderInterceptor edits the request
        // before ResponseInterceptor proceeds, and the response ResponseInterceptor rebuilds is
        // what the others get back. The logging interceptor is set to NONE and logs nothing.
        builder.sslSocketFactory(socketFactory, settings.trustManager).connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).retryOnConnectionFailure(true).connectionPool(new ConnectionPool(0, 1L, TimeUnit.NANOSECONDS)).addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)).addInterceptor(new HeaderInterceptor(headerInjector)).addInterceptor(new ResponseInterceptor());
        OkHttpClient client = builder.build();
        Objects.requireNonNull(client, "client == null");
        Gson gson = App.Companion.getGson();
        // Retrofit's builder checks that baseUrl ends in / and that ClosetApi is an interface;
        // calls come back as RxJava 2 Observables and bodies are read with the app's Gson.
        Retrofit retrofit = new Retrofit.Builder().client(client).baseUrl(baseUrl).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson)).build();
        return retrofit.create(ClosetApi.class);
    }

    static
    {
        SslSettings factory;

        factory = new SslSettings();

        try
        {
            SSLContext sc = SSLContext.getInstance("TLS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            tmf.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : tmf.getTrustManagers())
            {
                if (tm instanceof X509TrustManager)
                {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            // An exception thrown here or in the catch blocks aborts class initialization, so
            // every later use of ApiFactory fails too.
            if (trustManager == null)
            {
                throw new IllegalStateException("No X509TrustManager available");
            }
            TrustManager[] trustManagers = new TrustManager[]{trustManager};

            // Passing no key managers means no client certificate is offered. OkHttp needs the
            // trust manager that matches the socket factory, which is why both are kept in
            // sslConfig.
            sc.init(null, trustManagers, null);
            factory.sslSocketFactory = sc.getSocketFactory();
            factory.trustManager = trustManager;
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new AssertionError(e);
        }
        catch (KeyManagementException e)
        {
            throw new AssertionError(e);
        }
        catch (KeyStoreException e)
        {
            throw new AssertionError(e);
        }

        sslConfig = factory;
    }
}
