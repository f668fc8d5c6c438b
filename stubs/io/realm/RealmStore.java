/*
 * Keeps each Realm's objects as ordinary Java objects in static state shared per path, snapshots
 * them all when a transaction begins for rollback and change detection, and rewrites the whole
 * file on every commit, whereas Realm keeps data in its native storage engine, reads fields
 * through proxies on access and commits only the changed data.
 */
package io.realm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Ignore;
import io.realm.exceptions.RealmException;
import io.realm.internal.RealmObjectProxy;

/**
 * Part of the Realm stand-in: the data of one Realm file, shared by every Realm instance opened
 * on its path. Objects live in memory as instances of the model classes (managed ones as
 * generated RealmObjectProxy subclasses); a commit writes the whole Realm to its file and a first
 * open reads it back (fields of the types Realm stores; others are not kept). File format: DataOutputStream, "SCRM", format 1, schema version, then per
 * class its name and objects, each an object id and its stored fields by name; links are object
 * ids.
 */
final class RealmStore {
    private static final int MAGIC = 0x5343524d;
    private static final int FORMAT = 1;
    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Map<?, ?>> QUERY_NAMES = new ConcurrentHashMap<>();

    final String path;
    final File file;
    final RealmConfiguration configuration;
    final LinkedHashMap<Class<?>, ArrayList<Object>> tables = new LinkedHashMap<>();
    final IdentityHashMap<Object, Long> oids = new IdentityHashMap<>();
    /** Records of classes that are not on the class path: kept and written back as read. */
    final List<Raw> unknown = new ArrayList<>();
    long nextOid = 1;
    long schemaVersion;
    volatile int modCount;
    volatile boolean alive = true;
    final List<BaseRealm> instances = new ArrayList<>();
    final ReentrantLock writeLock = new ReentrantLock();
    BaseRealm writer;
    private IdentityHashMap<Object, Object[]> before;
    private LinkedHashMap<Class<?>, ArrayList<Object>> beforeTables;
    private IdentityHashMap<Object, Long> beforeOids;
    final IdentityHashMap<Object, List<Object[]>> objectListeners = new IdentityHashMap<>();
    final List<RealmResults<?>> watchedResults = new ArrayList<>();

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.path = configuration.getPath();
        this.file = new File(path);
    }

    // ---- opening and closing ----

    static RealmStore acquire(RealmConfiguration configuration, BaseRealm realm) {
        synchronized (RealmStore.class) {
            RealmStore store = OPEN.get(configuration.getPath());
            if (store == null) {
                store = new RealmStore(configuration);
                store.load();
                OPEN.put(store.path, store);
            }
            store.instances.add(realm);
            return store;
        }
    }

    void release(BaseRealm realm) {
        synchronized (RealmStore.class) {
            instances.remove(realm);
            if (instances.isEmpty()) {
                OPEN.remove(path);
                alive = false;
            }
        }
    }

    // ---- reflection over model classes ----

    static Class<?> modelClass(Object object) {
        Class<?> c = object.getClass();
        return object instanceof RealmObjectProxy ? c.getSuperclass() : c;
    }

    /** The stored fields of a model class: instance fields up to RealmObject, less @Ignore and transient. */
    static Field[] fields(Class<?> c) {
        Field[] cached = FIELDS.get(c);
        if (cached != null) {
            return cached;
        }
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> k = c; k != null && k != Object.class && k != RealmObject.class; k = k.getSuperclass()) {
            chain.add(0, k);
        }
        List<Field> out = new ArrayList<>();
        for (Class<?> k : chain) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.getName().contains("$") || f.isAnnotationPresent(Ignore.class) || !storable(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                out.add(f);
            }
        }
        cached = out.toArray(new Field[0]);
        FIELDS.put(c, cached);
        return cached;
    }

    /** The field types a Realm stores: primitives and their boxes, strings, dates, bytes, links and lists. */
    private static boolean storable(Class<?> t) {
        return t.isPrimitive() || Number.class.isAssignableFrom(t) && t.getName().startsWith("java.lang.")
                || t == Boolean.class || t == Character.class || t == String.class || t == Date.class
                || t == byte[].class || RealmModel.class.isAssignableFrom(t) || t.isAssignableFrom(w_2.class);
    }

    static Field field(Class<?> c, String name) {
        for (Field f : fields(c)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' not found in class '" + c.getSimpleName() + "'.");
    }

    /**
     * The value of a query path's step: the stored field of that name, else the model's getter of that
     * name (the models keep Kotlin alias properties under the names the app's queries use).
     */
    static Object read(Object object, String name) {
        Class<?> c = modelClass(object);
        name = storedName(c, name);
        for (Field f : fields(c)) {
            if (f.getName().equals(name)) {
                return get(f, object);
            }
        }
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[] {"get" + cap, "is" + cap}) {
            try {
                return c.getMethod(getter).invoke(object);
            } catch (NoSuchMethodException e) {
                // try the next form
            } catch (ReflectiveOperationException e) {
                throw new RealmException(e.getMessage(), e);
            }
        }
        return get(field(c, name), object);
    }

    /** The stored field a query name means, where the model keeps a QUERY_NAMES table (its fields misnamed). */
    private static String storedName(Class<?> c, String name) {
        Map<?, ?> names = QUERY_NAMES.computeIfAbsent(c, k -> {
            try {
                return (Map<?, ?>) k.getField("QUERY_NAMES").get(null);
            } catch (ReflectiveOperationException e) {
                return Collections.emptyMap();
            }
        });
        Object stored = names.get(name);
        return stored == null ? name : (String) stored;
    }

    static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage(), e);
        }
    }

    static void set(Field f, Object object, Object value) {
        try {
            if (value == null && f.getType().isPrimitive()) {
                return;
            }
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage(), e);
        }
    }

    /** The primary key field: "id", else "code" (the code's models and migrations use these). */
    static Field primaryKey(Class<?> c) {
        // The key is chosen by field name alone: "id" of any type, else a String "code". Realm
        // instead takes the field marked @PrimaryKey, so here an unannotated "id" field acts as a
        // key and an annotated field of any other name does not.
        for (Field f : fields(c)) {
            if (f.getName().equals("id")) {
                return f;
            }
        }
        for (Field f : fields(c)) {
            if (f.getName().equals("code") && f.getType() == String.class) {
                return f;
            }
        }
        return null;
    }

    // ---- objects ----

    boolean isManaged(Object object) {
        synchronized (this) {
            return object != null && oids.containsKey(object);
        }
    }

    List<Object> table(Class<?> c) {
        synchronized (this) {
            // Other threads see the objects that a running write transaction adds once it commits.
            BaseRealm w = writer;
            boolean other = beforeTables != null && w != null && w.thread != Thread.currentThread();
            ArrayList<Object> t = (other ? beforeTables : tables).get(c);
            return t == null ? Collections.emptyList() : new ArrayList<>(t);
        }
    }

    private ArrayList<Object> tableFor(Class<?> c) {
        ArrayList<Object> t = tables.get(c);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(c, t);
        }
        return t;
    }

    /** Adds a new managed object of class c to the store. */
    Object create(Class<?> c, BaseRealm realm) {
        Object object = ProxyClasses.newInstance(c);
        manage(object, c, realm, nextOid++);
        return object;
    }

    private void manage(Object object, Class<?> c, BaseRealm realm, long oid) {
        synchronized (this) {
            oids.put(object, oid);
            tableFor(c).add(object);
            modCount++;
        }
        if (object instanceof RealmObject) {
            ((RealmObject) object).bind(this, realm);
        }
        for (Field f : fields(c)) {
            if (RealmList.class.isAssignableFrom(f.getType()) || f.getType() == List.class) {
                Object v = get(f, object);
                if (v instanceof RealmList) {
                    ((RealmList<?>) v).bind(this, realm);
                }
            }
        }
    }

    Object findByPrimaryKey(Class<?> c, Object key) {
        Field pk = primaryKey(c);
        if (pk == null || key == null) {
            return null;
        }
        for (Object o : table(c)) {
            if (RealmQuery.same(get(pk, o), key)) {
                return o;
            }
        }
        return null;
    }

    /** copyToRealm(OrUpdate): a managed copy of an unmanaged object graph; managed objects stay. */
    Object copy(Object src, boolean update, BaseRealm realm, IdentityHashMap<Object, Object> done) {
        if (src == null || isManaged(src)) {
            return src;
        }
        Object copied = done.get(src);
        if (copied != null) {
            return copied;
        }
        Class<?> c = modelClass(src);
        Object target = null;
        Field pk = primaryKey(c);
        // With update false, a top-level object skips the key lookup, so copyToRealm adds a second
        // object with a key that is already stored. A nested object whose key exists is linked to
        // the stored object instead of being copied. Realm throws
        // RealmPrimaryKeyConstraintException in both cases.
        if (pk != null && (update || !done.isEmpty())) {
            target = findByPrimaryKey(c, get(pk, src));
            if (target != null && !update) {
                done.put(src, target);
                return target;
            }
        }
        if (target == null) {
            target = ProxyClasses.newInstance(c);
            manage(target, c, realm, nextOid++);
        }
        done.put(src, target);
        for (Field f : fields(c)) {
            Object v = get(f, src);
            Object old = get(f, target);
            if (v instanceof List && old instanceof RealmList && old != v) {
                RealmList<Object> list = (RealmList<Object>) old;
                list.clear();
                for (Object e : (List<?>) v) {
                    list.add(copyValue(e, update, realm, done));
                }
            } else {
                set(f, target, copyValue(v, update, realm, done));
            }
        }
        return target;
    }

    private Object copyValue(Object v, boolean update, BaseRealm realm, IdentityHashMap<Object, Object> done) {
        if (v instanceof RealmModel) {
            return copy(v, update, realm, done);
        }
        if (v instanceof List) {
            w_2<Object> list = new w_2<>();
            list.bind(this, realm);
            for (Object e : (List<?>) v) {
                list.add(copyValue(e, update, realm, done));
            }
            return list;
        }
        if (v instanceof Date) {
            return new Date(((Date) v).getTime());
        }
        if (v instanceof byte[]) {
            return ((byte[]) v).clone();
        }
        return v;
    }

    /** Deletes the objects and removes every link and list entry that points to them. */
    void delete(Collection<?> objects) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        synchronized (this) {
            for (Object o : objects) {
                if (o != null && oids.remove(o) != null) {
                    gone.add(o);
                }
            }
            if (gone.isEmpty()) {
                return;
            }
            for (ArrayList<Object> t : tables.values()) {
                t.removeIf(gone::contains);
            }
            for (ArrayList<Object> t : tables.values()) {
                for (Object o : t) {
                    for (Field f : fields(modelClass(o))) {
                        Object v = get(f, o);
                        if (v instanceof RealmModel && gone.contains(v)) {
                            set(f, o, null);
                        } else if (v instanceof RealmList) {
                            ((RealmList<?>) v).removeDeleted(gone);
                        }
                    }
                }
            }
            modCount++;
        }
    }

    boolean isEmpty() {
        synchronized (this) {
            for (ArrayList<Object> t : tables.values()) {
                if (!t.isEmpty()) {
                    return false;
                }
            }
            return unknown.isEmpty();
        }
    }

    // ---- transactions ----

    void begin(BaseRealm realm) {
        writeLock.lock();
        writer = realm;
        synchronized (this) {
            before = new IdentityHashMap<>();
            beforeTables = new LinkedHashMap<>();
            beforeOids = new IdentityHashMap<>(oids);
            for (Map.Entry<Class<?>, ArrayList<Object>> e : tables.entrySet()) {
                beforeTables.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (Object o : e.getValue()) {
                    before.put(o, state(o));
                }
            }
            modCount++;
        }
    }

    void commit(BaseRealm realm) {
        Set<Object> changed = Collections.newSetFromMap(new IdentityHashMap<>());
        Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
        try {
            adoptUnmanaged(realm);
            synchronized (this) {
                for (Map.Entry<Object, Object[]> e : before.entrySet()) {
                    Object o = e.getKey();
                    if (!oids.containsKey(o)) {
                        deleted.add(o);
                    } else if (!Arrays.deepEquals(flat(e.getValue()), flat(state(o)))) {
                        changed.add(o);
                    }
                }
                for (Object o : oids.keySet()) {
                    if (!before.containsKey(o)) {
                        changed.add(o);
                    }
                }
                before = null;
                beforeTables = null;
                beforeOids = null;
                modCount++;
            }
            write();
        } finally {
            writer = null;
            writeLock.unlock();
        }
        notifyCommit(changed, deleted);
    }

    void cancel() {
        try {
            synchronized (this) {
                for (Map.Entry<Object, Object[]> e : before.entrySet()) {
                    restore(e.getKey(), e.getValue());
                }
                tables.clear();
                tables.putAll(beforeTables);
                oids.clear();
                oids.putAll(beforeOids);
                beforeOids = null;
                before = null;
                beforeTables = null;
                modCount++;
            }
        } finally {
            writer = null;
            writeLock.unlock();
        }
    }

    boolean inTransaction() {
        return writer != null;
    }

    /** Field values of an object; a list is kept as its own instance plus a copy of its elements. */
    private static Object[] state(Object o) {
        Field[] fs = fields(modelClass(o));
        Object[] values = new Object[fs.length];
        for (int i = 0; i < fs.length; i++) {
            Object v = get(fs[i], o);
            if (v instanceof List) {
                v = new Object[] {v, new ArrayList<>((List<?>) v)};
            } else if (v instanceof Date) {
                v = new Date(((Date) v).getTime());
            } else if (v instanceof byte[]) {
                v = ((byte[]) v).clone();
            }
            values[i] = v;
        }
        return values;
    }

    /** A state in a form that compares models and list elements by identity. */
    private static Object[] flat(Object[] state) {
        Object[] out = new Object[state.length];
        for (int i = 0; i < state.length; i++) {
            Object v = state[i];
            if (v instanceof Object[]) {
                List<?> items = (List<?>) ((Object[]) v)[1];
                Object[] ids = new Object[items.size()];
                for (int j = 0; j < ids.length; j++) {
                    Object e = items.get(j);
                    ids[j] = e instanceof RealmModel ? System.identityHashCode(e) : e;
                }
                out[i] = ids;
            } else if (v instanceof RealmModel) {
                out[i] = new Object[] {"link", System.identityHashCode(v)};
            } else {
                out[i] = v;
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void restore(Object o, Object[] state) {
        Field[] fs = fields(modelClass(o));
        for (int i = 0; i < fs.length; i++) {
            Object v = state[i];
            if (v instanceof Object[]) {
                List<Object> list = (List<Object>) ((Object[]) v)[0];
                List<Object> items = (List<Object>) ((Object[]) v)[1];
                if (list instanceof RealmList) {
                    ((RealmList<Object>) list).replaceAll(items);
                } else {
                    list.clear();
                    list.addAll(items);
                }
                set(fs[i], o, list);
            } else {
                set(fs[i], o, v);
            }
        }
    }

    /** Links and list entries set to unmanaged objects get managed copies, as Realm's setters do. */
    @SuppressWarnings("unchecked")
    private void adoptUnmanaged(BaseRealm realm) {
        // Unmanaged values are copied only here, at commit, and always with update semantics.
        // Until then the field still holds the unmanaged instance, and a query in the same
        // transaction does not find the copy. Realm's managed setters make the copy as soon as the
        // value is set.
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        boolean again = true;
        while (again) {
            again = false;
            List<Object> all = new ArrayList<>();
            synchronized (this) {
                all.addAll(oids.keySet());
            }
            for (Object o : all) {
                for (Field f : fields(modelClass(o))) {
                    Object v = get(f, o);
                    if (v instanceof RealmModel && !isManaged(v)) {
                        set(f, o, copy(v, true, realm, done));
                        again = true;
                    } else if (v instanceof List) {
                        List<Object> list = (List<Object>) v;
                        if (!(list instanceof RealmList) || !((RealmList<?>) list).isManaged()) {
                            w_2<Object> managed = new w_2<>();
                            managed.bind(this, realm);
                            managed.addAll(list);
                            set(f, o, managed);
                            list = managed;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            Object e = list.get(i);
                            if (e instanceof RealmModel && !isManaged(e)) {
                                list.set(i, copy(e, true, realm, done));
                                again = true;
                            }
                        }
                    }
                }
            }
        }
    }

    // ---- change listeners ----

    void addObjectListener(Object object, Object listener, BaseRealm realm) {
        synchronized (this) {
            List<Object[]> list = objectListeners.get(object);
            if (list == null) {
                list = new ArrayList<>();
                objectListeners.put(object, list);
            }
            list.add(new Object[] {listener, realm});
        }
    }

    void removeObjectListener(Object object, Object listener) {
        synchronized (this) {
            List<Object[]> list = objectListeners.get(object);
            if (list != null) {
                list.removeIf(e -> listener == null || e[0] == listener);
                if (list.isEmpty()) {
                    objectListeners.remove(object);
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifyCommit(Set<Object> changed, Set<Object> deleted) {
        List<BaseRealm> realms;
        List<RealmResults<?>> results;
        List<Object[]> objects = new ArrayList<>();
        synchronized (RealmStore.class) {
            realms = new ArrayList<>(instances);
        }
        synchronized (this) {
            results = new ArrayList<>(watchedResults);
            for (Map.Entry<Object, List<Object[]>> e : objectListeners.entrySet()) {
                if (changed.contains(e.getKey()) || deleted.contains(e.getKey())) {
                    for (Object[] l : e.getValue()) {
                        objects.add(new Object[] {e.getKey(), l[0], l[1], l});
                    }
                }
            }
        }
        for (BaseRealm r : realms) {
            r.deliverRealmChange();
        }
        for (RealmResults<?> r : results) {
            r.deliverChange(changed);
        }
        for (Object[] o : objects) {
            Object object = o[0];
            RealmChangeListener listener = (RealmChangeListener) o[1];
            ((BaseRealm) o[2]).postOnce(o[3], () -> listener.onChange(object));
        }
    }

    // ---- the file ----

    /** A stored object as read from the file: class name, object id and field values by name. */
    static final class Raw {
        String className;
        long oid;
        final LinkedHashMap<String, Object> values = new LinkedHashMap<>();
    }

    /** A link in a Raw record: the target's object id. */
    static final class Ref {
        final long oid;

        Ref(long oid) {
            this.oid = oid;
        }
    }

    private void load() {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        long wanted = configuration.getSchemaVersion();
        if (!file.exists()) {
            schemaVersion = wanted;
            write();
            return;
        }
        List<Raw> raws = new ArrayList<>();
        long fileVersion;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (in.readInt() != MAGIC || in.readInt() != FORMAT) {
                throw new RealmException("Not a Realm file of this format: " + path);
            }
            fileVersion = in.readLong();
            nextOid = in.readLong();
            int classes = in.readInt();
            for (int i = 0; i < classes; i++) {
                String className = in.readUTF();
                int count = in.readInt();
                for (int j = 0; j < count; j++) {
                    Raw raw = new Raw();
                    raw.className = className;
                    raw.oid = in.readLong();
                    int n = in.readInt();
                    for (int k = 0; k < n; k++) {
                        String name = in.readUTF();
                        raw.values.put(name, readValue(in));
                    }
                    raws.add(raw);
                }
            }
        } catch (IOException e) {
            throw new RealmException("Could not read " + path, e);
        }
        boolean migrated = false;
        if (fileVersion < wanted && configuration.getMigration() != null) {
            DynamicRealm dynamic = new DynamicRealm(raws);
            configuration.getMigration().migrate(dynamic, fileVersion);
            migrated = true;
        }
        // A file whose schema version is higher than the configuration's is opened and keeps its
        // higher version, and a lower version with no migration set is simply raised. Realm throws
        // IllegalArgumentException in the first case and RealmMigrationNeededException in the
        // second when the schema has changed.
        schemaVersion = Math.max(fileVersion, wanted);
        materialize(raws);
        if (migrated || fileVersion != schemaVersion) {
            write();
        }
    }

    private void materialize(List<Raw> raws) {
        Map<Long, Object> byOid = new HashMap<>();
        List<Object[]> loaded = new ArrayList<>();
        Map<String, Class<?>> classes = new HashMap<>();
        for (Raw raw : raws) {
            Class<?> c = classes.computeIfAbsent(raw.className, RealmStore::loadClass);
            if (c == null) {
                unknown.add(raw);
                continue;
            }
            Object object = ProxyClasses.newInstance(c);
            manage(object, c, null, raw.oid);
            byOid.put(raw.oid, object);
            loaded.add(new Object[] {object, raw});
        }
        for (Object[] pair : loaded) {
            Object object = pair[0];
            Raw raw = (Raw) pair[1];
            for (Field f : fields(modelClass(object))) {
                if (raw.values.containsKey(f.getName())) {
                    Object v = convert(raw.values.get(f.getName()), f.getType(), byOid);
                    Object old = get(f, object);
                    if (v instanceof List && old instanceof RealmList) {
                        ((RealmList<Object>) old).replaceAll((List<Object>) v);
                    } else {
                        if (v instanceof List && !(v instanceof RealmList) && f.getType().isAssignableFrom(w_2.class)) {
                            w_2<Object> list = new w_2<>();
                            list.bind(this, null);
                            list.replaceAll((List<Object>) v);
                            v = list;
                        }
                        if (v == null || f.getType().isPrimitive() || f.getType().isInstance(v)) {
                            set(f, object, v);
                        }
                    }
                }
            }
        }
        modCount++;
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name, false, RealmStore.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private static Object convert(Object v, Class<?> type, Map<Long, Object> byOid) {
        if (v instanceof Ref) {
            return byOid.get(((Ref) v).oid);
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object e : (List<?>) v) {
                out.add(convert(e, Object.class, byOid));
            }
            return out;
        }
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == int.class || type == Integer.class) {
                return n.intValue();
            } else if (type == long.class || type == Long.class) {
                return n.longValue();
            } else if (type == float.class || type == Float.class) {
                return n.floatValue();
            } else if (type == double.class || type == Double.class) {
                return n.doubleValue();
            } else if (type == short.class || type == Short.class) {
                return n.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                return n.byteValue();
            }
        }
        return v;
    }

    void write() {
        File tmp = new File(path + ".tmp");
        synchronized (this) {
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
                out.writeInt(MAGIC);
                out.writeInt(FORMAT);
                out.writeLong(schemaVersion);
                out.writeLong(nextOid);
                Map<String, List<Raw>> others = new LinkedHashMap<>();
                for (Raw raw : unknown) {
                    others.computeIfAbsent(raw.className, k -> new ArrayList<>()).add(raw);
                }
                int classes = others.size();
                for (ArrayList<Object> t : tables.values()) {
                    if (!t.isEmpty()) {
                        classes++;
                    }
                }
                out.writeInt(classes);
                for (Map.Entry<Class<?>, ArrayList<Object>> e : tables.entrySet()) {
                    if (e.getValue().isEmpty()) {
                        continue;
                    }
                    Field[] fs = fields(e.getKey());
                    out.writeUTF(e.getKey().getName());
                    out.writeInt(e.getValue().size());
                    for (Object o : e.getValue()) {
                        out.writeLong(oids.get(o));
                        out.writeInt(fs.length);
                        for (Field f : fs) {
                            out.writeUTF(f.getName());
                            writeValue(out, get(f, o));
                        }
                    }
                }
                for (Map.Entry<String, List<Raw>> e : others.entrySet()) {
                    out.writeUTF(e.getKey());
                    out.writeInt(e.getValue().size());
                    for (Raw raw : e.getValue()) {
                        out.writeLong(raw.oid);
                        out.writeInt(raw.values.size());
                        for (Map.Entry<String, Object> v : raw.values.entrySet()) {
                            out.writeUTF(v.getKey());
                            writeValue(out, v.getValue());
                        }
                    }
                }
            } catch (IOException e) {
                throw new RealmException("Could not write " + path, e);
            }
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                throw new RealmException("Could not write " + path);
            }
        }
    }

    private void writeValue(DataOutputStream out, Object v) throws IOException {
        if (v == null) {
            out.writeByte(0);
        } else if (v instanceof Boolean) {
            out.writeByte(1);
            out.writeBoolean((Boolean) v);
        } else if (v instanceof Byte) {
            out.writeByte(2);
            out.writeByte((Byte) v);
        } else if (v instanceof Short) {
            out.writeByte(3);
            out.writeShort((Short) v);
        } else if (v instanceof Integer) {
            out.writeByte(4);
            out.writeInt((Integer) v);
        } else if (v instanceof Long) {
            out.writeByte(5);
            out.writeLong((Long) v);
        } else if (v instanceof Float) {
            out.writeByte(6);
            out.writeFloat((Float) v);
        } else if (v instanceof Double) {
            out.writeByte(7);
            out.writeDouble((Double) v);
        } else if (v instanceof String) {
            byte[] b = ((String) v).getBytes(StandardCharsets.UTF_8);
            out.writeByte(8);
            out.writeInt(b.length);
            out.write(b);
        } else if (v instanceof Date) {
            out.writeByte(9);
            out.writeLong(((Date) v).getTime());
        } else if (v instanceof byte[]) {
            out.writeByte(10);
            out.writeInt(((byte[]) v).length);
            out.write((byte[]) v);
        } else if (v instanceof Ref) {
            out.writeByte(11);
            out.writeLong(((Ref) v).oid);
        } else if (v instanceof RealmModel) {
            Long oid = oids.get(v);
            if (oid == null) {
                out.writeByte(0);
            } else {
                out.writeByte(11);
                out.writeLong(oid);
            }
        } else if (v instanceof List) {
            List<?> list = (List<?>) v;
            out.writeByte(12);
            out.writeInt(list.size());
            for (Object e : list) {
                writeValue(out, e);
            }
        } else if (v instanceof Character) {
            out.writeByte(13);
            out.writeChar((Character) v);
        } else {
            out.writeByte(0);
        }
    }

    private static Object readValue(DataInputStream in) throws IOException {
        int tag = in.readByte();
        switch (tag) {
            case 0:
                return null;
            case 1:
                return in.readBoolean();
            case 2:
                return in.readByte();
            case 3:
                return in.readShort();
            case 4:
                return in.readInt();
            case 5:
                return in.readLong();
            case 6:
                return in.readFloat();
            case 7:
                return in.readDouble();
            case 8: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return new String(b, StandardCharsets.UTF_8);
            }
            case 9:
                return new Date(in.readLong());
            case 10: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return b;
            }
            case 11:
                return new Ref(in.readLong());
            case 12: {
                int n = in.readInt();
                List<Object> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    list.add(readValue(in));
                }
                return list;
            }
            case 13:
                return in.readChar();
            default:
                throw new IOException("Unknown value tag " + tag);
        }
    }

    /** Realm.deleteRealm: removes the file of a Realm that no instance holds open. */
    static boolean deleteFile(RealmConfiguration configuration) {
        synchronized (RealmStore.class) {
            if (OPEN.containsKey(configuration.getPath())) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + configuration.getPath());
            }
            File f = new File(configuration.getPath());
            boolean existed = f.exists();
            return !existed || f.delete();
        }
    }

    static boolean sameObjects(List<?> a, List<?> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }
}
