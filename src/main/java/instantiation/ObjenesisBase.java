/*
 * Base for factories that make instances of one class. The constructor records the class. While
 * newObjectMethod is null, it also looks up ObjectInputStream's declared newObject(Class, Class)
 * method, makes it accessible, and creates a StubInputStream. Both results go into static fields
 * that every subclass and instance shares. Any failure during that setup is rethrown as
 * ObjenesisException, and the object is not constructed.
 */
package instantiation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;

import org.objenesis.ObjenesisException;

import app.factory.InstanceFactory;

public abstract class ObjenesisBase<T> implements InstanceFactory<T> {
    /**
     * Static and shared by every subclass; it stays null until a constructor call finds the
     * method.
     */
    public static Method newObjectMethod;
    /**
     * Created together with newObjectMethod in the constructor's setup step.
     */
    public static StubInputStream stubStream;
    public final Class<T> type;

    /**
     * Relies on ObjectInputStream's protected no-argument constructor, so it needs no underlying
     * stream.
     */
    public static final class StubInputStream extends ObjectInputStream {
        public StubInputStream() throws IOException {
        }
    }

    public ObjenesisBase(Class<T> type) {
        this.type = type;
        // Once the method is stored, later constructions skip the lookup and reuse both static
        // fields.
        if (newObjectMethod == null) {
            try {
                Method declaredMethod = ObjectInputStream.class.getDeclaredMethod("newObject", Class.class, Class.class);
                newObjectMethod = declaredMethod;
                declaredMethod.setAccessible(true);
                stubStream = new StubInputStream();
            } catch (RuntimeException e) {
                throw new ObjenesisException(e);
            } catch (NoSuchMethodException e) {
                throw new ObjenesisException(e);
            } catch (IOException e) {
                throw new ObjenesisException(e);
            }
        }
    }
}
