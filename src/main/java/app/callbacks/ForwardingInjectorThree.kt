/*
 * Passes every g call unchanged to the wrapped delegate.
 */
package app.callbacks

class ForwardingInjectorThree(private val delegate: ti.c_2<Any?>): ti.c_2<Any?> {
    override fun g(data: Any?, injector: vi.b_2) = delegate.g(data, injector)
}
