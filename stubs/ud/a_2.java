package ud;

import com.zhihu.matisse.MimeType;

import java.util.Set;

/**
 * Stand-in for Matisse's SelectionSpec (R8 name ud.a_2), the picker's settings, one instance
 * (a_3.a). Fields the picker reads: a = mime types, f = most images to pick, i = grid columns;
 * the others are kept as the callers set them (h = capture strategy, k = image engine, d = theme).
 */
public final class a_2 {
    /** The instance holder; a is the instance. */
    public static final class a_3 {
        public static final a_2 a = new a_2();
    }

    public Set<MimeType> a = MimeType.ofImage();
    public boolean b;
    public boolean c;
    public int d;
    public int e;
    public int f = 1;
    public boolean g;
    public Object h;
    public int i = 3;
    public float j = 0.5f;
    public Object k;
    public boolean l;
    public int m;
    public boolean n;
    public boolean o;
}
