/*
 * Confirms a language choice by handing the row's language, in a one-item list, to the options'
 * onConfirm callback if one is set.
 */
package tech.weldator.simplecloset.models.options

import viewutil.ViewFinder
import app.options.LanguageOptions
import app.options.LanguageModel

class LanguageOptionsAction(
    private val options: LanguageOptions,
    private val row: LanguageModel
) : () -> Unit {

    override fun invoke() {
        options.onConfirm?.invoke(ViewFinder.arrayListWith<Any?>(row.language))
    }
}
