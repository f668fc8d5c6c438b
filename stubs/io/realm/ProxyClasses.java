package io.realm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.realm.exceptions.RealmException;

/**
 * Part of the Realm stand-in: the managed proxy classes. As Realm's annotation processor does, each
 * model class gets a subclass that implements RealmObjectProxy (here io.realm.internal.l_2), so that
 * the code's "is RealmObjectProxy" tells managed objects from unmanaged ones. The subclass has only
 * a no-argument constructor; it is written as a class file here and defined beside the model.
 */
final class ProxyClasses {
    private static final Map<Class<?>, Constructor<?>> CONSTRUCTORS = new ConcurrentHashMap<>();

    private ProxyClasses() {
    }

    static Object newInstance(Class<?> model) {
        Constructor<?> constructor = CONSTRUCTORS.computeIfAbsent(model, ProxyClasses::constructor);
        try {
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create a " + model.getName(), e);
        }
    }

    private static Constructor<?> constructor(Class<?> model) {
        Class<?> c = model;
        if (!Modifier.isFinal(model.getModifiers())) {
            try {
                Constructor<?> superConstructor = model.getDeclaredConstructor();
                if (!Modifier.isPrivate(superConstructor.getModifiers())) {
                    MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(model, MethodHandles.lookup());
                    c = lookup.defineClass(classFile(model));
                }
            } catch (ReflectiveOperationException | LinkageError | IOException | SecurityException e) {
                c = model;
            }
        }
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor;
        } catch (NoSuchMethodException e) {
            throw new RealmException("A model class needs a constructor without arguments: " + model.getName(), e);
        }
    }

    /** The bytes of: public class Model$$RealmProxy extends Model implements l_2 { Model$$RealmProxy() { super(); } } */
    private static byte[] classFile(Class<?> model) throws IOException {
        String superName = model.getName().replace('.', '/');
        String name = superName + "$$RealmProxy";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0xCAFEBABE);
        out.writeShort(0);
        out.writeShort(52);
        out.writeShort(12);
        utf8(out, name);                       // 1
        out.writeByte(7);                      // 2 Class name
        out.writeShort(1);
        utf8(out, superName);                  // 3
        out.writeByte(7);                      // 4 Class super
        out.writeShort(3);
        utf8(out, "io/realm/internal/l_2");   // 5
        out.writeByte(7);                      // 6 Class interface
        out.writeShort(5);
        utf8(out, "<init>");                   // 7
        utf8(out, "()V");                      // 8
        out.writeByte(12);                     // 9 NameAndType
        out.writeShort(7);
        out.writeShort(8);
        out.writeByte(10);                     // 10 Methodref super.<init>
        out.writeShort(4);
        out.writeShort(9);
        utf8(out, "Code");                     // 11
        out.writeShort(0x1001 | 0x0020);       // public synthetic super
        out.writeShort(2);
        out.writeShort(4);
        out.writeShort(1);
        out.writeShort(6);
        out.writeShort(0);                     // fields
        out.writeShort(1);                     // methods
        out.writeShort(0x0001);
        out.writeShort(7);
        out.writeShort(8);
        out.writeShort(1);
        out.writeShort(11);
        out.writeInt(17);
        out.writeShort(1);                     // max stack
        out.writeShort(1);                     // max locals
        out.writeInt(5);
        out.writeByte(0x2a);                   // aload_0
        out.writeByte(0xb7);                   // invokespecial #10
        out.writeShort(10);
        out.writeByte(0xb1);                   // return
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);                     // class attributes
        out.flush();
        return bytes.toByteArray();
    }

    private static void utf8(DataOutputStream out, String s) throws IOException {
        out.writeByte(1);
        out.writeUTF(s);
    }
}
