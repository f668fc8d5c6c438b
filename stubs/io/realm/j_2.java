package io.realm;

/**
 * Stand-in for Realm's DynamicRealmObject under its R8 name, over one stored record in a
 * migration: B1() reads "name" (the only field its callers read), C1 sets a string field.
 */
public final class j_2 {
    private final RealmStore.Raw record;

    j_2(RealmStore.Raw record) {
        this.record = record;
    }

    public String B1() {
        Object v = record.values.get("name");
        return v == null ? null : v.toString();
    }

    public void C1(String field, String value) {
        record.values.put(field, value);
    }
}
