package app.network;

import adapters.ApiCallAdapterFactory;

import com.google.gson.Gson;

import converters.JsonConverterFactory;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import tech.weldator.simplecloset.core.App;

import app.closet.support.SslSettings;


import rest.CallbackCallAdapterFactory;
import rest.DefaultConverters;
import rest.FutureCallAdapterFactory;
import rest.OptionalConverters;
import rest.ResponseAdapter;
import rest.RestClient;
import rest.RuntimePlatform;
import rest.ServiceInvocationHandler;

import functions.Producer;

/**
 * Builds a ClosetApi proxy over a dedicated OkHttp client.
 */
public final class ApiFactory {
    public static final ApiFactory instance = new ApiFactory();
    /**
     * Built once in the static block and shared by every client this factory creates.
     */
    public static final SslSettings sslConfig;

    /**
     * The service is always ClosetApi; baseUrl and the header supplier are the only inputs.
     */
    public final Object createService(String baseUrl, Producer headerInjector) {
        RuntimePlatform platform = RuntimePlatform.current;
        ArrayList callFactoryList = new ArrayList();
        ArrayList converterFactoryList = new ArrayList();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SslSettings settings = sslConfig;
        SSLSocketFactory socketFactory = settings.sslSocketFactory;
        // A pool with zero idle connections and a 1 ns keep-alive drops connections once they go
        // idle. Interceptors run in the order added, so ResponseInterceptor sees the request after
        // HeaderInterceptor has added its headers, including any Authorization header it checks.
        // Logging is at NONE and prints nothing.
        builder.sslSocketFactory(socketFactory, settings.trustManager).connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).retryOnConnectionFailure(true).connectionPool(new ConnectionPool(0, 1L, TimeUnit.NANOSECONDS)).addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)).addInterceptor(new HeaderInterceptor(headerInjector)).addInterceptor(new ResponseInterceptor());
        OkHttpClient client = builder.build();
        Objects.requireNonNull(client, "client == null");
        callFactoryList.add(new ApiCallAdapterFactory());
        Gson gson = App.companion.getGson();
        converterFactoryList.add(new JsonConverterFactory(gson));
        HttpUrl httpUrl = HttpUrl.get(baseUrl);
        Objects.requireNonNull(httpUrl, "baseUrl == null");
        List<String> segments = httpUrl.pathSegments();
        if(!"".equals(segments.get(segments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        } else {
            Executor callbackExecutor = platform.callbackExecutor();
            ArrayList callAdapterFactories = new ArrayList(callFactoryList);
            CallbackCallAdapterFactory callAdapterFactory = new CallbackCallAdapterFactory(callbackExecutor);
            // The custom factory goes first, followed by the platform ones: Future and callback on
            // Java 8, callback only otherwise.
            callAdapterFactories.addAll(platform.java8Supported ? Arrays.asList(new ResponseAdapter.Factory[]{FutureCallAdapterFactory.INSTANCE, callAdapterFactory}) : Collections.singletonList(callAdapterFactory));
            // Capacity covers DefaultConverters, the supplied converters and, on Java 8,
            // OptionalConverters. For example, 1 + 1 + 1 = 3.
            ArrayList converterFactories = new ArrayList(converterFactoryList.size() + 1 + (platform.java8Supported ? 1 : 0));

            // DefaultConverters comes before the Gson-based converter.
            converterFactories.add(new DefaultConverters());
            converterFactories.addAll(converterFactoryList);
            converterFactories.addAll(platform.java8Supported ? Collections.singletonList(OptionalConverters.INSTANCE) : Collections.emptyList());
            RestClient restClient = new RestClient(client, httpUrl, Collections.unmodifiableList(converterFactories), Collections.unmodifiableList(callAdapterFactories), callbackExecutor);
            Class service = ClosetApi.class;
            if(!service.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            } else {
                // Breadth-first walk over ClosetApi and every interface it extends.
                ArrayDeque queue = new ArrayDeque(1);
                queue.add(service);

                // The service and every interface it extends must be free of type parameters
                while(!queue.isEmpty()) {
                    Class type = (Class)queue.removeFirst();
                    if(type.getTypeParameters().length != 0) {
                        StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                        message.append(type.getName());
                        if(type != service) {
                            message.append(" which is an interface of ");
                            message.append(service.getName());
                        }

                        String msg = message.toString();
                        throw new IllegalArgumentException(msg);
                    }

                    Class[] interfaces = type.getInterfaces();
                    Collections.addAll(queue, interfaces);
                }

                // Parses every declared method now, so a bad declaration fails here instead of on
                // its first call. Default and static methods are skipped.
                if(restClient.eagerValidation) {
                    RuntimePlatform runtimePlatform = RuntimePlatform.current;
                    for (Method method : ClosetApi.class.getDeclaredMethods()) {
                        if(!runtimePlatform.isDefault(method) && !Modifier.isStatic(method.getModifiers())) {
                            restClient.loadMethod(method);
                        }
                    }
                }

                return Proxy.newProxyInstance(ClosetApi.class.getClassLoader(), new Class[]{ClosetApi.class}, new ServiceInvocationHandler(restClient));
            }
        }
    }

    static
    {
        SslSettings factory;

        factory = new SslSettings();

        try
        {
            SSLContext sc = SSLContext.getInstance("TLS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            tmf.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // Only the first X509TrustManager is used.
            for (TrustManager tm : tmf.getTrustManagers())
            {
                if (tm instanceof X509TrustManager)
                {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null)
            {
                throw new IllegalStateException("No X509TrustManager available");
            }
            TrustManager[] trustManagers = new TrustManager[]{trustManager};

            // No key managers means no client certificate is sent. A null SecureRandom selects the
            // default source.
            sc.init(null, trustManagers, null);
            factory.sslSocketFactory = sc.getSocketFactory();
            factory.trustManager = trustManager;
        }
        catch (NoSuchAlgorithmException e)
        {
            // Any failure here aborts class initialisation, so every later use of ApiFactory fails
            // too.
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
