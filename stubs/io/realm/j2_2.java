package io.realm;

import java.util.Date;

/**
 * Stand-in for the proxy interface that Realm generates for the model Weather (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface j2_2 {
    int a();

    String D0();

    double f0();

    double u0();

    double U0();

    double N0();

    double b1();

    double V();

    String R0();

    String r1();

    String Z0();

    Date j();
}
