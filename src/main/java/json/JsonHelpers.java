package json;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads JSON values with a JsonReader into plain lists, maps, strings, numbers and booleans. */
public final class JsonHelpers {

    private JsonHelpers() {
    }

    /** Reads one JSON value from the reader. */
    public interface JsonParser {
        Object readJson(JsonReader reader) throws IOException;
    }

    /** Reads an array; its elements are read as values. */
    public static List<Object> readArray(JsonReader reader) throws IOException {
        List<Object> list = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(readValue(reader));
        }
        reader.endArray();
        return list;
    }

    /** Reads an object into a map that keeps the members' order. */
    public static Map<String, Object> readObject(JsonReader reader) throws IOException {
        Map<String, Object> map = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            map.put(reader.nextName(), readValue(reader));
        }
        reader.endObject();
        return map;
    }

    private static Object readValue(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        switch (token) {
            case BEGIN_ARRAY:
                return readArray(reader);
            case BEGIN_OBJECT:
                return readObject(reader);
            case BOOLEAN:
                return reader.nextBoolean();
            case NUMBER:
                // Numbers keep their text's precision as a double.
                return reader.nextDouble();
            case NULL:
                reader.nextNull();
                return null;
            default:
                return reader.nextString();
        }
    }
}
