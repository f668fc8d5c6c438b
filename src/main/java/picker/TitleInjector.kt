package picker

import tech.weldator.simplecloset.R
import ti.c_2
import vi.a_2
import vi.b_2

/**
 * The content picker's group headers: registers String entries and shows each as the row's title.
 */
class TitleInjector : c_2<String> {
    override fun g(data: String, injector: b_2) {
        (injector as a_2).c(R.id.titleLabel, data)
    }
}
