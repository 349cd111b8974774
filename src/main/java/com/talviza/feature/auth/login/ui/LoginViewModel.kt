/*
 * Keeps the login form's state and turns UI actions into new states through update, which
 * recomputes enableLogin after every change. Submit sends a request only while that flag holds. It
 * then writes each emitted Resource into the state, along with the inputs that the result returns.
 * A failed attempt clears the captcha token and resets the captcha state to Idle, so a new token
 * has to arrive before login can be enabled again.
 */
package com.talviza.feature.auth.login.ui

import androidx.lifecycle.viewModelScope
import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.common.domain.UserType
import com.talviza.feature.auth.login.domain.model.LoginResult
import com.talviza.feature.auth.login.domain.usecase.LoginUseCase
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.form.domain.model.validate
import com.talviza.shared.form.ui.BaseFormViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Everything the login form can ask for. SetCaptchaResult carries either a token or the failure,
 * and isSuccess selects which one applies.
 */
sealed class LoginUiAction {
    data class SetUsername(val username: String) : LoginUiAction()
    data class SetPassword(val password: String) : LoginUiAction()
    data object ShowPassword : LoginUiAction()
    data object HidePassword : LoginUiAction()
    data object SetCaptchaLoading : LoginUiAction()
    data class SetCaptchaResult(
        val isSuccess: Boolean,
        val successResult: String? = null,
        val failedResult: Throwable? = null,
    ) : LoginUiAction()
    data class Submit(val userType: UserType) : LoginUiAction()
}

/**
 * The raw text of username and password is kept beside the validated input objects. captcha tracks
 * the token request, while captchaInput holds the token itself once it has been received.
 */
data class LoginUiState(
    val loginResult: Resource<LoginResult> = Resource.Idle(),
    val username: String = "",
    val usernameInput: InputTextData<TextValidationType, String> = required("username"),
    val password: String = "",
    val passwordInput: InputTextData<TextValidationType, String> = required("password"),
    val passwordHidden: Boolean = true,
    val captcha: Resource<String> = Resource.Idle(),
    val captchaInput: InputTextData<TextValidationType, String> = required("captcha"),
    val enableLogin: Boolean = false,
)

/**
 * Builds an input named [name] whose only rule is Required.
 */
private fun required(name: String) =
    InputTextData<TextValidationType, String>(name, validations = listOf(TextValidationType.Required))

/** An input passes when its rules hold and the server reported no error for it. */
private val InputTextData<TextValidationType, String>.passes get() = isValid && validate().isValid

class LoginViewModel(private val loginUseCase: LoginUseCase) : BaseFormViewModel<LoginUiState, LoginUiAction>() {

    override val _state = MutableStateFlow(LoginUiState())

    override fun doAction(action: LoginUiAction) {
        when (action) {
            is LoginUiAction.SetUsername -> update {
                it.copy(username = action.username, usernameInput = it.usernameInput.updateStateInputText(action.username))
            }
            is LoginUiAction.SetPassword -> update {
                it.copy(password = action.password, passwordInput = it.passwordInput.updateStateInputText(action.password))
            }
            LoginUiAction.ShowPassword -> update { it.copy(passwordHidden = false) }
            LoginUiAction.HidePassword -> update { it.copy(passwordHidden = true) }
            LoginUiAction.SetCaptchaLoading -> update { it.copy(captcha = Resource.Loading()) }
            is LoginUiAction.SetCaptchaResult -> update {
                // A result counts as success only if it also carries a token. When isSuccess is
                // true but the token is null, the error branch runs: it stores the throwable's
                // message, or "Captcha" when there is none, and empties the captcha input.
                if (action.isSuccess && action.successResult != null) it.copy(
                    captcha = Resource.Success(action.successResult),
                    captchaInput = it.captchaInput.updateStateInputText(action.successResult),
                ) else it.copy(
                    captcha = Resource.Error(action.failedResult?.message ?: "Captcha"),
                    captchaInput = it.captchaInput.updateStateInputText(""),
                )
            }
            is LoginUiAction.Submit -> submit(action.userType)
        }
    }

    /**
     * Every state change from doAction and submit passes through here, so enableLogin is always
     * derived from the new state and is never set directly. For example, typing a username while
     * the captcha is still Loading leaves it false.
     */
    private fun update(change: (LoginUiState) -> LoginUiState) = _state.update { state ->
        change(state).let {
            it.copy(enableLogin = it.usernameInput.passes && it.passwordInput.passes && it.captchaInput.passes && it.captcha is Resource.Success)
        }
    }

    private fun submit(userType: UserType) {
        // Reads one snapshot of the state. The launched coroutine sends these inputs even if the
        // user edits the form while the request is running.
        val state = state.value
        if (!state.enableLogin) return
        viewModelScope.launch {
            loginUseCase(state.usernameInput, state.passwordInput, state.captchaInput, userType).collect { result ->
                update {
                    val inputs = result.data?.loginInputData
                    // A reCAPTCHA token serves one request, so a failed login asks for a new one.
                    val failed = result is Resource.Error
                    // Any input that the result does not carry keeps its current value. On failure
                    // the captcha input's value is cleared and captcha goes back to Idle. The
                    // surrounding update then turns enableLogin off, because captcha is no longer
                    // Success.
                    it.copy(
                        loginResult = result,
                        usernameInput = inputs?.username ?: it.usernameInput,
                        passwordInput = inputs?.password ?: it.passwordInput,
                        captchaInput = (inputs?.captcha ?: it.captchaInput).let { captcha -> if (failed) captcha.copy(value = null) else captcha },
                        captcha = if (failed) Resource.Idle() else it.captcha,
                    )
                }
            }
        }
    }
}
