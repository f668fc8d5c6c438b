package app.closet.support

import emptyview.EmptyViewConfig

// The empty cell's injector: its concrete row type lets the adapter tell empty cells from other rows.
class InjectorWrapper(private val delegate: ti.c_2<EmptyViewConfig>) :
	ti.c_2<EmptyViewConfig> {
	/**
	 * Forwards g to delegate unchanged and adds no behaviour of its own.
	 */
	override fun g(data: EmptyViewConfig, injector: vi.b_2) {
		delegate.g(data, injector)
	}
}
