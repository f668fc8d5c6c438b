/*
 * Generic one-method interface: newInstance returns a T, with how it is made left to each
 * implementation.
 */
package app.factory;

public interface InstanceFactory<T> {
  T newInstance();
}
