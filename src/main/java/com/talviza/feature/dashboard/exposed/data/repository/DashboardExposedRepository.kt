/*
 * Serves dashboard figures and news images from the remote data source as flows of Resource. Each
 * method builds an anonymous NetworkBoundResource whose requestFromRemote makes the network call
 * and whose loadResult turns the response into domain models. The resulting flow is moved onto
 * dispatcher.io so the request and mapping run off the caller's thread.
 */
package com.talviza.feature.dashboard.exposed.data.repository

import com.talviza.common.util.DispatcherProvider
import com.talviza.data.mechanism.NetworkBoundResource
import com.talviza.data.mechanism.Resource
import com.talviza.feature.dashboard.common.data.remote.response.DashboardResponse
import com.talviza.feature.dashboard.common.data.toDashboardData
import com.talviza.feature.dashboard.common.domain.model.DashboardData
import com.talviza.feature.dashboard.common.domain.model.NewsImage
import com.talviza.feature.dashboard.exposed.data.remote.DashboardExposedRemoteDataSource
import com.talviza.feature.dashboard.exposed.data.remote.NewsImagesResponse
import com.talviza.feature.dashboard.exposed.domain.repository.IDashboardExposedRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class DashboardExposedRepository(
  private val dispatcher: DispatcherProvider,
  private val remoteDataSource: DashboardExposedRemoteDataSource,
) : IDashboardExposedRepository {

  override fun getData(
    districtId: String,
    startDate: String,
    endDate: String,
  ): Flow<Resource<List<DashboardData>>> {
    // The three arguments are captured by the anonymous object, so each getData call makes a fresh
    // resource for that district and date range.
    return object : NetworkBoundResource<DashboardResponse, List<DashboardData>>() {
      /**
       * flowOf emits the single mapped list, converted by toDashboardData.
       */
      override fun loadResult(responseData: DashboardResponse) =
        flowOf(responseData.toDashboardData())

      override suspend fun requestFromRemote() =
        remoteDataSource.getDashboard(districtId, startDate, endDate)
    }.asFlow().flowOn(dispatcher.io)
  }

  override fun getNewsImages(): Flow<Resource<List<NewsImage>>> {
    // The structure matches getData, but this call takes no arguments and maps each response item
    // into a NewsImage itself.
    return object : NetworkBoundResource<NewsImagesResponse, List<NewsImage>>() {
      override fun loadResult(responseData: NewsImagesResponse) =
        flowOf(responseData.data.map { newImage ->
          NewsImage(
            title = newImage.title,
            // Image URLs without "https://" are forced onto https
            image = (if (newImage.image.contains("https://")) newImage.image else "https://${
              newImage.image.removePrefix("http://")
            }"),
            description = newImage.description,
          )
        })

      override suspend fun requestFromRemote() = remoteDataSource.getNewsImages()
    }.asFlow().flowOn(dispatcher.io)
  }

}
