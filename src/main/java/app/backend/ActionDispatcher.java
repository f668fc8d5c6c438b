package app.backend;

import a4.j_2;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.q_2;

import viewholder.ViewBinder;

import app.callbacks.ProductSelectionModel;

import app.functions.Handler;
import io.reactivex.functions.Consumer;

import app.ui.BgRatioModel;
import app.ui.ReportGridSection;

import app.model.ImageSource;

import app.options.ClosetExportItem;
import app.options.XlsxExportPropertyModel;
import app.options.OccasionModel;
import app.options.XlsxExportSortModel;
import app.options.OrderModel;
import app.options.SeasonModel;
import app.options.ClosetModel;
import app.options.ColorModel;
import app.options.SubCategoryModel;
import app.options.CurrencyOptionRowModel;
import app.options.TemperatureUnitModel;
import app.options.FollowDefaultCurrencyOptionModel;

import app.receivers.Receiver;

import app.report.ImageItem;

import com.cbman.roundimageview.RoundImageView;
import com.flyco.roundview.RoundLinearLayout;
import com.google.firebase.encoders.EncodingException;
import com.haibin.calendarview.CalendarView;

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
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.widget.CanvasBgSettingPopup;
import tech.weldator.simplecloset.widget.CanvasTextSettingPopup;
import tech.weldator.simplecloset.widget.RechargePopup;
import tech.weldator.simplecloset.widget.WeatherMapPopup;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.map.b0_2;

/**
 * Shared callback object: {@code kind} selects the behaviour and {@code target} holds the object it acts on.
 */
public final class ActionDispatcher implements k4.a_2.a_3, p6.a_2.a_3, com.google.android.gms.tasks.Continuation, Consumer, ViewBinder.ViewAction, CalendarView.g_2, Receiver, Handler {
    public final int kind;
    public final Object target;

    /**
     * Only bindView and execute read kind; every other method casts target to one fixed type, so
     * the pairing of target type and kind must match the interface method that will be called, or
     * the cast throws ClassCastException.
     */
    public ActionDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object then(final Task taskResult) {
        // The task result decides the path. A successful result forwards its value to b, and a
        // failed one forwards its exception to a. The method always returns null.
        final TaskCompletionSource taskCompleter = (TaskCompletionSource)this.target;
        final ExecutorService executor = b0_2.a;
        if (taskResult.isSuccessful()) {
            taskCompleter.trySetResult(taskResult.getResult());
        }
        else {
            final Exception error = taskResult.getException();
            // A failed result must carry an exception, or this throws before the completer is told
            // anything.
            Objects.requireNonNull(error);
            taskCompleter.trySetException(error);
        }
        return null;
    }

    @Override
    public final void accept(final Object o) {
        // This method only adapts the callback: the value is handed to the wrapped function
        // unchanged.
        final Function1 function1 = (Function1)this.target;
        Intrinsics.checkNotNullParameter((Object)function1, "$tmp0");
        function1.invoke(o);
    }

