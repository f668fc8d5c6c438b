/*
 * Gives operators a config value and a manager that is fetched once, on first access.
 */
package com.zackratos.ultimatebarx.library.operator

import com.zackratos.ultimatebarx.library.UltimateBarXManager
import ea.a_2
import ga.c_2

abstract class BaseOperator(val config: a_2) : c_2 {

    val manager: UltimateBarXManager by lazy {
        UltimateBarXManager.a_2.a
    }
}
