/*
 * Drives the profile edit form. Loading the profile builds one input per key, with rules attached
 * only to editable fields. Edits, saved view positions and option lists go into one state flow. On
 * submit every input is validated in place, and the first failure in display order is recorded for
 * scrolling. Only a form that passes is sent, and the server's field errors come back onto the
 * same inputs.
 */
package com.talviza.feature.updateprofileofficer.ui

import androidx.lifecycle.viewModelScope
import com.talviza.data.mechanism.Resource
import com.talviza.feature.updateprofileofficer.domain.FormProfileOfficerInputKey
import com.talviza.feature.updateprofileofficer.domain.FormProfileOfficerInputKey.*
import com.talviza.feature.updateprofileofficer.domain.GetOpdUseCase
import com.talviza.feature.updateprofileofficer.domain.GetPangkatUseCase
import com.talviza.feature.updateprofileofficer.domain.GetProfileOfficerUseCase
import com.talviza.feature.updateprofileofficer.domain.ProfileOfficer
import com.talviza.feature.updateprofileofficer.domain.ProfileOfficerInputs
import com.talviza.feature.updateprofileofficer.domain.SubmitProfileOfficerResult
import com.talviza.feature.updateprofileofficer.domain.SubmitProfileOfficerUseCase
import com.talviza.shared.form.domain.model.InputOptions
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.form.domain.model.validate
import com.talviza.shared.form.ui.BaseFormViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Actions arrive through doAction and are handled there.
 */
sealed class ProfileOfficerUiAction {
    data object GetProfileOfficerData : ProfileOfficerUiAction()
    data object GetOpdOptions : ProfileOfficerUiAction()
    data object GetPangkatOptions : ProfileOfficerUiAction()
    /**
     * A null value is stored as an empty string.
     */
    data class SetInput(val key: FormProfileOfficerInputKey, val value: String?) : ProfileOfficerUiAction()
    /**
     * Together with firstErrorInputKey, these positions let the screen scroll to a failed field.
     */
    data class SaveInputViewCoordinateY(val key: FormProfileOfficerInputKey, val y: Float) : ProfileOfficerUiAction()
    data object ResetFirstErrorInputKey : ProfileOfficerUiAction()
    data object Submit : ProfileOfficerUiAction()
    data object ResetSubmitState : ProfileOfficerUiAction()
}

/**
 * inputs stays empty until a profile has loaded, so SetInput does nothing before then.
 */
data class ProfileOfficerUiState(
    val profileData: Resource<ProfileOfficer> = Resource.Idle(),
    val submitResult: Resource<SubmitProfileOfficerResult> = Resource.Idle(),
    val inputs: ProfileOfficerInputs = emptyMap(),
    /** The first input that failed its rules on submit, to scroll to. */
    val firstErrorInputKey: FormProfileOfficerInputKey? = null,
    val inputsCoordinateY: Map<FormProfileOfficerInputKey, Float> = emptyMap(),
    val opdOptions: Resource<InputOptions> = Resource.Idle(),
    val pangkatOptions: Resource<InputOptions> = Resource.Idle(),
)

/** The editable inputs' rules; the others are shown only. */
private val rules = mapOf(
    PHONE_NUMBER to listOf(TextValidationType.Required, TextValidationType.MinLength(11), TextValidationType.MaxLength(15)),
    EMAIL_GOV to listOf(TextValidationType.Required, TextValidationType.Email),
    EMAIL to listOf(TextValidationType.Required, TextValidationType.Email),
    OPD to listOf(TextValidationType.Required),
    PANGKAT to listOf(TextValidationType.Required),
    EMPLOYEE_STATUS to listOf(TextValidationType.Required),
    FINGER_ID to listOf(TextValidationType.Required),
)

/** The inputs in the order the form shows them. */
private val formOrder = listOf(
    NIK, NIP, NAME, PHONE_NUMBER, EMAIL_GOV, EMAIL, OPD, PANGKAT, EMPLOYEE_STATUS, FINGER_ID, REGION_NAME, REGION_TYPE, DISTRICT, SUB_DISTRICT,
)

