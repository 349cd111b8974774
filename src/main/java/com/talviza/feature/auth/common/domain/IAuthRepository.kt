/*
 * The authentication contract the use cases call: login takes the three form inputs and the user
 * type and streams its outcome as Resource values, checkSession streams session validity, and
 * logout suspends and returns nothing.
 */
package com.talviza.feature.auth.common.domain

import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.login.domain.model.LoginResult
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import kotlinx.coroutines.flow.Flow

interface IAuthRepository {
    fun login(
        username: InputTextData<TextValidationType, String>,
        password: InputTextData<TextValidationType, String>,
        captcha: InputTextData<TextValidationType, String>,
        userType: UserType,
    ): Flow<Resource<LoginResult>>

    /** Whether the stored session is valid, following it as it changes. */
    fun checkSession(): Flow<Boolean>

    suspend fun logout()
}
