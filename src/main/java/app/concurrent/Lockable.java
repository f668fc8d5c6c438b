/*
 * Two-call lock contract with lock and unlock, implemented by LockWrapper.
 */
package app.concurrent;

public interface Lockable {
    void lock();

    void unlock();
}
