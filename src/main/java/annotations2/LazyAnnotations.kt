/*
 * Annotations container whose list comes from the compute function, read through a lazy value from
 * the given factory, so computing it waits until isEmpty or iteration first needs it.
 */
package annotations2

import delegates.getValue
import descriptors.AnnotationDescriptor
import descriptors.Annotations
import app.concurrent.CacheFactory

open class LazyAnnotations(
    storageManager: CacheFactory,
    compute: () -> List<AnnotationDescriptor>
) : Annotations {
    private val annotations by storageManager.createLazy(compute)

    override val isEmpty: Boolean
        get() = annotations.isEmpty()

    final override fun iterator() = annotations.iterator()
}
