/*
 * Implements several callback interfaces, and each method casts target to the type its caller must
 * have stored there. then copies a finished task's outcome into a TaskCompletionSource. send posts
 * a gzip-compressed JSON request over HttpURLConnection and maps the reply to an HttpResponse.
 * execute branches on kind, and f hooks listeners up once an analytics connector provider arrives.
 * A target of the wrong type fails with ClassCastException only when the method is called.
 */
package app.backend;

import a4.j_2;
import android.util.Log;
import androidx.appcompat.app.q_2;
import app.functions.Handler;
import app.receivers.Receiver;
import com.google.firebase.encoders.EncodingException;
import app.dispatch.n_2;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import app.map.b0_2;

/**
 * The library side of ActionDispatcher (task continuation, transport HTTP send, critical-section
 * upload step, analytics connector hook), moved here word for word; kind and target as there.
 */
public final class SdkActionDispatcher implements k4.a_2.a_3, p6.a_2.a_3, com.google.android.gms.tasks.Continuation, Receiver, Handler {
    /**
     * Only execute reads kind; then, send and f use target alone.
     */
    public final int kind;
    public final Object target;

    public SdkActionDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object then(final Task taskResult) {
        // trySetResult and trySetException return false instead of throwing if the source was
        // already completed elsewhere.
        final TaskCompletionSource taskCompleter = (TaskCompletionSource)this.target;
        final ExecutorService executor = b0_2.a;
        if (taskResult.isSuccessful()) {
            taskCompleter.trySetResult(taskResult.getResult());
        }
        else {
            final Exception error = taskResult.getException();
            // A failed task must carry an exception; a null one throws NullPointerException here
            // before the source is touched.
            Objects.requireNonNull(error);
            taskCompleter.trySetException(error);
        }
        // The continuation's own result is null, because the real outcome reaches waiters through
        // the completion source.
        return null;
    }

    @Override
    public final Object send(final Object o) throws IOException {
        final CctTransportBackend cctTransportBackend = (CctTransportBackend)this.target;
        final CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest)o;
        Objects.requireNonNull(cctTransportBackend);
        g4.a_2.e("Making request to: %s", request.url);
        final HttpURLConnection httpURLConnection = (HttpURLConnection)request.url.openConnection();
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the backend.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(cctTransportBackend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed, so a 301, 302 or 307 reaches the status check below and
        // returns with its Location.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.7"));
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        // The API key header is sent only when the request carries a key.
        if (request.apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", request.apiKey);
        }
        // Only failures while writing the gzip-compressed body are turned into 500/400 responses.
        try (final OutputStream outputStream = httpURLConnection.getOutputStream();
             final OutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
            // Leaving the try block closes the gzip stream, which finishes the compressed body
            // before the response code is requested.
            cctTransportBackend.dataEncoder.a(request.requestBody, new BufferedWriter(new OutputStreamWriter(gzipOutputStream)));
        }
        catch (ConnectException | UnknownHostException obj) {
            // These two clauses come before the IOException clause, which would otherwise catch
            // them. Connection failures become 500 with no URL and 0.
            g4.a_2.c("CctTransportBackend", "Couldn't open connection, returning with 500", obj);
            return new CctTransportBackend.HttpResponse(500, null, 0L);
        }
        catch (EncodingException | IOException ex) {
            // Any other write failure, encoder errors included, becomes 400.
            g4.a_2.c("CctTransportBackend", "Couldn't encode request, returning with 400", ex);
            return new CctTransportBackend.HttpResponse(400, null, 0L);
        }
        // IOExceptions from here on are not caught and propagate to the caller.
        final int responseCode = httpURLConnection.getResponseCode();
        g4.a_2.e("Status Code: %d", responseCode);
        g4.a_2.a("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        g4.a_2.a("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // For example, a 302 skips this block and returns its Location, a 503 returns 503 with no
        // URL and 0, and only a 200 reads the body.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new CctTransportBackend.HttpResponse(responseCode, null, 0L);
            }
            // The body is unzipped only when the response's Content-Encoding header is gzip, and
            // is otherwise read as is. The third value is field a of the object j_2.a reads from
            // the body.
            try (final InputStream inputStream = httpURLConnection.getInputStream();
                 final InputStream inputStream2 = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream)
                         : inputStream) {
                return new CctTransportBackend.HttpResponse(responseCode, null, ((a4.f_2)j_2.a(new BufferedReader(new InputStreamReader(inputStream2)))).a);
            }
        }
        // Redirect codes carry the Location header as a URL for the caller to follow.
        return new CctTransportBackend.HttpResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
    }

    @Override
    public final Object execute() {
        // Kind 1 returns the result of K on a j4.d_2 target. Any other kind passes each context
        // from workerConfig.b.N() with 1 to workerConfig.c.b and returns null.
        final int kind = this.kind;
        if (kind == 1) {
            return ((j4.d_2)this.target).K();
        }
        final n_2 workerConfig = (n_2)this.target;
        for (final b4.p_2 context : workerConfig.b.N()) {
            workerConfig.c.b(context, 1);
        }
        return null;
    }

    @Override
    public final void f(final p6.b_2 provider) {
        // target must be a v5.a_2; its fields a, b and c are read and replaced below under its own
        // lock.
        final v5.a_2 holder = (v5.a_2)this.target;
        Objects.requireNonNull(holder);
        final w8.j_2 logger = w8.j_2.l;
        logger.j0("AnalyticsConnector now available.");
        final t5.a_2 analyticsConnector = (t5.a_2)provider.get();
        final q_2 wrapper = new q_2(analyticsConnector, 3);
        t5.a_2.a_3 connectorListener;
        // b() is tried once and, if null, a second time after a debug log; the warning is logged
        // only if that second call returns non-null.
        if ((connectorListener = analyticsConnector.b()) == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", (Throwable)null);
            }
            connectorListener = analyticsConnector.b();
            if (connectorListener != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", (Throwable)null);
            }
        }
        if (connectorListener != null) {
            logger.j0("Registered Firebase Analytics listener.");
            final v6.c_2 wrapper2 = new v6.c_2(2, (a.c_2)null);
            final TimeUnit milliseconds = TimeUnit.MILLISECONDS;
            final x5.b_2 backgroundEventHandler = new x5.b_2(wrapper);
            // Copying the queued listeners from holder.c into wrapper2 and assigning holder.b and
            // holder.a share one synchronized block. Code that also locks holder sees them as one
            // step.
            synchronized (holder) {
                for (final y5.a_2 listener : (ArrayList<y5.a_2>)holder.c) {
                    wrapper2.a(listener);
                }
                holder.b = wrapper2;
                holder.a = backgroundEventHandler;
            }
        }
        else {
            // When no listener is obtained, holder is left unchanged.
            logger.v2("Could not register Firebase Analytics listener; a listener is already registered.", null);
        }
    }
}
