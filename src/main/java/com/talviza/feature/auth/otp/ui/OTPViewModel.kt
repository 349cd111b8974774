/*
 * Drives the OTP screen: requesting a code, counting down its lifetime and verifying what the user
 * types. A request first checks the session and stops if the session is already valid. A
 * successful request starts a countdown job that rewrites the m:ss text every second and allows
 * another request once it reaches zero. Verification starts only when the code has OTP_LENGTH
 * characters, passes its rules and nothing else is loading.
 */
package com.talviza.feature.auth.otp.ui

import androidx.lifecycle.viewModelScope
import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.common.domain.CheckSessionUseCase
import com.talviza.feature.auth.otp.domain.model.RequestOTPResult
import com.talviza.feature.auth.otp.domain.usecase.RequestOTPUseCase
import com.talviza.feature.auth.otp.domain.usecase.VerifyOTPUseCase
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.form.ui.BaseFormViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

sealed class OTPUiAction {
    data object RequestOTP : OTPUiAction()
    data object Retry : OTPUiAction()
    data class SetOTP(val otp: String) : OTPUiAction()
    data object Verify : OTPUiAction()
}

data class OTPUiState(
    val requestOTPResult: Resource<RequestOTPResult> = Resource.Idle(),
    val otpVerificationResult: Resource<Boolean> = Resource.Idle(),
    val otp: String = "",
    val otpInput: InputTextData<TextValidationType, String> = InputTextData(
        "otp", validations = listOf(TextValidationType.Required, TextValidationType.ExactLength(OTP_LENGTH))
    ),
    /** Time left for the code, m:ss. */
    val otpTimeOutInString: String? = null,
    val enableRequestOTPAgain: Boolean = false,
) {
    val isLoading: Boolean
        get() = requestOTPResult is Resource.Loading || otpVerificationResult is Resource.Loading
    /**
     * Length is checked separately from otpInput.isValid and both must hold. A request or
     * verification in flight also blocks it.
     */
    val enableToVerifyOTP: Boolean
        get() = otp.length == OTP_LENGTH && otpInput.isValid && !isLoading
}

const val OTP_LENGTH = 6

class OTPViewModel(
    private val checkSessionUseCase: CheckSessionUseCase,
    private val verifyOTPUseCase: VerifyOTPUseCase,
    private val requestOTPUseCase: RequestOTPUseCase,
) : BaseFormViewModel<OTPUiState, OTPUiAction>() {

    override val _state = MutableStateFlow(OTPUiState())
    /**
     * The single running countdown, kept so that a new one can cancel it first.
     */
    private var countdown: Job? = null

    override fun doAction(action: OTPUiAction) {
        when (action) {
            OTPUiAction.RequestOTP -> requestOTP()
            OTPUiAction.Retry -> _state.update { it.copy(otpVerificationResult = Resource.Idle()) }
            is OTPUiAction.SetOTP -> _state.update {
                it.copy(otp = action.otp, otpInput = it.otpInput.updateStateInputText(action.otp))
            }
            OTPUiAction.Verify -> verify()
        }
    }

    private fun requestOTP() {
        // Ignores a request while another request or a verification is in flight.
        if (state.value.isLoading) return
        viewModelScope.launch {
            // A verified session needs no new code.
            if (checkSessionUseCase().first()) return@launch
            requestOTPUseCase().collect { result ->
                _state.update { it.copy(requestOTPResult = result, enableRequestOTPAgain = result is Resource.Error) }
                // A failed request allows asking again at once; after a successful one, asking
                // again is allowed only when its countdown reaches zero.
                if (result is Resource.Success) startCountdown(result.data.otpTimeout)
            }
        }
    }

    private fun startCountdown(seconds: Long) {
        // Cancelling first means two requests can never leave two countdowns writing the text.
        countdown?.cancel()
        countdown = viewModelScope.launch {
            // The range includes both ends, so 90 seconds shows 1:30 down to 0:00 across 91
            // updates.
            for (left in seconds downTo 0) {
                _state.update { it.copy(otpTimeOutInString = "%d:%02d".format(left / 60, left % 60)) }
                // There is no wait after the 0:00 update, so another request is allowed as soon as
                // zero shows.
                if (left > 0) delay(1000)
            }
            _state.update { it.copy(enableRequestOTPAgain = true) }
        }
    }

    private fun verify() {
        if (!state.value.enableToVerifyOTP) return
        viewModelScope.launch {
            verifyOTPUseCase(state.value.otp).collect { result ->
                _state.update { it.copy(otpVerificationResult = result) }
            }
        }
    }
}
