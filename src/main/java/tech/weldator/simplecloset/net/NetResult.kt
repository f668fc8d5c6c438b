package tech.weldator.simplecloset.net

import app.network.MetaData
import x6.b_2

/**
 * data is null when the response carries none.
 */
data class NetResult<T>(
    val data: T?,
    @field:b_2("metadata") val metaData: MetaData,
    val status: String?,
    val errorMessage: String?
)
