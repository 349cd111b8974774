/*
 * Base for view models that keep one UI state flow and take actions through doAction. Subclasses
 * supply the mutable state and handle each action, while the extension helpers collect other flows
 * inside viewModelScope, so collection stops when the view model is cleared.
 */
package com.talviza.core.ui.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

abstract class BaseViewModel<UiState, UIAction> : ViewModel() {
    /**
     * Exposes the subclass's mutable state as read-only, so callers can observe it but not set it.
     */
    val state: StateFlow<UiState>
        get() = _state.asStateFlow()
    abstract fun doAction(action: UIAction)

    fun <T> Flow<T>.launchCollectLatest(callback: (T) -> Unit) {
        viewModelScope.launch {
            // distinctUntilChanged drops consecutive equal values, so emitting A, A, B calls the
            // callback only for A and B.
            distinctUntilChanged().collectLatest {
                callback(it)
            }
        }
    }

    fun <T> Flow<T>.launchCollect(callback: (T) -> Unit) {
        viewModelScope.launch {
            distinctUntilChanged().collect {
                callback(it)
            }
        }
    }

    /**
     * Subclasses own this flow and write state to it.
     */
    protected abstract val _state: MutableStateFlow<UiState>
}
