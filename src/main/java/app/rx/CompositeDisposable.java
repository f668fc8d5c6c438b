/*
 * Holds a group of disposables behind a volatile flag and a lock on this object, so disposing the
 * group reaches the entries held in its set. Add checks the flag before taking the lock and again
 * inside it. An add that arrives after disposal disposes its argument at once instead of storing
 * it. dispose detaches the set under the lock and disposes the entries outside it. Failures are
 * collected and rethrown afterwards, a single one through wrapOrThrow or several together as a
 * CompositeException.
 */
package app.rx;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import n5.e_2;

public final class CompositeDisposable implements b_2, c_2 {
    /**
     * Volatile so the unlocked fast-path checks in a, b and dispose see a disposal made on another
     * thread.
     */
    public volatile boolean disposed;
    public pe.a_2 set;

    @Override
    public boolean a(b_2 disposable) {
        Objects.requireNonNull(disposable, "disposable is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            pe.a_2 set = this.set;
            if (set != null && set.e(disposable)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean b(b_2 disposable) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {

                    pe.a_2 set = this.set;
                    if (set == null) {
                        set = new pe.a_2(1);
                        this.set = set;
                    }
                    set.a(disposable);
                    return true;
                }
            }
        }
        disposable.dispose(); // disposed = true ,直接告诉观察者结束
        return false;
    }

    @Override
    public boolean c(b_2 disposable) {
        if (a(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        pe.a_2 set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            // Setting the flag and detaching the set in one locked step makes any later add see
            // disposed and dispose its own argument.
            disposed = true;
            set = this.set;
            this.set = null;
        }
        if (set != null) {
            List<Throwable> errors = null;
            // both set variants keep their entries in f
            Object[] entries;
            switch (set.a) {
                case 0:
                    entries = set.f;
                    break;
                default:
                    entries = set.f;
                    break;
            }
            int length = entries.length;

            // Entries that are not b_2, null slots included, are skipped.
            for (int index = 0; index < length; ++index) {
                Object o = entries[index];
                if (o instanceof b_2) {
                    try {
                        ((b_2) o).dispose();
                    } catch (Throwable error) {
                        e_2.y0(error);
                        if (errors == null) {
                            errors = new ArrayList<>();
                        }
                        errors.add(error);
                    }
                }
            }
            // The loop has already visited every entry by this point, so one failing member does
            // not stop the others from being disposed.
            if (errors != null) {
                if (errors.size() == 1) {
                    throw ExceptionHelper.wrapOrThrow(errors.get(0));
                }
                throw new CompositeException(errors);
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
