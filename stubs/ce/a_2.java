package ce;

/** Stand-in for andColorPicker's ColorFactory (not served), under its R8 name: b() = create, c(color) = copy. */
public abstract class a_2 {
    public abstract u1.a_2 b();

    public abstract u1.a_2 c(u1.a_2 color);
}
