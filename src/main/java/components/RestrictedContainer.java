package components;

import java.util.Set;

/**
 * A container that hands a factory only the components its registration declared; asking for
 * any other is a programming error.
 */
public final class RestrictedContainer implements ComponentContainer {
    private final ComponentContainer delegate;
    private final Set<Class<?>> allowed;

    public RestrictedContainer(ComponentContainer delegate, Set<Class<?>> allowed) {
        this.delegate = delegate;
        this.allowed = allowed;
    }

    private void check(Class<?> type) {
        if (!allowed.contains(type)) {
            throw new IllegalArgumentException("Attempting to request an undeclared dependency " + type + ".");
        }
    }

    @Override
    public <T> T get(Class<T> type) {
        check(type);
        return delegate.get(type);
    }

    @Override
    public <T> Object getProvider(Class<T> type) {
        check(type);
        return delegate.getProvider(type);
    }

    @Override
    public <T> Object getDeferred(Class<T> type) {
        check(type);
        return delegate.getDeferred(type);
    }
}
