package request

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The parameters of a web API call as its JSON body.
 */
fun Map<String, *>.netParams(): RequestBody =
    Gson().toJson(this).toRequestBody("application/json; charset=utf-8".toMediaType())

/** The same body, for callers that pass the parameters as an argument. */
fun toRequestBody(params: Map<String, *>): RequestBody = params.netParams()

/** The same body, from a list of pairs. */
fun signParams(params: List<Pair<String, Any?>>): RequestBody = params.toMap().netParams()
