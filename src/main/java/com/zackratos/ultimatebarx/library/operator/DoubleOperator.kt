package com.zackratos.ultimatebarx.library.operator

import ea.a_2
import ga.c_2

class DoubleOperator : c_2 {

    var statusOperator: BaseOperator? = null

    var navOperator: BaseOperator? = null

    // Built on first use, then takes over the status operator's config
    val newStaConfig: a_2 by lazy {
        a_2().apply {
            b = Int.MIN_VALUE
            d = -1
            c = -1
            a_5 = true
            e = false
            statusOperator?.config?.let {
                c(it)
            }
        }
    }

    // Built on first use, then takes over the nav operator's config
    val newNavConfig: a_2 by lazy {
        a_2().apply {
            b = Int.MIN_VALUE
            d = -1
            c = -1
            a_5 = true
            e = false
            navOperator?.config?.let {
                c(it)
            }
        }
    }

    /**
     * newStaConfig is built once, on the first call with a non-null statusOperator; an operator
     * assigned later still gets that first result. Null does nothing.
     */
    override fun a() {
        statusOperator?.let { it.config.c(newStaConfig) }
        statusOperator?.a()
    }

    /**
     * Same rule as a(): whichever navOperator is set at the first call fixes newNavConfig.
     */
    override fun b() {
        navOperator?.let { it.config.c(newNavConfig) }
        navOperator?.b()
    }

}
