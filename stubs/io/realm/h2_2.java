package io.realm;

import java.util.Date;

/**
 * Stand-in for the proxy interface that Realm generates for the model WearLog (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface h2_2 {
    Date j();

    Object p();
}
