/*
 * LoginInputData groups the three form inputs with the user type. LoginResult hands those inputs
 * back to the form after a login attempt, together with a nullable flag for whether the profile is
 * complete.
 */
package com.talviza.feature.auth.login.domain.model

import com.talviza.feature.auth.common.domain.UserType
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType

data class LoginInputData(
    val username: InputTextData<TextValidationType, String>,
    val password: InputTextData<TextValidationType, String>,
    val captcha: InputTextData<TextValidationType, String>,
    val userType: UserType,
)

/** The inputs as sent, with the server's field errors, and whether the profile is complete. */
data class LoginResult(
    val loginInputData: LoginInputData,
    val isProfileCompleted: Boolean?,
)
