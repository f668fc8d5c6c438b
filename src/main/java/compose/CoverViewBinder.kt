package compose

import android.view.ViewGroup
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.feature.ComposeItemFragment
import ti.c_2

/**
 * Binds the cover row of the item compose page (the -1 marker): the cover view, then the web
 * image picker when the item comes from a shop page.
 */
class CoverViewBinder(val fragment: ComposeItemFragment, val kind: Int) : c_2<Int> {
    override fun g(data: Int, injector: vi.b_2) {
        val container = (injector as vi.a_2).b<ViewGroup>(R.id.wrapperLayout)
        container.removeAllViews()
        fragment.attachView(container, fragment.coverView)
        fragment.attachView(container, fragment.imagePickerView)
    }
}
