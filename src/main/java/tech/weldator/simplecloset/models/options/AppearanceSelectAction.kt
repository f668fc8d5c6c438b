/*
 * Callback that confirms one appearance choice by passing it, in a one-item list, to the options'
 * onConfirm when set.
 */
package tech.weldator.simplecloset.models.options

import app.options.AppearanceModel
import app.options.AppearanceOptions

class AppearanceSelectAction(
    private val options: AppearanceOptions,
    private val data: AppearanceModel
) : () -> Unit {
    override fun invoke() {
        options.onConfirm?.invoke(arrayListOf(data.appearance))
    }
}
