/*
 * Adapts a Lock to Lockable by passing lock and unlock straight through. The constructor keeps the
 * given lock only when bit 0 of threadCount is clear: for example, 2 keeps it, while 3 swaps in a
 * new ReentrantLock.
 */
package app.concurrent;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.reflect.SectionDescriptor;

public class LockWrapper implements Lockable {
    public final Lock lock;

    @Override
    public void lock() {
        this.lock.lock();
    }

    @Override
    public final void unlock() {
        this.lock.unlock();
    }

    public LockWrapper(Lock lock, int threadCount, SectionDescriptor toolbarDescriptor) {
        ReentrantLock lock2 = new ReentrantLock();
        this.lock = (threadCount & 1) != 0 ? lock2 : lock;
    }
}
