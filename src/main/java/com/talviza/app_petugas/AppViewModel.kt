package com.talviza.app_petugas

import com.talviza.core.ui.ui.BaseViewModel
import com.talviza.feature.auth.common.domain.IAuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

sealed class AppUiAction {
    /** Starts following the stored session. */
    data object CheckSession : AppUiAction()
}

/** [isSessionValid] is null until the session was checked. */
data class AppUiState(val isSessionValid: Boolean? = null)

class AppViewModel(private val authRepository: IAuthRepository) : BaseViewModel<AppUiState, AppUiAction>() {
    override val _state = MutableStateFlow(AppUiState())

    /** Keeps following the session, so that the OTP check leads home and a logout back out. */
    override fun doAction(action: AppUiAction) {
        when (action) {
            AppUiAction.CheckSession -> authRepository.checkSession().launchCollect { valid ->
                _state.update { it.copy(isSessionValid = valid) }
            }
        }
    }
}
