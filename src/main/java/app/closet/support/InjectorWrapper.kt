package app.closet.support

class InjectorWrapper<T>(private val delegate: ti.c_2<T>) :
	ti.c_2<T> {
	/**
	 * Forwards g to delegate unchanged and adds no behaviour of its own.
	 */
	override fun g(data: T, injector: vi.b_2) {
		delegate.g(data, injector)
	}
}
