package services;

/**
 * A component ComponentService reads through a provider.
 */
public interface ServiceDependency {
}
