/*
 * Exposes the user dashboard's data and news images as flows of Resource, each built from an
 * anonymous AuthorizedNetworkBoundResource subclass. In each one, requestFromRemote calls the
 * remote data source with the token from getToken(), and loadResult maps the response into a
 * one-element flow of domain models. The upstream work is moved onto the io dispatcher with
 * flowOn.
 */
package com.talviza.feature.dashboard.user.data.repository

import com.talviza.common.util.DispatcherProvider
import com.talviza.data.mechanism.Resource
import com.talviza.feature.dashboard.common.data.remote.response.DashboardResponse
import com.talviza.feature.dashboard.common.data.toDashboardData
import com.talviza.feature.dashboard.common.domain.model.DashboardData
import com.talviza.feature.dashboard.common.domain.model.NewsImage
import com.talviza.feature.dashboard.exposed.data.remote.NewsImagesResponse
import com.talviza.feature.dashboard.user.data.remote.DashboardUserRemoteDataSource
import com.talviza.feature.dashboard.user.domain.repository.IDashboardUserRepository
import com.talviza.shared.auth.mechanism.AuthorizedNetworkBoundResource
import com.talviza.shared.auth.preference.AuthPreference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

/**
 * The AuthPreference is not read here directly; it is handed to each
 * AuthorizedNetworkBoundResource.
 */
class DashboardUserRepository(
    private val dispatcher: DispatcherProvider,
    private val remoteDataSource: DashboardUserRemoteDataSource,
    private val preferences: AuthPreference
): IDashboardUserRepository {

    /**
     * startDate and endDate stay nullable and are passed to the remote call unchanged.
     */
    override fun getData(startDate: String?, endDate: String?): Flow<Resource<List<DashboardData>>> =
        object : AuthorizedNetworkBoundResource<DashboardResponse, List<DashboardData>>(preferences = preferences) {
            override fun loadResult(responseData: DashboardResponse): Flow<List<DashboardData>> = flowOf(responseData.toDashboardData())
            // The token is fetched inside requestFromRemote, so each request reads it when the
            // request runs.
            override suspend fun requestFromRemote(): Result<DashboardResponse> = remoteDataSource.getDashboard(token = getToken(), startDate = startDate, endDate = endDate)
        }.asFlow().flowOn(dispatcher.io)

    override fun getNewsImages(): Flow<Resource<List<NewsImage>>> =
        object : AuthorizedNetworkBoundResource<NewsImagesResponse, List<NewsImage>>(preferences = preferences) {
            override fun loadResult(responseData: NewsImagesResponse): Flow<List<NewsImage>> =
                flowOf(
                    responseData.data.map { data ->
                        NewsImage(
                            title = data.title,
                            // Image URLs are always served over HTTPS
                            image = if (data.image.contains("https://")) data.image else "https://${data.image.removePrefix("http://")}",
                            description = data.description
                        )
                    }
                )
            // This call takes only the token, with no date range.
            override suspend fun requestFromRemote(): Result<NewsImagesResponse> = remoteDataSource.getNewsImages(token = getToken())
        }.asFlow().flowOn(dispatcher.io)
}
