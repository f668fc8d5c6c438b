/*
 * Thirteen sort keys, each overriding text() to build its label by calling getFormattedString on
 * its own string resource id.
 */
package tech.weldator.simplecloset.models

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

/**
 * Constant order fixes the ordinal and values() order, so reordering affects anything that stores
 * or iterates over them.
 */
enum class SortKey {
    Manual {
        override fun text(): String {
            // The label is resolved again on every call and is never cached in the constant.
            return R.string.sort_key_manual.getFormattedString()
        }
    },
    CreatedAt {
        override fun text(): String {
            return R.string.sort_key_created_at.getFormattedString()
        }
    },
    PurchasedAt {
        override fun text(): String {
            return R.string.sort_key_purchased_at.getFormattedString()
        }
    },
    LastWornAt {
        override fun text(): String {
            // The resource id here is sort_key_last_worn, without an _at suffix.
            return R.string.sort_key_last_worn.getFormattedString()
        }
    },
    WearDays {
        override fun text(): String {
            return R.string.sort_key_wear_days.getFormattedString()
        }
    },
    OutfitCount {
        override fun text(): String {
            return R.string.sort_key_outfit_count.getFormattedString()
        }
    },
    CPW {
        override fun text(): String {
            return R.string.sort_key_cpw.getFormattedString()
        }
    },
    WearRatio {
        override fun text(): String {
            return R.string.sort_key_wear_ratio.getFormattedString()
        }
    },
    Price {
        override fun text(): String {
            return R.string.sort_key_price.getFormattedString()
        }
    },
    Category {
        override fun text(): String {
            return R.string.sort_key_category.getFormattedString()
        }
    },
    Color {
        override fun text(): String {
            return R.string.sort_key_color.getFormattedString()
        }
    },
    Album {
        override fun text(): String {
            return R.string.sort_key_album.getFormattedString()
        }
    },
    Name {
        override fun text(): String {
            return R.string.sort_key_name.getFormattedString()
        }
    };

    /**
     * Abstract, so the compiler requires every new constant to supply its own label.
     */
    abstract fun text(): String
}
