/*
 * Holds an order id and a second string, read from the JSON keys "id" and "trade_info" through
 * Gson's SerializedName, which is imported under the alias JsonKey.
 */
package tech.weldator.simplecloset.models.net

import com.google.gson.annotations.SerializedName as JsonKey

class OrderResult {
    @JsonKey("id")
    lateinit var orderId: String
        private set

    @JsonKey("trade_info")
    lateinit var orderString: String
        private set

    override fun toString(): String {
        return "OrderResult(orderId=$orderId, orderString=$orderString)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OrderResult) {
            return false
        }
        if (orderId != other.orderId) {
            return false
        }
        if (orderString != other.orderString) {
            return false
        }
        return true
    }

    /**
     * Combines the two hashes with multiplier 31 in Int arithmetic, so large values wrap; if
     * either field is unset, this throws.
     */
    override fun hashCode(): Int {
        return orderId.hashCode() * 31 + orderString.hashCode()
    }
}