    @Override
    public final Object send(final Object o) throws IOException {
        final CctTransportBackend cctTransportBackend = (CctTransportBackend)this.target;
        final CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest)o;
        Objects.requireNonNull(cctTransportBackend);
        g4.a_2.e("Making request to: %s", request.url);
        final HttpURLConnection httpURLConnection = (HttpURLConnection)request.url.openConnection();
        // The connect timeout is fixed at 30000 ms (30 s), while the read timeout comes from the
        // backend instance.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(cctTransportBackend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here. A 301, 302 or 307 is returned to the caller with the
        // Location URL so the caller decides whether to resend.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.7"));
        // The request body is always gzip-compressed below, so this header must stay in step with
        // the GZIPOutputStream.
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
            cctTransportBackend.dataEncoder.a(request.requestBody, new BufferedWriter(new OutputStreamWriter(gzipOutputStream)));
        }
        catch (ConnectException | UnknownHostException obj) {
            g4.a_2.c("CctTransportBackend", "Couldn't open connection, returning with 500", obj);
            return new CctTransportBackend.HttpResponse(500, null, 0L);
        }
        catch (EncodingException | IOException ex) {
            g4.a_2.c("CctTransportBackend", "Couldn't encode request, returning with 400", ex);
            return new CctTransportBackend.HttpResponse(400, null, 0L);
        }
        // The response is read only after the try block has closed the gzip stream, so the
        // compressed body and its trailer are complete before the status is requested.
        final int responseCode = httpURLConnection.getResponseCode();
        g4.a_2.e("Status Code: %d", responseCode);
        g4.a_2.a("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        g4.a_2.a("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // Only these three codes count as redirects. Any other non-200 code is returned with no
        // URL and 0, and its body is never read.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new CctTransportBackend.HttpResponse(responseCode, null, 0L);
            }
            try (final InputStream inputStream = httpURLConnection.getInputStream();
                 final InputStream inputStream2 = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream)
                         : inputStream) {
                // Both input streams are closed by try-with-resources even if parsing throws.
                return new CctTransportBackend.HttpResponse(responseCode, null, ((a4.f_2)j_2.a(new BufferedReader(new InputStreamReader(inputStream2)))).a);
            }
        }
        // A redirect without a Location header makes the URL constructor throw, and that exception
        // leaves send instead of becoming a response.
        return new CctTransportBackend.HttpResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
    }

    @Override
    public final void c(final boolean b) {
        final CanvasTextSettingPopup canvasTextSettingPopup = (CanvasTextSettingPopup)this.target;
        final CanvasTextSettingPopup.Companion companion = CanvasTextSettingPopup.Companion;
        Intrinsics.checkNotNullParameter((Object)canvasTextSettingPopup, "this$0");
        // When false, the text view loses focus and hides its cursor. When true, only the cursor
        // is shown again. textView must be initialised first or either branch throws.
        if (!b) {
            View view;
            if ((view = canvasTextSettingPopup.textView) == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textView");
                throw null;
            }
            view.clearFocus();
            final TextView textView = canvasTextSettingPopup.textView;
            if (textView != null) {
                textView.setCursorVisible(false);
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("textView");
                throw null;
            }
        }
        else {
            final TextView textView2 = canvasTextSettingPopup.textView;
            if (textView2 != null) {
                textView2.setCursorVisible(true);
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("textView");
                throw null;
            }
        }
    }

    @Override
    public final void apply(final View view) {
        // Any kind not listed falls to default and is treated as an ImageItem, so adding a case
        // must come with a matching target type.
        switch (this.kind) {
            default: {
                final ImageItem imageItem = (ImageItem)this.target;
                final RoundImageView roundImageView = (RoundImageView)view;
                final int initialValue = ReportGridSection.INITIAL_VALUE;
                // Only the source is passed; the other arguments are left null and 30 marks them
                // as defaulted.
                final ImageSource imageSource = new ImageSource(imageItem.source, null, null, null, null, 30);
                Intrinsics.checkNotNullExpressionValue((Object)roundImageView, "it");
                ImageSource.loadInto(imageSource, roundImageView, null, 6);
                return;
            }
            case 21: {
                final ProductSelectionModel productSelectionModel = (ProductSelectionModel)this.target;
                final RoundLinearLayout roundLinearLayout = (RoundLinearLayout)view;
                final RechargePopup.Companion companion = RechargePopup.Companion;
                int n2;
                // A selected product uses primary for one colour and primaryLight for the other,
                // while an unselected one uses popupTag for both.
                if (productSelectionModel.selected) {
                    n2 = GlobalKt.getColor(R.color.primary);
                }
                else {
                    n2 = GlobalKt.getColor(R.color.popupTag);
                }
                roundLinearLayout.getDelegate().e(n2);
                int n3;
                if (productSelectionModel.selected) {
                    n3 = GlobalKt.getColor(R.color.primaryLight);
                }
                else {
                    n3 = GlobalKt.getColor(R.color.popupTag);
                }
                roundLinearLayout.getDelegate().a(n3);
                return;
            }
            case 19: {
                final BgRatioModel bgRatioModel = (BgRatioModel)this.target;
                final TextView textView = (TextView)view;
                final CanvasBgSettingPopup.Companion companion2 = CanvasBgSettingPopup.Companion;
                // The wallpaper label appears only when the ratio equals the exact screen size in
                // pixels. For example, model 1080x2400 on a 1080x2400 screen shows the label,
                // while 3x4 shows "3:4".
                if (bgRatioModel.width == Resources.getSystem().getDisplayMetrics().widthPixels && bgRatioModel.height == Resources.getSystem().getDisplayMetrics().heightPixels) {
                    textView.setText((CharSequence)GlobalKt.getFormattedString(R.string.wallpaper));
                }
                else {
                    textView.setText((CharSequence)(bgRatioModel.width + ":" + bgRatioModel.height));
                }
                int n4;
                if (bgRatioModel.selected) {
                    n4 = R.color.primary;
                }
                else {
                    n4 = R.color.text2;
                }
                textView.setTextColor(GlobalKt.getColor(n4));
                return;
            }
            case 17: {
                final XlsxExportSortModel xlsxExportSortModel = (XlsxExportSortModel)this.target;
                final ImageView imageView = (ImageView)view;
                final boolean b = false;
                final Integer icon = xlsxExportSortModel.state.option.icon();
                boolean b2 = b;
                // The icon view is made visible only when the sort option has an icon, and the
                // image is set only then.
                if (icon != null) {
                    b2 = true;
                }
                imageView.setVisibility(dates.DateUtils.toVisibility(b2, true));
                if (icon != null) {
                    imageView.setImageResource((int)icon);
                }
                return;
            }
            case 16: {
                final XlsxExportPropertyModel xlsxExportPropertyModel = (XlsxExportPropertyModel)this.target;
                final ImageView imageView2 = (ImageView)view;
                // These selection rows share one pattern: selected shows the check view through
                // the helper call, and unselected hides it.
                if (xlsxExportPropertyModel.selected) {
                    ai.onnxruntime.a_2.o(imageView2, imageView2, "it", imageView2);
                }
                else {
                    ViewExtensionsKt.hide(imageView2);
                }
                return;
            }
            case 15: {
                final ClosetExportItem closetExportItem = (ClosetExportItem)this.target;
                final ImageView imageView3 = (ImageView)view;
                if (closetExportItem.selected) {
                    ai.onnxruntime.a_2.o(imageView3, imageView3, "it", imageView3);
                }
                else {
                    ViewExtensionsKt.hide(imageView3);
                }
                return;
            }
            case 14: {
                final TemperatureUnitModel temperatureUnitModel = (TemperatureUnitModel)this.target;
                final ImageView imageView4 = (ImageView)view;
                if (temperatureUnitModel.selected) {
                    ai.onnxruntime.a_2.o(imageView4, imageView4, "it", imageView4);
                }
                else {
                    ViewExtensionsKt.hide(imageView4);
                }
                return;
            }
            case 13: {
                final SeasonModel seasonModel = (SeasonModel)this.target;
                final ImageView imageView5 = (ImageView)view;
                if (seasonModel.selected) {
                    ai.onnxruntime.a_2.o(imageView5, imageView5, "it", imageView5);
                }
                else {
                    ViewExtensionsKt.hide(imageView5);
                }
                return;
            }
            case 12: {
                ((TextView)view).setText((CharSequence)((OccasionModel)this.target).occasion.label());
                return;
            }
            case 11: {
                final CurrencyOptionRowModel currencyOptionRowModel = (CurrencyOptionRowModel)this.target;
                final TextView textView2 = (TextView)view;
                final String s = currencyOptionRowModel.currency.code;
                final Locale root = Locale.ROOT;
                // Locale.ROOT keeps the upper-casing the same on every device locale, so a code
                // such as "try" does not pick up locale-specific letters.
                final String uppercase = s.toUpperCase(root);
                Intrinsics.checkNotNullExpressionValue((Object)uppercase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                final String note = currencyOptionRowModel.currency.note;
                String s2 = uppercase;
                // A note is appended only when it is non-null and non-empty. For example, code
                // "usd" with note "US Dollar" shows "USD(US Dollar)", and an empty note shows
                // "USD".
                if (note != null) {
                    String s3 = null;
                    if (note.length() > 0) {
                        s3 = note;
                    }
                    String string = uppercase;
                    if (s3 != null) {
                        final String string2 = uppercase + '(' + s3 + ')';
                        string = uppercase;
                        if (string2 != null) {
                            string = string2;
                        }
                    }
                    s2 = string;
                }
                textView2.setText((CharSequence)s2);
                return;
            }
            case 10: {
                final FollowDefaultCurrencyOptionModel followDefaultCurrencyOptionModel = (FollowDefaultCurrencyOptionModel)this.target;
                final ImageView imageView6 = (ImageView)view;
                if (followDefaultCurrencyOptionModel.selected) {
                    ai.onnxruntime.a_2.o(imageView6, imageView6, "it", imageView6);
                }
                else {
                    ViewExtensionsKt.hide(imageView6);
                }
                return;
            }
            case 9: {
                final OrderModel orderModel = (OrderModel)this.target;
                final ImageView imageView7 = (ImageView)view;
                if (orderModel.selected) {
                    ai.onnxruntime.a_2.o(imageView7, imageView7, "it", imageView7);
                }
                else {
                    ViewExtensionsKt.hide(imageView7);
                }
                return;
            }
            case 8: {
                ((TextView)view).setText((CharSequence)((ColorModel)this.target).color.colorName());
                return;
            }
            case 7: {
                final ClosetModel closetModel = (ClosetModel)this.target;
                final ImageView imageView8 = (ImageView)view;
                if (closetModel.selected) {
                    ai.onnxruntime.a_2.o(imageView8, imageView8, "it", imageView8);
                }
                else {
                    ViewExtensionsKt.hide(imageView8);
                }
                return;
            }
            case 6: {
                final SubCategoryModel subCategoryModel = (SubCategoryModel)this.target;
                final ImageView imageView9 = (ImageView)view;
                // Unlike the other selection rows, this view is never hidden; it switches between
                // checked and unchecked icons.
                if (subCategoryModel.selected) {
                    Intrinsics.checkNotNullExpressionValue((Object)imageView9, "it");
                    ViewExtensionsKt.setCheckedIcon(imageView9);
                }
                else {
                    Intrinsics.checkNotNullExpressionValue((Object)imageView9, "it");
                    ViewExtensionsKt.setUncheckedIcon(imageView9);
                }
                return;
            }
        }
    }

    @Override
    public final Object execute() {
        final int kind = this.kind;
        // Kind 1 returns the target's result. Every other kind treats the target as n_2, calls
        // c.b(context, 1) for each context from b.N(), and returns null.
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
        final v5.a_2 holder = (v5.a_2)this.target;
        Objects.requireNonNull(holder);
        final w8.j_2 logger = w8.j_2.l;
        logger.j0("AnalyticsConnector now available.");
        final t5.a_2 analyticsConnector = (t5.a_2)provider.get();
        final q_2 wrapper = new q_2(analyticsConnector, 3);
        t5.a_2.a_3 connectorListener;
        // If no listener is returned on the first call, a second call is tried once. A non-null
        // second result is used, with a warning logged.
        if ((connectorListener = analyticsConnector.b()) == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", (Throwable)null);
            }
            connectorListener = analyticsConnector.b();
            if (connectorListener != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", (Throwable)null);
            }
        }
        // Registration happens only when one of the two calls returned a listener. Otherwise
        // nothing on holder is changed.
        if (connectorListener != null) {
            logger.j0("Registered Firebase Analytics listener.");
            final v6.c_2 wrapper2 = new v6.c_2(2, (a.c_2)null);
            final TimeUnit milliseconds = TimeUnit.MILLISECONDS;
            final x5.b_2 backgroundEventHandler = new x5.b_2(wrapper);
            // Replaying the stored listeners and setting both fields happen under the holder's
            // lock, so code that synchronizes on holder sees either neither field set or both set
            // with every listener in holder.c already passed to wrapper2.
            synchronized (holder) {
                for (final y5.a_2 listener : (ArrayList<y5.a_2>)holder.c) {
                    wrapper2.a(listener);
                }
                holder.b = wrapper2;
                holder.a = backgroundEventHandler;
            }
        }
        else {
            logger.v2("Could not register Firebase Analytics listener; a listener is already registered.", null);
        }
    }

    @Override
    public final void run() {
        final WeatherMapPopup weatherMapPopup = (WeatherMapPopup)this.target;
        final WeatherMapPopup.Companion companion = WeatherMapPopup.Companion;
        Intrinsics.checkNotNullParameter((Object)weatherMapPopup, "this$0");
        // This runnable only refreshes the location label; the popup must be non-null.
        weatherMapPopup.updateLocationLabel();
    }
}
