/*
 * Supplies an InstanceFactory typed to whatever class is passed to newInstantiatorOf.
 */
package app.factory2;

import app.factory.InstanceFactory;

public interface InstantiatorFactory {
    <T> InstanceFactory<T> newInstantiatorOf(Class<T> clazz);
}
