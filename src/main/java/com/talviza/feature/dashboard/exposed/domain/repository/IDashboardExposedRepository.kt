/*
 * Declares what the public dashboard's use cases read from: one Flow of Resource states for the
 * chart data under a district and date filter, and one for the news images.
 */
package com.talviza.feature.dashboard.exposed.domain.repository

import com.talviza.data.mechanism.Resource
import com.talviza.feature.dashboard.common.domain.model.DashboardData
import com.talviza.feature.dashboard.common.domain.model.NewsImage
import kotlinx.coroutines.flow.Flow

interface IDashboardExposedRepository {
    /** An empty district or date leaves that bound out. */
    fun getData(districtId: String, startDate: String, endDate: String): Flow<Resource<List<DashboardData>>>
    fun getNewsImages(): Flow<Resource<List<NewsImage>>>
}
