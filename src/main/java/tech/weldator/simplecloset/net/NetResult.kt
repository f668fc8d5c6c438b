/*
 * Generic response envelope holding a nullable payload, status and error text, with metaData read
 * from the JSON key "metadata".
 */
package tech.weldator.simplecloset.net

import app.network.MetaData
import com.google.gson.annotations.SerializedName

data class NetResult<T>(
    val data: T?,
    @field:SerializedName("metadata") val metaData: MetaData,
    val status: String?,
    val errorMessage: String?
)
