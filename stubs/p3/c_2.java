package p3;

/** Stand-in for MPAndroidChart's value formatter (R8 name p3.c_2): d(value) = the label for a value. */
public interface c_2 {
    String d(float value);
}
