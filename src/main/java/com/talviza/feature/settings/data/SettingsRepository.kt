/*
 * Builds the logout flow for the settings domain. An anonymous AuthorizedNetworkBoundResource
 * calls the remote data source with the base class's token. It maps the response to its message
 * and overrides the completion hook to call resetAuth on the shared AuthPreference.
 */
package com.talviza.feature.settings.data

import com.talviza.common.util.DispatcherProvider
import com.talviza.data.mechanism.Resource
import com.talviza.feature.settings.domain.ISettingsRepository
import com.talviza.shared.auth.mechanism.AuthorizedNetworkBoundResource
import com.talviza.shared.auth.preference.AuthPreference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class SettingsRepository(
    private val remoteDataSource: SettingsRemoteDataSource,
    private val authPreference: AuthPreference,
    private val dispatcherProvider: DispatcherProvider,
) : ISettingsRepository {

    /**
     * flowOn moves all upstream work, including the network call, onto dispatcherProvider.io.
     */
    override suspend fun logout(): Flow<Resource<String>> = object :
        AuthorizedNetworkBoundResource<LogoutResponse, String>(authPreference) {
        override suspend fun requestFromRemote() = remoteDataSource.logout(getToken())

        // A missing message becomes "", so a response with a null field still emits exactly one
        // value.
        override fun loadResult(responseData: LogoutResponse) = flowOf(responseData.message ?: "")

        override suspend fun onComplete(): Unit = authPreference.resetAuth()
    }.asFlow().flowOn(dispatcherProvider.io)
}
