package versions;

/**
 * A component ComponentService reads through a deferred handle, once it is available.
 */
public interface VersionProvider {
}
