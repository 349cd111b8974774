/*
 * Fetches the district list with a GET that sends no token, passing the response to
 * checkOrThrowError before decoding it.
 */
package com.talviza.shared.district.data

import com.talviza.data.remote.base.KtorService
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.serialization.Serializable

/**
 * Both id and name are required; a district missing either fails to decode.
 */
@Serializable
data class DistrictsResponse(val data: List<District>) {
    @Serializable
    data class District(val id: Int, val name: String)
}

class DistrictService(override val BASE_URL: String, override val API_VERSION: String) : KtorService() {
    suspend fun getDistricts(): DistrictsResponse = client.get { endpoint("districts") }.run {
        checkOrThrowError(this)
        body()
    }
}
