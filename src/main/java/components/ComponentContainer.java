package components;

/**
 * The components a factory may ask for: by class now, or through a provider or a deferred
 * handle that resolves later (Firebase's ComponentContainer).
 */
public interface ComponentContainer {
    <T> T get(Class<T> type);

    <T> Object getProvider(Class<T> type);

    <T> Object getDeferred(Class<T> type);
}
