package ai.onnxruntime.providers;

import ai.onnxruntime.OrtProviderOptions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.datatransport.Priority;
import com.huawei.hms.network.embedded.b7_2;
import com.huawei.hms.network.embedded.m6_2;
import com.huawei.hms.network.embedded.p7_2;
import com.huawei.hms.network.embedded.r7_2;
import com.huawei.hms.network.embedded.t7_2;
import com.lxj.xpopup.core.BasePopupView;

import encoders.DataEncoder;

import encoding.Encoding;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mapping.PriorityMapping;

import network.HostResolver;
import network.ResponseInterceptor;

import persistence.SQLiteEventStore;

import popups.PopupHolder;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import report.BinaryImage;
import report.Report;
import report.ReportFile;

import serialization.ReportJsonTransform;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.feature.AddRandomRuleActivity;
import tech.weldator.simplecloset.feature.CalendarTimelineActivity;
import tech.weldator.simplecloset.feature.ContentPickerActivity;
import tech.weldator.simplecloset.feature.ProActivity;
import tech.weldator.simplecloset.models.options.AppLockIntervalOptions;
import tech.weldator.simplecloset.utils.CurrencyManager;
import tech.weldator.simplecloset.utils.DataManager;
import tech.weldator.simplecloset.utils.FontManager;
import tech.weldator.simplecloset.utils.GlobalKt;

import transport.SimpleTransportContext;
import transport.TransportContext;

import dates.DateUtils;

import versions.VersionComponent;

import viewholder.ViewBinder;

/**
 * One class serves many callback interfaces; the kind fixed at construction decides which branch
 * each method takes.
 */
