package io.realm;

/**
 * Stand-in for the proxy interface that Realm generates for the model CollageElement (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface p1_2 {
    int s1();

    boolean F();

    boolean i1();

    boolean g1();

    boolean m0();

    float v0();

    float d1();

    float o1();

    float h0();

    float S();

    float P();

    boolean c1();

    float R();

    float Z();

    int z();

    String o0();

    String O0();

    String d0();

    String u();

    int M0();

    String f1();

    String A();

    float W0();

    String N();

    int f();

    Object p();
}
