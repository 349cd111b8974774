/*
 * Holds a phone-number update form as one state flow containing three raw texts and their
 * validated input objects. Each setter stores the raw text together with a revalidated input. A
 * collector started in init watches the raw texts and recomputes enableSubmit from the inputs.
 * Submit runs only when enableSubmit is true, passes the three inputs to the use case and stores
 * each emitted result in updateResult.
 */
package com.talviza.feature.auth.phonenumberupdate.ui

import androidx.lifecycle.viewModelScope
import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.phonenumberupdate.domain.usecase.PhoneNumberUpdateUseCase
import com.talviza.shared.form.ui.BaseFormViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PhoneNumberUpdateViewModel(
	private val useCase: PhoneNumberUpdateUseCase,
) : BaseFormViewModel<UPNUiState, UPNUiAction>() {
	
	override val _state = MutableStateFlow(UPNUiState())
	
	init {
		// Each flow emits only when its raw text changes, so the enableSubmit update below cannot
		// retrigger the collector.
		val nikOrNipFlow = state.distinctUntilChangedBy { it.nikOrNip }.map { it.nikOrNipInput }
		val noKKFlow = state.distinctUntilChangedBy { it.noKkOrFingerId }.map { it.noKkOrFingerIdInput }
		val phoneNumberFlow = state.distinctUntilChangedBy { it.phoneNumber }.map { it.phoneNumberInput }
		
		val formFlow = combine(nikOrNipFlow, noKKFlow, phoneNumberFlow) { nipData, kkData, phoneNumberData ->
			Triple(nipData, kkData, phoneNumberData)
		}
			
		viewModelScope.launch {
			// A field must be both valid and changed at least once, so fields the user never
			// touched keep submit disabled even if they would pass validation.
			formFlow.collect { (nipData, kkData, phoneNumberData) ->
				val isValid =
					kkData.isValid && kkData.everChanged
							&& nipData.isValid && nipData.everChanged
							&& phoneNumberData.isValid && phoneNumberData.everChanged


				_state.update { currentState ->
					currentState.copy(
						enableSubmit = isValid,
					)
				}
			}
		}
		
	}
	
	override fun doAction(action: UPNUiAction) {
		when (action) {
			is UPNUiAction.SetNikOrNip -> setNikOrNip(action.nikOrNip)
			is UPNUiAction.SetNoKkOrFingerId -> setNoKkOrFingerId(action.noKkOrFingerId)
			is UPNUiAction.SetPhoneNumber -> setPhoneNumber(action.phoneNumber)
			
			is UPNUiAction.Submit -> submit(action.isForPetugas)
			
			// Returns the result to Idle so a finished update can be cleared before the next one.
			UPNUiAction.ResetUpdateResult -> _state.update { it.copy(updateResult = Resource.Idle()) }
		}
	}
	
	private fun setNikOrNip(nikOrNip: String) {
		val nikOrNipInput = state.value.nikOrNipInput.updateStateInputText(nikOrNip)
		_state.update { uiState ->
			uiState.copy(
				nikOrNip = nikOrNip,
				nikOrNipInput = nikOrNipInput,
			)
		}
	}
	
	private fun setNoKkOrFingerId(noKkOrFingerId: String) {
		val noKkOrFingerIdInput = state.value.noKkOrFingerIdInput.updateStateInputText(noKkOrFingerId)
		_state.update { uiState ->
			uiState.copy(
				noKkOrFingerId = noKkOrFingerId,
				noKkOrFingerIdInput = noKkOrFingerIdInput,
			)
		}
	}
	
	private fun setPhoneNumber(phoneNumber: String) {
		val phoneNumberInput = state.value.phoneNumberInput
		
		// Normalize the number for validation by dropping the leading country code or trunk zero
		val newNumberValue = when {
			// The 62 check runs first, so "628123" becomes "8123" and "08123" becomes "8123",
			// while the raw phoneNumber keeps the typed text and only the input object sees the
			// normalized value.
			phoneNumber.startsWith("62") -> phoneNumber.replaceFirst("^62".toRegex(), "") // Drop the leading 62
			phoneNumber.startsWith("08") -> phoneNumber.replaceFirst("^08".toRegex(), "8") // Replace 08 at the beginning with 8
			else -> phoneNumber // Leave as is if it's neither 62 nor 08
		}
		val updatedPhoneNumberInput = phoneNumberInput.updateStateInputText(newNumberValue)
		
		_state.update { uiState ->
			uiState.copy(
				phoneNumber = phoneNumber,
				phoneNumberInput = updatedPhoneNumberInput,
			)
		}
	}
	
	private fun submit(isForPetugas: Boolean) {
		// Repeated or early submits are ignored while the form is invalid.
		if (!state.value.enableSubmit) return
		viewModelScope.launch {
			useCase(
				isForPetugas = isForPetugas,
				nikOrNip = state.value.nikOrNipInput,
				noKkOrFingerId = state.value.noKkOrFingerIdInput,
				phoneNumber = state.value.phoneNumberInput,
			)
				.collectLatest { result ->
					_state.update { uiState ->
						val inputData = result.data?.inputData
						// When a result carries input data, its inputs replace the current ones;
						// otherwise the current inputs stay.
						val nikOrNipInput = inputData?.nikOrNip ?: uiState.nikOrNipInput
						val noKkOrFingerIdInput = inputData?.noKkOrFingerId ?: uiState.noKkOrFingerIdInput
						val phoneNumberInput = inputData?.phoneNumber ?: uiState.phoneNumberInput
						uiState.copy(
							nikOrNipInput = nikOrNipInput,
							noKkOrFingerIdInput = noKkOrFingerIdInput,
							phoneNumberInput = phoneNumberInput,
							updateResult = result,
						)
					}
				}
		}
	}
	
}
