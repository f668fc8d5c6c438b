/*
 * Serves several library callback interfaces from one class, with behaviour chosen by the int kind
 * stored in b at construction. For apply, kind 1 runs a query on the given database and passes the
 * cursor to SQLiteEventStore.query with the shared kind-2 instance e. Kind 2 turns each cursor row
 * into a transport context, and any other kind just advances the cursor. parseJson reads one JSON
 * object into a binary image or, for kind 5, a report file. The remaining methods ignore the kind
 * and each forwards to a single helper.
 */
package ai.onnxruntime.providers;

import ai.onnxruntime.OrtProviderOptions;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;
import com.google.android.datatransport.Priority;
import com.huawei.hms.network.embedded.b7_2;
import com.huawei.hms.network.embedded.m6_2;
import com.huawei.hms.network.embedded.p7_2;
import com.huawei.hms.network.embedded.r7_2;
import com.huawei.hms.network.embedded.t7_2;
import encoders.DataEncoder;
import encoding.Encoding;
import java.net.UnknownHostException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import mapping.PriorityMapping;
import network.HostResolver;
import network.ResponseInterceptor;
import persistence.SQLiteEventStore;
import report.BinaryImage;
import report.Report;
import report.ReportFile;
import serialization.ReportJsonTransform;
import transport.SimpleTransportContext;
import transport.TransportContext;
import versions.VersionComponent;

/**
 * The library side of c_2 (transport event store, crash report JSON parsing, platform info,
 * network interceptor and resolver, ONNX provider supplier), moved here word for word; the kind
 * fixed at construction decides each method's branch as in c_2.
 */
public final class SdkCallbacks implements OrtProviderOptions.OrtProviderSupplier, SQLiteEventStore.Function, VersionComponent.Extractor,
        ReportJsonTransform.ObjectParser, b7_2, m6_2 {
    // The kind-2 cursor mapper that kind 1 hands to SQLiteEventStore.query.
    public static final SdkCallbacks e = new SdkCallbacks(2);

    /**
     * Set once in the constructor and final, so every switch below sends a given instance down the
     * same branch on every call.
     */
    public final int b;

    public SdkCallbacks(int kind) {
        b = kind;
    }

    @Override
    public final Object apply(Object object) {
        switch (b) {
            // Kind 1 lists each distinct context that has at least one event, by joining
            // events.context_id to the context id. The empty argument array means the query binds
            // no parameters.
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
            // Kind 2 is the row mapper that kind 1 passes in as e, so its column positions follow
            // the kind-1 SELECT order.
            case 2: {
                Cursor cursor = (Cursor) object;
                Encoding encoding = SQLiteEventStore.DEFAULT_ENCODING;
                ArrayList list = new ArrayList<>();
                // Reads columns by position: 1 is backend_name, 2 is priority, 3 is extras, and
                // column 0, the id, is not read. The loop stops when moveToNext returns false, so
                // an empty cursor gives an empty list.
                while (cursor.moveToNext()) {
                    TransportContext.Builder builder = TransportContext.builder();
                    builder.setBackendName(cursor.getString(1));
                    Priority priority = PriorityMapping.fromValue(cursor.getInt(2));
                    // The builder is cast to SimpleTransportContext.Builder so that priority and
                    // extras can be assigned as fields directly.
                    SimpleTransportContext.Builder contextBuilder = (SimpleTransportContext.Builder) builder;
                    contextBuilder.priority = priority;
                    String extras = cursor.getString(3);
                    // Extras are stored as Base64 text and decoded with the DEFAULT flag. A null
                    // column stays null instead of becoming an empty array.
                    contextBuilder.extras = extras == null ? null : Base64.decode(extras, 0);
                    list.add(contextBuilder.build());
                }
                return list;
            }
            // Any other kind only answers whether the cursor moved to another row, as a boxed
            // Boolean.
            default:
                return ((Cursor) object).moveToNext();
        }
    }

    @Override
    public final Object parseJson(JsonReader reader) throws IOException {
        // Every kind except 5 lands in the default branch, which builds a BinaryImage.
        switch (b) {
            default: {
                DataEncoder encoder = ReportJsonTransform.JSON_ENCODER;
                BinaryImage.Builder builder = new BinaryImage.Builder();
                reader.beginObject();
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    Objects.requireNonNull(key);
                    switch (key) {
                        case "name":
                            String name = reader.nextString();
                            Objects.requireNonNull(name, "Null name");
                            builder.name = name;
                            break;
                        case "size":
                            builder.size = reader.nextLong();
                            break;
                        case "uuid":
                            // The uuid arrives as Base64 text, decoded with flag 2 (NO_WRAP) to
                            // bytes and then to a string in Report.CHARSET.
                            byte[] decoded = Base64.decode(reader.nextString(), 2);
                            builder.uuid = new String(decoded, Report.CHARSET);
                            break;
                        case "baseAddress":
                            builder.baseAddress = reader.nextLong();
                            break;
                        default:
                            // The whole value of an unknown key is skipped, so the reader is left
                            // at the next name or at the end of the object.
                            reader.skipValue();
                            break;
                    }
                }
                // endObject consumes the closing brace, so the caller's reader continues after
                // this object.
                reader.endObject();
                return builder.build();
            }
            case 5: {
                DataEncoder encoder = ReportJsonTransform.JSON_ENCODER;
                ReportFile.Builder builder = new ReportFile.Builder();
                reader.beginObject();
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    Objects.requireNonNull(key);
                    // Only filename and contents are kept, and contents is Base64 text decoded
                    // with NO_WRAP to bytes. The continue statements leave the filename setter for
                    // the single remaining key.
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
        // A null ApplicationInfo yields an empty string in place of the version number.
        return appInfo != null ? String.valueOf(appInfo.targetSdkVersion) : "";
    }

    @Override
    public final p7_2 b(t7_2 request, r7_2 response) throws IOException {
        // Hands the request and response unchanged to ResponseInterceptor.intercept and returns
        // its result.
        return ResponseInterceptor.intercept(request, response);
    }

    @Override
    public final long create() {
        // Returns whatever OrtTensorRTProviderOptions.s produces; the kind plays no part.
        return OrtTensorRTProviderOptions.s();
    }

    @Override
    public final List lookup(String host) throws UnknownHostException {
        // An UnknownHostException from HostResolver.resolve passes straight through to the caller.
        return HostResolver.resolve(host);
    }
}
