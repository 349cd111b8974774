/*
 * Fetches the public dashboard and the news images over HTTP. The service sends each GET on the
 * client from KtorService and decodes the body only after checkOrThrowError has returned for that
 * response. The data source puts each service call inside getResult and hands a Result up to its
 * caller.
 */
package com.talviza.feature.dashboard.exposed.data.remote

import com.talviza.data.mechanism.getResult
import com.talviza.data.remote.base.KtorService
import com.talviza.feature.dashboard.common.data.remote.response.DashboardResponse
import io.ktor.client.call.body
import io.ktor.client.request.get

class DashboardExposedService(
    override val BASE_URL: String,
    override val API_VERSION: String,
) : KtorService() {
    suspend fun getDashboard(districtId: String, startDate: String, endDate: String): DashboardResponse =
        client.get {
            // All three query pairs are always passed, so an empty district or date still reaches
            // endpoint as an empty value.
            endpoint("dashboard", listOf("district_id" to districtId, "start_date" to startDate, "end_date" to endDate))
        }.run {
            checkOrThrowError(this)
            body()
        }

    suspend fun getNewsImages(): NewsImagesResponse = client.get { endpoint("news-images") }.run {
        checkOrThrowError(this)
        body()
    }
}

class DashboardExposedRemoteDataSource(private val service: DashboardExposedService) {
    suspend fun getDashboard(districtId: String, startDate: String, endDate: String): Result<DashboardResponse> =
        getResult { service.getDashboard(districtId, startDate, endDate) }

    suspend fun getNewsImages(): Result<NewsImagesResponse> = getResult { service.getNewsImages() }
}
