package io.realm;

import java.util.Date;

/**
 * Stand-in for the proxy interface that Realm generates for the model Event (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface f1_2 {
    int a();

    int f();

    int x();

    Date j();

    Date w0();
}
