/*
 * Forwards every g call to the wrapped delegate, with the data and injector unchanged, for rows of
 * any type.
 */
package app.closet.support

class GenericInjectorWrapper(private val delegate: ti.c_2<Any>) :
	ti.c_2<Any> {

    override fun g(data: Any?, injector: vi.b_2) {
		delegate.g(data, injector)
    }
}
