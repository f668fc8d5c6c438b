package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Realm's OsList as the code's inlined Realm helpers use it: h = add a row key, I = insert a value. */
public final class OsList {
    private final List<Object> values = new ArrayList<>();

    public void h(long rowKey) {
        values.add(rowKey);
    }

    public void I(long index, Long value) {
        values.add((int) index, value);
    }
}
