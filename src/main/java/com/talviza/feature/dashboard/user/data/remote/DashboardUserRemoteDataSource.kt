/*
 * Fetches the user's dashboard and news images through the service, with each call wrapped in
 * getResult so callers receive a Result instead of handling the service call directly.
 */
package com.talviza.feature.dashboard.user.data.remote

import com.talviza.data.mechanism.getResult
import com.talviza.feature.dashboard.common.data.remote.response.DashboardResponse
import com.talviza.feature.dashboard.exposed.data.remote.NewsImagesResponse

class DashboardUserRemoteDataSource(
    private val service: DashboardUserService,
) {
    /**
     * Both dates default to null and, like the token, are passed to the service unchanged.
     */
    suspend fun getDashboard(
        token: String?,
        startDate: String? = null,
        endDate: String? = null,
    ): Result<DashboardResponse> =
        getResult { service.getDashboard(token, startDate, endDate) }

    suspend fun getNewsImages(token: String?): Result<NewsImagesResponse> =
        getResult { service.getNewsImages(token) }
}
