package viewutil;

import android.graphics.Bitmap;
import android.view.View;

import androidx.viewbinding.ViewBindings;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the views of an inflated layout for the binding classes and the hand-written binders (each
 * lookup returns null for a missing view, so the caller can name the missing id), plus the small
 * list, set and cleanup helpers that callers reach under the same name.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /** The view with this id below one of the root's children, or null. */
    public static <T extends View> T findRequiredView(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** The view with this id below one of the root's children, or null. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** The view with this id below one of the root's children, or null. */
    public static <T extends View> T findChild(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** The view with this id below one of the root's children, or null. */
    public static <T extends View> T findView(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** A new mutable list of the elements. */
    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }

    /** A new mutable list holding the one element. */
    public static <T> ArrayList<T> arrayListWith(T element) {
        ArrayList<T> list = new ArrayList<>(1);
        list.add(element);
        return list;
    }

    /** A new mutable list holding the one element. */
    public static <T> ArrayList<T> wrap(T element) {
        return arrayListWith(element);
    }

    /** A fixed-size list backed by the array. */
    @SafeVarargs
    public static <T> List<T> asList(T... elements) {
        return Arrays.asList(elements);
    }

    /** A read-only list of the elements. */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements));
    }

    /** A read-only list of the one element. */
    public static <T> List<T> singleOf(T element) {
        return Collections.singletonList(element);
    }

    /** A read-only list of the one element. */
    public static <T> List<T> find(T element) {
        return Collections.singletonList(element);
    }

    /** A read-only list of the one element. */
    public static <T> List<T> emptyItems(T element) {
        return Collections.singletonList(element);
    }

    /** A read-only list of the elements. */
    @SafeVarargs
    public static <T> List<T> itemsOf(T... elements) {
        return listOf(elements);
    }

    /** A read-only list of the elements. */
    @SafeVarargs
    public static <T> List<T> findCustomTypes(T... elements) {
        return listOf(elements);
    }

    /** A read-only set of the elements, in the given order. */
    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(elements)));
    }

    /** The capacity a hash map needs to hold expectedSize entries without growing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /** Thrown when an index counted in an int runs past Integer.MAX_VALUE. */
    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Closes the resource after a block ended with cause (null when it ended normally). A failure
     * to close is added to cause, or thrown when there is none.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (IOException closeFailure) {
                throw ViewFinder.<RuntimeException>rethrow(closeFailure);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }

    // Throws a checked exception without declaring it, as Kotlin code does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Recycles bitmap unless it is null, already recycled or one of the bitmaps still in use. */
    public static void recycleBitmaps(Bitmap bitmap, Bitmap... inUse) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        for (Bitmap other : inUse) {
            if (other == bitmap) {
                return;
            }
        }
        bitmap.recycle();
    }
}
