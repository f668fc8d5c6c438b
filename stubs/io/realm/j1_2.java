package io.realm;

import java.util.Date;

/**
 * Stand-in for the proxy interface that Realm generates for the model Photo (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface j1_2 {
    String getName2();

    String d();

    Date p1();
}
