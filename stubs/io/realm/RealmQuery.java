/*
 * Each query here is run in plain Java over the objects in memory whenever its result is read,
 * unlike Realm, whose native query engine evaluates conditions inside the database.
 */
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Supplier;

import io.realm.internal.Table;
import io.realm.internal.TableQuery;

/**
 * Stand-in for Realm's RealmQuery: conditions on field paths (through links and lists, as
 * "category.id" or "tags.id"), AND by default, or() between, not() before a condition or group,
 * groups, then distinct, sort and limit; findAll gives live results that run the query again
 * after each change. R8 names (checked against their callers): h/i = equalTo, H(id) = notEqualTo
 * on "id", j(date) = equalTo on "date", v = in, d = contains with a Case, c(value) = contains on
 * "seasonsString", A = isNull, z = isNotNull, x = isEmpty, y() = isNotEmpty on "price",
 * u/t = greaterThanOrEqualTo, F/E = lessThanOrEqualTo, C = lessThan, r(value) = greaterThanOrEqualTo
 * on "priceNumber", q/s/B/D(value) = greaterThan/greaterThanOrEqualTo/lessThan/
 * lessThanOrEqualTo on "position", a() = alwaysFalse, b/g = beginGroup/endGroup, I = or, G = not,
 * K/J = sort, f = distinct, e = count, n = findAll, o = findFirst. Fields b (the Realm), c (the
 * table query) and d (the table) serve the code's inlined Realm internals.
 */
public class RealmQuery<E> {
    final BaseRealm realm;
    final Class<E> clazz;
    private final Supplier<List<Object>> base;
    private final Deque<Group> groups = new ArrayDeque<>();
    private boolean negateNext;
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private final List<String> distinctFields = new ArrayList<>();
    private long limit = -1;

    public final BaseRealm b;
    public final TableQuery c;
    public final Table d;

    RealmQuery(BaseRealm realm, Class<E> clazz, Supplier<List<Object>> base) {
        this.realm = realm;
        this.clazz = clazz;
        this.base = base;
        groups.push(new Group(false));
        this.b = realm;
        this.c = new TableQuery(this);
        this.d = new Table(clazz);
    }

    // ---- condition tree ----

    interface Node {
        boolean test(Object o);
    }

    /** A group: alternatives joined by OR, each a list of conditions joined by AND. */
    private static final class Group implements Node {
        final boolean negated;
        final List<List<Node>> alternatives = new ArrayList<>();

        Group(boolean negated) {
            this.negated = negated;
            alternatives.add(new ArrayList<>());
        }

        @Override
        public boolean test(Object o) {
            boolean any = false;
            boolean result = false;
            for (List<Node> all : alternatives) {
                if (all.isEmpty()) {
                    continue;
                }
                any = true;
                boolean ok = true;
                for (Node n : all) {
                    if (!n.test(o)) {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    result = true;
                    break;
                }
            }
            if (!any) {
                result = true;
            }
            return negated != result;
        }
    }

    private RealmQuery<E> add(Node node) {
        realm.checkIfValid();
        if (negateNext) {
            negateNext = false;
            Node inner = node;
            node = o -> !inner.test(o);
        }
        Group g = groups.peek();
        g.alternatives.get(g.alternatives.size() - 1).add(node);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        realm.checkIfValid();
        groups.push(new Group(negateNext));
        negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Missing beginGroup()");
        }
        Group g = groups.pop();
        Group outer = groups.peek();
        outer.alternatives.get(outer.alternatives.size() - 1).add(g);
        return this;
    }

    public RealmQuery<E> or() {
        Group g = groups.peek();
        g.alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    // ---- field paths and values ----

    /** The values at the end of a path; links that are null give none, lists give each element's. */
    static List<Object> values(Object o, String path, boolean flattenLast) {
        List<Object> current = Collections.singletonList(o);
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            boolean last = i == parts.length - 1;
            List<Object> next = new ArrayList<>();
            for (Object obj : current) {
                if (obj == null) {
                    continue;
                }
                Object v = RealmStore.read(obj, parts[i]);
                if (v instanceof List && (!last || flattenLast)) {
                    next.addAll((List<?>) v);
                } else if (v != null || last) {
                    next.add(v);
                }
            }
            current = next;
        }
        return current;
    }

