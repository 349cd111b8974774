/*
 * Fetches the signed-in user's dashboard and the news images, sending the token as a bearer header
 * when one is given.
 */
package com.talviza.feature.dashboard.user.data.remote

import com.talviza.data.remote.base.KtorService
import com.talviza.feature.dashboard.common.data.remote.response.DashboardResponse
import com.talviza.feature.dashboard.exposed.data.remote.NewsImagesResponse
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get

class DashboardUserService(baseUrl: String, version: String) : KtorService() {
    override val BASE_URL = baseUrl
    override val API_VERSION = version

    suspend fun getDashboard(token: String?, startDate: String?, endDate: String?): DashboardResponse =
        client.get {
            // listOfNotNull drops each absent date, so startDate = null with an end date sends
            // only end_date.
            endpoint("users/dashboard", listOfNotNull(startDate?.let { "start_date" to it }, endDate?.let { "end_date" to it }))
            // A null token sends the request with no Authorization header.
            token?.let { bearerAuth(it) }
        }.run {
            // Nothing here catches errors: anything raised by checkOrThrowError or by decoding
            // reaches the caller.
            checkOrThrowError(this)
            body()
        }

    suspend fun getNewsImages(token: String?): NewsImagesResponse = client.get {
        endpoint("news-images")
        token?.let { bearerAuth(it) }
    }.run {
        checkOrThrowError(this)
        body()
    }
}
