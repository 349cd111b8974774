/*
 * Turns a login response into the domain result the login screen uses.
 */
package com.talviza.feature.auth.common.data

import com.talviza.feature.auth.common.domain.UserType
import com.talviza.feature.auth.login.data.remote.LoginResponse
import com.talviza.feature.auth.login.domain.model.LoginInputData
import com.talviza.feature.auth.login.domain.model.LoginResult
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType

/**
 * Returns the submitted fields with the server's per-field errors attached, so the form can show
 * them beside the user's input.
 */
internal fun LoginResponse.toModel(
    username: InputTextData<TextValidationType, String>,
    password: InputTextData<TextValidationType, String>,
    captcha: InputTextData<TextValidationType, String>,
    userType: UserType
): LoginResult {
    return LoginResult(
        loginInputData = LoginInputData(
            username = username.copy(errorMessage = errors?.username),
            password = password.copy(errorMessage = errors?.password),
            captcha = captcha.copy(errorMessage = errors?.captcha),
            userType = userType,
        ),
        isProfileCompleted = data?.completeProfile
    )
}
