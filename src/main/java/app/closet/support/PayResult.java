/*
 * Immutable result of a payment attempt that holds a success flag, a message and the related
 * order, and is compared by value.
 */
package app.closet.support;

import java.util.Objects;

import tech.weldator.simplecloset.models.net.Order;

public final class PayResult {
    public final boolean status;
    public final String message;
    public final Order order;

    public PayResult(boolean status, String message, Order order) {
        super();
        this.status = status;
        this.message = message;
        this.order = order;
    }

    @Override
    public String toString() {
        return "PayResult(status=" + this.status + ", message=" + this.message + ", order=" + this.order + ')';
    }

    @Override
    public boolean equals(Object other) {
        // Returns true at once for the same object. Otherwise the other object must be a PayResult
        // and match on status, message and order, where a null message or order equals only null.
        if (this != other) {
            if (other instanceof PayResult) {
                PayResult that = (PayResult)other;
                if (this.status == that.status) {
                    if (Objects.equals(this.message, that.message)) {
                        if (Objects.equals(this.order, that.order)) {
                            return true;
                        }

                        return false;
                    }

                    return false;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }

    }

    @Override
    public int hashCode() {
        // The hash is (status*31 + message hash)*31 + order hash, with 0 for nulls: true with a
        // null message and null order gives (1*31+0)*31+0 = 961.
        int statusHash = this.status ? 1 : 0;
        String message = this.message;
        int orderHash = 0;
        int result = (statusHash * 31 + (message == null ? 0 : message.hashCode())) * 31;
        Order order = this.order;
        if (order != null) {
            orderHash = order.hashCode();
        }

        return result + orderHash;
    }
}
