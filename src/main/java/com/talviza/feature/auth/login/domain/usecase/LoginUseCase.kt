/*
 * Forwards a login attempt to IAuthRepository, which Koin injects lazily the first time it is
 * used. The inputs pass through unchanged and the repository's flow is returned as it is, so any
 * validation or mapping belongs to the repository or the caller.
 */
package com.talviza.feature.auth.login.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.common.domain.IAuthRepository
import com.talviza.feature.auth.common.domain.UserType
import com.talviza.feature.auth.login.domain.model.LoginResult
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoginUseCase : KoinComponent {
    private val repository: IAuthRepository by inject()

    operator fun invoke(
        username: InputTextData<TextValidationType, String>,
        password: InputTextData<TextValidationType, String>,
        captcha: InputTextData<TextValidationType, String>,
        userType: UserType,
    ): Flow<Resource<LoginResult>> = repository.login(username, password, captcha, userType)
}
