/*
 * Holds one shared static concurrent map and a no-argument result listener.
 */
package app.pay;

import java.util.concurrent.ConcurrentHashMap;

public final class CallbackRegistry {
  public static final ConcurrentHashMap callbacks = new ConcurrentHashMap<>();

  public interface Listener {
    void onResult();
  }
}
