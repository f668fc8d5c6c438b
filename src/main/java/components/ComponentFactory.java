package components;

/**
 * Builds one component from the other components a container holds (Firebase's
 * ComponentFactory, as a registrar declares it).
 */
public interface ComponentFactory {
    Object create(ComponentContainer container);
}
