package app.callbacks

class ForwardingInjector2(private val delegate: ti.c_2): ti.c_2 {
    /**
     * Passes each g call and its result through to delegate unchanged.
     */
    override fun g(data: Any?, injector: vi.b_2) = delegate.g(data, injector)
}
