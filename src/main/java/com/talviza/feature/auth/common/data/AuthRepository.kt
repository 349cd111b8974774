/*
 * Implements the auth repository over a remote data source and a local preference store. Login
 * builds a NetworkBoundResource: its remote call sends the form values, its success hook saves
 * username, phone number and token, and its result maps the response back onto the submitted
 * fields. Session checks read the preference store, and logout clears it.
 */
package com.talviza.feature.auth.common.data

import com.talviza.common.util.DispatcherProvider
import com.talviza.data.mechanism.NetworkBoundResource
import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.common.data.remote.AuthRemoteDataSource
import com.talviza.feature.auth.common.domain.IAuthRepository
import com.talviza.feature.auth.common.domain.UserType
import com.talviza.feature.auth.login.data.remote.LoginRequest
import com.talviza.feature.auth.login.data.remote.LoginResponse
import com.talviza.feature.auth.login.domain.model.LoginResult
import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.form.domain.model.valueOrEmpty

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class AuthRepository(
    private val dispatcher: DispatcherProvider,
    private val remoteDataSource: AuthRemoteDataSource,
    private val preference: AuthPreference,
) : IAuthRepository {

    // Auth
    override fun login(
        username: InputTextData<TextValidationType, String>,
        password: InputTextData<TextValidationType, String>,
        captcha: InputTextData<TextValidationType, String>,
        userType: UserType
    ): Flow<Resource<LoginResult>> {

        // A new anonymous resource is built on each call so its hooks capture this call's inputs;
        // flowOn moves the resource flow's upstream work onto the IO dispatcher.
        return object : NetworkBoundResource<LoginResponse, LoginResult>() {
            override fun loadResult(responseData: LoginResponse): Flow<LoginResult> =
                flowOf(responseData.toModel(username, password, captcha, userType))

            /**
             * Absent response fields are stored as empty strings, not null.
             */
            override suspend fun onSuccess(responseData: LoginResponse) {
                preference.storeAuthWithPhoneNumber(
                    responseData?.data?.username.orEmpty(),
                    responseData?.data?.phoneNumber.orEmpty(),
                    responseData?.data?.token.orEmpty(),
                )
            }

            /**
             * Only the plain input values and the user type's value go to the server, not the
             * validation wrappers.
             */
            override suspend fun requestFromRemote() = remoteDataSource.login(
                LoginRequest(
                    username.valueOrEmpty(),
                    password.valueOrEmpty(),
                    captcha.valueOrEmpty(),
                    userType.value
                )
            )

        }.asFlow().flowOn(dispatcher.io)
    }

    override fun checkSession(): Flow<Boolean> = preference.isSessionValid()

    /**
     * Runs the preference reset on the IO dispatcher, so callers need not switch context
     * themselves.
     */
    override suspend fun logout() =
        withContext(dispatcher.io) {
            preference.resetAuth()
        }

}