/**
 * Depends only on the four use cases; all state lives in _state.
 */
class UpdateProfileOfficerViewModel(
    private val getProfileOfficerUseCase: GetProfileOfficerUseCase,
    private val submitProfileOfficerUseCase: SubmitProfileOfficerUseCase,
    private val getOpdUseCase: GetOpdUseCase,
    private val getPangkatUseCase: GetPangkatUseCase,
) : BaseFormViewModel<ProfileOfficerUiState, ProfileOfficerUiAction>() {

    // Starts with every Resource Idle and no inputs.
    override val _state = MutableStateFlow(ProfileOfficerUiState())

    // Each branch updates the state or starts a collection; only Submit can call the server with
    // user data.
    override fun doAction(action: ProfileOfficerUiAction) {
        when (action) {
            // inputName is key.name, and keys with no rules get an empty list, so read-only fields
            // always pass. An emission without data keeps the current inputs, while a successful
            // one rebuilds them from the server and replaces any edits.
            ProfileOfficerUiAction.GetProfileOfficerData -> getProfileOfficerUseCase().launchCollect { profile ->
                _state.update { state ->
                    state.copy(
                        profileData = profile,
                        inputs = profile.data?.values?.mapValues { (key, value) ->
                            InputTextData(key.name, value = value.orEmpty(), validations = rules[key].orEmpty())
                        } ?: state.inputs,
                    )
                }
            }
            // Each emission replaces opdOptions.
            ProfileOfficerUiAction.GetOpdOptions -> getOpdUseCase().launchCollect { options -> _state.update { it.copy(opdOptions = options) } }
            // Each emission replaces pangkatOptions.
            ProfileOfficerUiAction.GetPangkatOptions -> getPangkatUseCase().launchCollect { options -> _state.update { it.copy(pangkatOptions = options) } }
            is ProfileOfficerUiAction.SetInput -> _state.update { state ->
                val input = state.inputs[action.key] ?: return@update state
                // A key that is not in inputs leaves the state unchanged.
                state.copy(inputs = state.inputs + (action.key to input.updateStateInputText(action.value.orEmpty())))
            }
            is ProfileOfficerUiAction.SaveInputViewCoordinateY -> _state.update {
                // Only the latest position per key is kept.
                it.copy(inputsCoordinateY = it.inputsCoordinateY + (action.key to action.y))
            }
            // Clearing it keeps the same failure from being handled twice.
            ProfileOfficerUiAction.ResetFirstErrorInputKey -> _state.update { it.copy(firstErrorInputKey = null) }
            // Until this runs, the last submit result stays in the state.
            ProfileOfficerUiAction.ResetSubmitState -> _state.update { it.copy(submitResult = Resource.Idle()) }
            ProfileOfficerUiAction.Submit -> submit()
        }
    }

    /** Checks every input first; only a form that passes is sent. */
    private fun submit() {
        // Validates every input, including read-only ones, whose empty rule lists pass.
        val inputs = state.value.inputs.mapValues { it.value.validate() }
        // formOrder decides which failure wins, not map order. If EMAIL and FINGER_ID both fail,
        // EMAIL is chosen.
        val firstError = formOrder.firstOrNull { inputs[it]?.isValid == false }
        // Stored even on failure, so the error messages show under the fields.
        _state.update { it.copy(inputs = inputs, firstErrorInputKey = firstError) }
        // Nothing is sent while any input fails.
        if (firstError != null) return
        // Server errors, when the result carries data, replace the inputs; otherwise the validated
        // inputs stay.
        viewModelScope.launch {
            submitProfileOfficerUseCase(inputs).collect { result ->
                _state.update { it.copy(submitResult = result, inputs = result.data?.inputs ?: it.inputs) }
            }
        }
    }
}
