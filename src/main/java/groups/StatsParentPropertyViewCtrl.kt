package groups

import app.callbacks.StatsTitleModel
import tech.weldator.simplecloset.R

/** Binds the title row of a group on a stats-by-property page, such as a tag group's name. */
object StatsParentPropertyViewCtrl : ti.c_2<StatsTitleModel> {
    override fun g(data: StatsTitleModel, injector: vi.b_2) {
        (injector as vi.a_2).c(R.id.titleLabel, data.title)
    }
}