public final class c_2 implements OrtProviderOptions.OrtProviderSupplier, SQLiteEventStore.Function, VersionComponent.Extractor,
        ReportJsonTransform.ObjectParser, b7_2, m6_2, Action, ViewBinder.ViewAction, Consumer {
    /**
     * Fields c through C hold kinds 0 to 26 in order; a kind without its own case takes the
     * method's default branch.
     */
    public static final c_2 c = new c_2(0);
    public static final c_2 d = new c_2(1);
    public static final c_2 e = new c_2(2);
    public static final c_2 f = new c_2(3);
    public static final c_2 g = new c_2(4);
    public static final c_2 h = new c_2(5);
    public static final c_2 i = new c_2(6);
    public static final c_2 j = new c_2(7);
    public static final c_2 k = new c_2(8);
    public static final c_2 l = new c_2(9);
    public static final c_2 m = new c_2(10);
    public static final c_2 n = new c_2(11);
    public static final c_2 o = new c_2(12);
    public static final c_2 p = new c_2(13);
    public static final c_2 q = new c_2(14);
    public static final c_2 r = new c_2(15);
    public static final c_2 s = new c_2(16);
    public static final c_2 t = new c_2(17);
    public static final c_2 u = new c_2(18);
    public static final c_2 v = new c_2(19);
    public static final c_2 w = new c_2(20);
    public static final c_2 x = new c_2(21);
    public static final c_2 y = new c_2(22);
    public static final c_2 z = new c_2(23);
    public static final c_2 A = new c_2(24);
    public static final c_2 B = new c_2(25);
    public static final c_2 C = new c_2(26);

    // Selects which callback behaviour this shared instance performs.
    public final int b;

    @Override
    public final Object apply(Object object) {
        switch (b) {
            // Lists contexts that still have events and maps the cursor with field e, the kind-2
            // instance below.
            case 1: {
                SQLiteDatabase db = (SQLiteDatabase) object;
                Encoding encoding = SQLiteEventStore.DEFAULT_ENCODING;
                return (List) SQLiteEventStore.query(
                        db.rawQuery(
                                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                                new String[0]
                        ),
                        e
                );
            }
            // Column 0 holds _id and is skipped; columns 1 to 3 hold name, priority and extras as
            // selected above.
            case 2: {
                Cursor cursor = (Cursor) object;
                Encoding encoding = SQLiteEventStore.DEFAULT_ENCODING;
                ArrayList list = new ArrayList<>();
                // moveToNext runs before each read, so a fresh cursor must sit before its first
                // row.
                while (cursor.moveToNext()) {
                    TransportContext.Builder builder = TransportContext.builder();
                    builder.setBackendName(cursor.getString(1));
                    Priority priority = PriorityMapping.fromValue(cursor.getInt(2));
                    SimpleTransportContext.Builder contextBuilder = (SimpleTransportContext.Builder) builder;
                    contextBuilder.priority = priority;
                    String extras = cursor.getString(3);
                    // A null extras column stays null instead of being decoded.
                    contextBuilder.extras = extras == null ? null : Base64.decode(extras, 0);
                    list.add(contextBuilder.build());
                }
                return list;
            }
            // Advances the cursor and returns a Boolean telling whether a row is there.
            default:
                return ((Cursor) object).moveToNext();
        }
    }

    @Override
    public final Object parseJson(JsonReader reader) throws IOException {
        switch (b) {
            default: {
                DataEncoder encoder = ReportJsonTransform.JSON_ENCODER;
                BinaryImage.Builder builder = new BinaryImage.Builder();
                // JsonReader needs every name's value consumed before the next name, so unknown
                // keys are skipped.
                reader.beginObject();
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    Objects.requireNonNull(key);
                    switch (key) {
                        case "name":
                            String name = reader.nextString();
                            // A JSON null for name throws here rather than building an image
                            // without a name.
                            Objects.requireNonNull(name, "Null name");
                            builder.name = name;
                            break;
                        case "size":
                            builder.size = reader.nextLong();
                            break;
                        case "uuid":
                            // The uuid arrives Base64-encoded and becomes text in Report.CHARSET.
                            byte[] decoded = Base64.decode(reader.nextString(), 2);
                            builder.uuid = new String(decoded, Report.CHARSET);
                            break;
                        case "baseAddress":
                            builder.baseAddress = reader.nextLong();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                // endObject throws unless every member was consumed by the loop above.
                reader.endObject();
                return builder.build();
            }
            // Only filename and contents are read; any other key is skipped so the reader stays
            // aligned.
            case 5: {
                DataEncoder encoder = ReportJsonTransform.JSON_ENCODER;
                ReportFile.Builder builder = new ReportFile.Builder();
                reader.beginObject();
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    Objects.requireNonNull(key);
                    if (!key.equals("filename")) {
                        if (!key.equals("contents")) {
                            reader.skipValue();
                            continue;
                        }
                        builder.setContents(Base64.decode(reader.nextString(), 2));
                        continue;
                    }
                    builder.setFilename(reader.nextString());
                }
                reader.endObject();
                return builder.build();
            }
        }
    }

    @Override
    public final String getTargetSdkVersion(Object object) {
        ApplicationInfo appInfo = ((Context) object).getApplicationInfo();
        // An empty string, not null, when the context has no ApplicationInfo.
        return appInfo != null ? String.valueOf(appInfo.targetSdkVersion) : "";
    }

    @Override
    public final void apply(View view) {
        switch (b) {
            // Kind 10 restyles the text instead of hiding it.
            case 10: {
                TextView topView = (TextView) view;
                AddRandomRuleActivity.Launcher launcher = AddRandomRuleActivity.Companion;
                topView.setTextColor(GlobalKt.getColor(R.color.text3));
                topView.setText(GlobalKt.getString(R.string.add_random_rule_pick_category));
                return;
            }
            case 11: {
                RelativeLayout cardView = (RelativeLayout) view;
                CalendarTimelineActivity.Launcher launcher = CalendarTimelineActivity.Companion;
                ViewExtensionsKt.hide(cardView);
                return;
            }
            case 12: {
                TextView topView = (TextView) view;
                ContentPickerActivity.Launcher launcher = ContentPickerActivity.Companion;
                ViewExtensionsKt.hide(topView);
                return;
            }
            case 14:
                ViewExtensionsKt.hide((ImageView) view);
                return;
            case 15: {
                AppLockIntervalOptions.IntervalFormatter formatter = AppLockIntervalOptions.intervalFormatter;
                ViewExtensionsKt.hide(view);
                return;
            }
            case 16:
                ViewExtensionsKt.hide((ImageView) view);
                return;
            case 17:
                ViewExtensionsKt.hide((TextView) view);
                return;
            case 18:
                ViewExtensionsKt.hide(view);
                return;
            case 19:
                ViewExtensionsKt.hide(view);
                return;
            case 20:
                ViewExtensionsKt.hide((ImageView) view);
                return;
            case 21:
                ViewExtensionsKt.hide((ImageView) view);
                return;
            case 22:
                ViewExtensionsKt.hide(view);
                return;
            // The default branch casts to ImageView, so any other view type throws
            // ClassCastException.
            default:
                ViewExtensionsKt.hide((ImageView) view);
                return;
        }
    }

    @Override
    public final void run() {
        switch (b) {
            // Kinds 9 and 13 dismiss the current popup; throwables are printed and not rethrown.
            case 9:
                try {
                    BasePopupView popup = PopupHolder.current;
                    if (popup != null) {
                        popup.j();
                    }
                    // If j() throws, this clear is skipped and the holder keeps its popup.
                    PopupHolder.current = null;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return;
            case 13: {
                ProActivity.Launcher launcher = ProActivity.Companion;
                try {
                    BasePopupView popup = PopupHolder.current;
                    if (popup != null) {
                        popup.j();
                    }
                    PopupHolder.current = null;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return;
            }
            // Kind 24 only clears the loading flag.
            case 24:
                CurrencyManager.isLoading = false;
                return;
            // Every other kind refreshes the font status.
            default:
                FontManager.INSTANCE.refreshFontStatus();
                return;
        }
    }

    /**
     * The kind stays fixed for the instance's life; each switch above keys on it.
     */
    public c_2(int kind) {
        b = kind;
    }

    @Override
    public final void accept(Object object) throws IOException {
        // Any object that is not a Throwable fails here with ClassCastException.
        Throwable t = (Throwable) object;
        DataManager dm = DataManager.INSTANCE;
        DateUtils.reportError(t);
    }

    @Override
    public final p7_2 b(t7_2 request, r7_2 response) throws IOException {
        return ResponseInterceptor.intercept(request, response);
    }

    @Override
    public final long create() {
        return OrtTensorRTProviderOptions.s();
    }

    @Override
    public final List lookup(String host) throws UnknownHostException {
        // Host resolution failures propagate as UnknownHostException.
        return HostResolver.resolve(host);
    }
}
