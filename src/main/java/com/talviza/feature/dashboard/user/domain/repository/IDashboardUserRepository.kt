/*
 * Defines the dashboard user data contract. Each call returns a cold Flow of Resource-wrapped
 * results rather than a single value, and both date bounds default to null.
 */
package com.talviza.feature.dashboard.user.domain.repository

import com.talviza.data.mechanism.Resource
import com.talviza.feature.dashboard.common.domain.model.DashboardData
import com.talviza.feature.dashboard.common.domain.model.NewsImage
import kotlinx.coroutines.flow.Flow

interface IDashboardUserRepository {
    fun getData(startDate: String? = null, endDate: String? = null): Flow<Resource<List<DashboardData>>>
    fun getNewsImages(): Flow<Resource<List<NewsImage>>>
}
