/*
 * Sort directions, each giving an optional drawable id for an icon and an arrow label; None gives
 * no icon.
 */
package tech.weldator.simplecloset.models

import tech.weldator.simplecloset.R

enum class SortDir {
    None {
        override fun icon(): Int? {
            return null
        }

        override fun text(): String {
            return ""
        }
    },
    Asc {
        override fun icon(): Int? {
            return R.drawable.icon_sort_asc
        }

        override fun text(): String {
            return "↑"
        }
    },
    Desc {
        override fun icon(): Int? {
            return R.drawable.icon_sort_desc
        }

        override fun text(): String {
            return "↓"
        }
    };

    /**
     * Nullable because None has no icon; Asc and Desc return drawable resources.
     */
    abstract fun icon(): Int?
    abstract fun text(): String
}
