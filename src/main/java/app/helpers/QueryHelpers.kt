@file:JvmName("QueryHelpers")

package app.helpers

import io.realm.RealmQuery
import tech.weldator.simplecloset.enums.ItemStatus

/** Keeps the rows whose status field holds the status; called QueryHelpers.equalTo from Java. */
@JvmName("equalTo")
fun equalToStatus(status: ItemStatus, query: RealmQuery<*>, field: String) {
    query.equalTo(field, status.value)
}
