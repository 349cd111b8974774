/*
 * Runs the logout for the settings screen and exposes each step of its result in AccountUiState.
 */
package com.talviza.feature.settings.ui

import androidx.lifecycle.viewModelScope
import com.talviza.core.ui.ui.BaseViewModel
import com.talviza.data.mechanism.Resource
import com.talviza.feature.settings.domain.ISettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

sealed class AccountUiAction {
    data object Logout : AccountUiAction()
}

data class AccountUiState(val logoutResult: Resource<String> = Resource.Idle())

class SettingsViewModel(private val repository: ISettingsRepository) : BaseViewModel<AccountUiState, AccountUiAction>() {
    override val _state = MutableStateFlow(AccountUiState())

    override fun doAction(action: AccountUiAction) {
        when (action) {
            // Each Logout launches its own collection in viewModelScope. A second tap while one is
            // still running starts another, and both write logoutResult.
            AccountUiAction.Logout -> viewModelScope.launch {
                repository.logout().collect { result -> _state.update { it.copy(logoutResult = result) } }
            }
        }
    }
}