    static Object first(Object o, String path) {
        List<Object> v = values(o, path, false);
        return v.isEmpty() ? null : v.get(0);
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).getTime() == ((Date) b).getTime();
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        if (a instanceof RealmModel || b instanceof RealmModel) {
            return a == b;
        }
        return a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static boolean isIntegral(Object n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    private RealmQuery<E> anyValue(String path, java.util.function.Predicate<Object> p) {
        return add(o -> {
            for (Object v : values(o, path, true)) {
                if (p.test(v)) {
                    return true;
                }
            }
            return false;
        });
    }

    private static boolean sameString(Object v, String value, Case casing) {
        if (v == null || value == null) {
            return v == value;
        }
        // Case.INSENSITIVE compares here with equalsIgnoreCase for every Unicode character,
        // whereas Realm documents case-insensitive matching as working only for Latin-1
        // characters, so non-Latin text can match here where Realm would not.
        return casing == Case.INSENSITIVE ? v.toString().equalsIgnoreCase(value) : v.toString().equals(value);
    }

    // ---- conditions ----

    private RealmQuery<E> eq(String field, Object value) {
        if (value == null) {
            return isNull(field);
        }
        return anyValue(field, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return eq(field, value);
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        return anyValue(field, v -> sameString(v, value, casing));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return eq(field, value);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return eq(field, value);
    }

    public RealmQuery<E> equalTo(String field, Float value) {
        return eq(field, value);
    }

    public RealmQuery<E> equalTo(String field, Double value) {
        return eq(field, value);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return eq(field, value);
    }

    public RealmQuery<E> equalTo(String field, Date value) {
        return eq(field, value);
    }

    public RealmQuery<E> h(String field, Integer value) {
        return eq(field, value);
    }

    public RealmQuery<E> h(String field, String value) {
        return eq(field, value);
    }

    public RealmQuery<E> h(String field, Boolean value) {
        return eq(field, value);
    }

    public RealmQuery<E> i(String field, String value) {
        return eq(field, value);
    }

    public RealmQuery<E> i(String field, Integer value) {
        return eq(field, value);
    }

    public RealmQuery<E> j(Date value) {
        return eq("date", value);
    }

    private RealmQuery<E> ne(String field, Object value) {
        return add(o -> {
            List<Object> vs = values(o, field, true);
            if (vs.isEmpty()) {
                return value != null;
            }
            for (Object v : vs) {
                if (!same(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> H(int id) {
        return ne("id", id);
    }

    /** No values match nothing, as in Realm. */
    private RealmQuery<E> inValues(String field, Object[] values) {
        if (values == null) {
            values = new Object[0];
        }
        final Object[] wanted = values;
        return anyValue(field, v -> {
            for (Object x : wanted) {
                if (same(v, x)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> in(String field, String[] values) {
        return inValues(field, values);
    }

    public RealmQuery<E> in(String field, Integer[] values) {
        return inValues(field, values);
    }

    public RealmQuery<E> in(String field, Long[] values) {
        return inValues(field, values);
    }

    public RealmQuery<E> in(String field, Date[] values) {
        return inValues(field, values);
    }

    /** The code's name for in() over an array or a collection of values. */
    public RealmQuery<E> inList(String field, Object[] values) {
        return inValues(field, values);
    }

    public RealmQuery<E> inList(String field, java.util.Collection<?> values) {
        return inValues(field, values.toArray());
    }

    public RealmQuery<E> v(String field, Integer[] values) {
        return inValues(field, values);
    }

    public RealmQuery<E> v(String field, String[] values) {
        return inValues(field, values);
    }

    private RealmQuery<E> containsText(String field, String value, Case casing) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required.");
        }
        boolean insensitive = casing == Case.INSENSITIVE;
        // Lower-casing with Locale.ROOT makes case-insensitive contains work for any Unicode
        // letter in this stub, while Realm documents Case.INSENSITIVE as covering only Latin-1
        // characters.
        String needle = insensitive ? value.toLowerCase(Locale.ROOT) : value;
        return anyValue(field, v -> {
            if (v == null) {
                return false;
            }
            String s = insensitive ? v.toString().toLowerCase(Locale.ROOT) : v.toString();
            return s.contains(needle);
        });
    }

    public RealmQuery<E> contains(String field, String value) {
        return containsText(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return containsText(field, value, casing);
    }

    public RealmQuery<E> d(String field, String value, Case casing) {
        return containsText(field, value, casing);
    }

    public RealmQuery<E> c(String value) {
        return containsText("seasonsString", value, Case.SENSITIVE);
    }

    public RealmQuery<E> isNull(String field) {
        return add(o -> {
            List<Object> vs = values(o, field, false);
            return vs.isEmpty() || vs.contains(null);
        });
    }

    public RealmQuery<E> A(String field) {
        return isNull(field);
    }

    public RealmQuery<E> isNotNull(String field) {
        return add(o -> {
            List<Object> vs = values(o, field, false);
            return !vs.isEmpty() && !vs.contains(null);
        });
    }

    public RealmQuery<E> z(String field) {
        return isNotNull(field);
    }

    private static boolean empty(Object v) {
        if (v == null) {
            return true;
        }
        if (v instanceof String) {
            return ((String) v).isEmpty();
        }
        if (v instanceof List) {
            return ((List<?>) v).isEmpty();
        }
        if (v instanceof byte[]) {
            return ((byte[]) v).length == 0;
        }
        return false;
    }

    public RealmQuery<E> isEmpty(String field) {
        return add(o -> {
            for (Object v : values(o, field, false)) {
                if (!empty(v)) {
                    return false;
                }
            }
            return true;
        });
    }

    public RealmQuery<E> x(String field) {
        return isEmpty(field);
    }

    public RealmQuery<E> isNotEmpty(String field) {
        return not().isEmpty(field);
    }

    public RealmQuery<E> y() {
        return isNotEmpty("price");
    }

    private RealmQuery<E> cmp(String field, Object value, int lo, int hi) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null value required.");
        }
        return anyValue(field, v -> {
            if (v == null) {
                return false;
            }
            int c = compare(v, value);
            return c >= lo && c <= hi;
        });
    }

    public RealmQuery<E> greaterThan(String field, int value) {
        return cmp(field, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String field, long value) {
        return cmp(field, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String field, float value) {
        return cmp(field, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String field, double value) {
        return cmp(field, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String field, Date value) {
        return cmp(field, value, 1, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, int value) {
        return cmp(field, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, long value) {
        return cmp(field, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, float value) {
        return cmp(field, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, double value) {
        return cmp(field, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Date value) {
        return cmp(field, value, 0, 1);
    }

    public RealmQuery<E> lessThan(String field, int value) {
        return cmp(field, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String field, long value) {
        return cmp(field, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String field, float value) {
        return cmp(field, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String field, double value) {
        return cmp(field, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String field, Date value) {
        return cmp(field, value, -1, -1);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, int value) {
        return cmp(field, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, long value) {
        return cmp(field, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, float value) {
        return cmp(field, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, double value) {
        return cmp(field, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, Date value) {
        return cmp(field, value, -1, 0);
    }

    public RealmQuery<E> u(String field, Date value) {
        return greaterThanOrEqualTo(field, value);
    }

    public RealmQuery<E> C(String field, Date value) {
        return lessThan(field, value);
    }

    public RealmQuery<E> F(String field, Date value) {
        return lessThanOrEqualTo(field, value);
    }

    public RealmQuery<E> t(String field, double value) {
        return greaterThanOrEqualTo(field, value);
    }

    public RealmQuery<E> E(String field, double value) {
        return lessThanOrEqualTo(field, value);
    }

    public RealmQuery<E> r(float value) {
        return greaterThanOrEqualTo("priceNumber", value);
    }

    public RealmQuery<E> q(int value) {
        return greaterThan("position", value);
    }

    public RealmQuery<E> s(int value) {
        return greaterThanOrEqualTo("position", value);
    }

    public RealmQuery<E> B(int value) {
        return lessThan("position", value);
    }

    public RealmQuery<E> D(int value) {
        return lessThanOrEqualTo("position", value);
    }

    public RealmQuery<E> a() {
        return add(o -> false);
    }

    public RealmQuery<E> b() {
        return beginGroup();
    }

    public RealmQuery<E> g() {
        return endGroup();
    }

    public RealmQuery<E> I() {
        return or();
    }

    public RealmQuery<E> G() {
        return not();
    }

    // ---- sort, distinct, limit ----

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort order) {
        sortFields.add(field);
        sortOrders.add(order);
        return this;
    }

    public RealmQuery<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return sort(field1, order1).sort(field2, order2);
    }

    public RealmQuery<E> sort(String[] fields, Sort[] orders) {
        for (int i = 0; i < fields.length; i++) {
            sort(fields[i], orders[i]);
        }
        return this;
    }

    public RealmQuery<E> K(String field, Sort order) {
        return sort(field, order);
    }

    public RealmQuery<E> J(String field) {
        return sort(field);
    }

    public RealmQuery<E> distinct(String field, String... more) {
        distinctFields.add(field);
        distinctFields.addAll(Arrays.asList(more));
        return this;
    }

    public RealmQuery<E> f(String field) {
        return distinct(field);
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    static Comparator<Object> comparator(List<String> fields, List<Sort> orders) {
        return (a, b) -> {
            for (int i = 0; i < fields.size(); i++) {
                int c = compare(first(a, fields.get(i)), first(b, fields.get(i)));
                if (c != 0) {
                    return orders.get(i) == Sort.DESCENDING ? -c : c;
                }
            }
            return 0;
        };
    }

    // ---- running ----

    /** The objects the query matches now, in order. */
    List<Object> evaluate() {
        realm.checkIfValid();
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        List<Object> source = base == null ? realm.store.table(clazz) : base.get();
        Group root = groups.peek();
        List<Object> out = new ArrayList<>();
        for (Object o : source) {
            if (o != null && root.test(o)) {
                out.add(o);
            }
        }
        // Distinct, then sort, then limit always run in this fixed order, whatever order they were
        // called in. Realm applies sort, distinct and limit in the order they were added, so a
        // query such as limit(5) followed by sort(...) can return different objects in Realm than
        // here.
        if (!distinctFields.isEmpty()) {
            Set<List<Object>> seen = new HashSet<>();
            List<Object> kept = new ArrayList<>();
            for (Object o : out) {
                List<Object> key = new ArrayList<>();
                for (String f : distinctFields) {
                    Object v = first(o, f);
                    key.add(v instanceof RealmModel ? System.identityHashCode(v) : v);
                }
                if (seen.add(key)) {
                    kept.add(o);
                }
            }
            out = kept;
        }
        if (!sortFields.isEmpty()) {
            out.sort(comparator(sortFields, sortOrders));
        }
        if (limit >= 0 && out.size() > limit) {
            out = new ArrayList<>(out.subList(0, (int) limit));
        }
        return out;
    }

    public d0_2<E> findAll() {
        realm.checkIfValid();
        return new d0_2<>(realm, clazz, this::evaluate);
    }

    public d0_2<E> n() {
        return findAll();
    }

    @SuppressWarnings("unchecked")
    public E findFirst() {
        List<Object> all = evaluate();
        return all.isEmpty() ? null : (E) all.get(0);
    }

    public E o() {
        return findFirst();
    }

    public long count() {
        return evaluate().size();
    }

    public long e() {
        return count();
    }

    public Number max(String field) {
        return RealmResults.aggregate(evaluate(), field, 1);
    }

    public Number min(String field) {
        return RealmResults.aggregate(evaluate(), field, -1);
    }

    public Number sum(String field) {
        return RealmResults.sum(evaluate(), field);
    }

    public double average(String field) {
        return RealmResults.average(evaluate(), field);
    }
}
