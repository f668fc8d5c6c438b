/*
 * Stores in the shared Ref holder the first visited descriptor that passes the predicate, after
 * which shouldContinue turns false and getResult returns the holder's value.
 */
package app.descriptor

import app.graph.GraphSearch
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

class FirstMatchVisitor(
    @JvmField val found: Ref.ObjectRef<CallableMemberDescriptor>,
    @JvmField val predicate: (CallableMemberDescriptor) -> Boolean
) : GraphSearch.NodeHandler() {

    override fun visit(current: Any) {
        // The cast throws ClassCastException for any node that is not a CallableMemberDescriptor.
        val descriptor = current as CallableMemberDescriptor
        if (found.element == null && predicate(descriptor)) {
            found.element = descriptor
        }
    }

    // Stops descending once a match has been recorded
    override fun shouldContinue(current: Any): Boolean {
        return found.element == null
    }

    override fun getResult(): Any? {
        return found.element
    }
}
