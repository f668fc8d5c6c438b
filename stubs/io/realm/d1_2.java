package io.realm;

import java.util.Date;

/**
 * Stand-in for the proxy interface that Realm generates for the model Diary (R8 name): the
 * accessors the model overrides. Link returns are Object, which the model narrows.
 */
public interface d1_2 {
    w_2<?> M();

    int a();

    String e();

    Date j();
}
