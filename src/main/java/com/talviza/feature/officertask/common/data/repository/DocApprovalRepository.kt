/*
 * Sends sign and reject requests for documents through the remote data source and returns each
 * outcome as a flow of Resource holding the server's message. Each call builds an anonymous
 * AuthorizedNetworkBoundResource. Its requestFromRemote sends the request with the token from
 * getToken, and its loadResult turns the response into its message.
 */
package com.talviza.feature.officertask.common.data.repository

import com.talviza.common.util.DispatcherProvider
import com.talviza.data.mechanism.Resource
import com.talviza.feature.officertask.common.data.remote.DocApprovalRemoteDataSource
import com.talviza.feature.officertask.common.data.remote.RejectingRequest
import com.talviza.feature.officertask.common.data.remote.SigningRequest
import com.talviza.feature.officertask.common.data.remote.SigningResponse
import com.talviza.feature.officertask.common.domain.IDocApprovalRepository
import com.talviza.shared.auth.mechanism.AuthorizedNetworkBoundResource
import com.talviza.shared.auth.preference.AuthPreference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class DocApprovalRepository(
    private val remoteDataSource: DocApprovalRemoteDataSource,
    private val authPreference: AuthPreference,
    private val dispatcher: DispatcherProvider,
) : IDocApprovalRepository {

    /**
     * flowOn runs the upstream resource work, including the remote call, on the io dispatcher.
     */
    override fun signing(
        ids: List<Int>,
        passphrase: String,
        idNumber: String
    ): Flow<Resource<String>> =
        object : AuthorizedNetworkBoundResource<SigningResponse, String>(authPreference) {
            override suspend fun requestFromRemote(): Result<SigningResponse> {
                // The ids travel as one comma-separated string, so [3, 7, 12] becomes "3,7,12".
                val request = SigningRequest(ids.joinToString(","), passphrase, idNumber)
                return remoteDataSource.signing(getToken(), request)
            }

            // Callers receive only the message text from the response.
            override fun loadResult(responseData: SigningResponse): Flow<String> =
                flowOf(responseData.message)
        }.asFlow().flowOn(dispatcher.io)

    /**
     * Works like signing but sends a reason in place of the passphrase and ID number, and still
     * reads the reply as a SigningResponse.
     */
    override fun rejecting(ids: List<Int>, reason: String): Flow<Resource<String>> =
        object : AuthorizedNetworkBoundResource<SigningResponse, String>(authPreference) {
            override suspend fun requestFromRemote(): Result<SigningResponse> {
                val request = RejectingRequest(ids.joinToString(","), reason)
                return remoteDataSource.rejecting(getToken(), request)
            }

            override fun loadResult(responseData: SigningResponse): Flow<String> =
                flowOf(responseData.message)
        }.asFlow().flowOn(dispatcher.io)
}
