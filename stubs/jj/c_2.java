package jj;

import org.greenrobot.eventbus.EventBus;

/** Stands in for an R8-shortened name of greenrobot's EventBus: each member hands on to the default bus. */
public final class c_2 {
    private static final c_2 DEFAULT = new c_2();

    private c_2() {
    }

    /** getDefault() */
    public static c_2 b() {
        return DEFAULT;
    }

    /** post(event) */
    public void f(Object event) {
        EventBus.getDefault().post(event);
    }

    /** register(subscriber): its @Subscribe methods receive the events posted on the default bus. */
    public void j(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }
}
