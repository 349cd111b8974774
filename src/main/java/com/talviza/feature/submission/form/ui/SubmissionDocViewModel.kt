/*
 * Runs the two-step submission form: it loads a form from a template or a saved draft, keeps the
 * document and variable inputs, and sends them. The loaded SubmissionForms seeds the files and
 * forms maps, which SetInput and SetFile then edit entry by entry, and the profile loads
 * alongside. Submit validates both maps and moves to the failing step. Only when everything passes
 * does it send a new submission or an update of the draft, tracking the outcome in submitResult.
 */
package com.talviza.feature.submission.form.ui

import android.content.Context
import android.net.Uri
import com.talviza.data.mechanism.Resource
import com.talviza.feature.submission.form.domain.SubmissionForms
import com.talviza.feature.submission.form.domain.submissionFormsDummy
import com.talviza.feature.submission.form.domain.usecase.GetSubmissionDraftUseCase
import com.talviza.feature.submission.form.domain.usecase.GetTemplateUseCase
import com.talviza.feature.submission.form.domain.usecase.SubmitSubmissionUseCase
import com.talviza.feature.submission.form.domain.usecase.SubmitUpdateSubmissionUseCase
import com.talviza.shared.form.domain.model.FileValidationType
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.form.domain.model.validate
import com.talviza.shared.form.domain.model.validateFile
import com.talviza.shared.form.ui.BaseFormViewModel
import com.talviza.shared.formprofile.domain.model.FormProfileInputKey
import com.talviza.shared.formprofile.domain.usecase.GetProfileUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

sealed class SubmissionDocUiAction {
    /** A new submission of this letter type: its template is loaded. */
    data class SetTemplateId(val id: Int) : SubmissionDocUiAction()
    /** A saved submission: it is loaded to be updated. */
    data class SetDraftSubmissionId(val id: Int) : SubmissionDocUiAction()
    /** Loads the form again, the template or the draft. */
    data object GetTemplate : SubmissionDocUiAction()
    /**
     * Replaces the whole state and loads nothing; the previews use it.
     */
    data class SetState(val state: SubmissionDocUiState) : SubmissionDocUiAction()
    data class SetStep(val step: Int) : SubmissionDocUiAction()
    data class SetInput(val key: Int, val value: String) : SubmissionDocUiAction()
    data class SetFile(val key: Int, val context: Context, val uri: Uri?) : SubmissionDocUiAction()
    data object Submit : SubmissionDocUiAction()
    data object ResetSubmitState : SubmissionDocUiAction()
}

/**
 * submissionForms starts as Loading rather than Idle, so until a load result arrives the form
 * counts as loading.
 */
data class SubmissionDocUiState(
    val templateId: Int? = null,
    val draftSubmissionId: Int? = null,
    val submissionForms: Resource<SubmissionForms> = Resource.Loading(),
    val files: Map<Int, InputTextData<FileValidationType, String>> = emptyMap(),
    val forms: Map<Int, InputTextData<TextValidationType, String>> = emptyMap(),
    /** The citizen's profile, sent with the submission. */
    val inputValues: Map<FormProfileInputKey, InputTextData<TextValidationType, String>> = emptyMap(),
    /** 0: the documents, 1: the form. */
    val currentStep: Int = 0,
    val submitResult: Resource<String> = Resource.Idle(),
)

val submissionDocUiStateDummy = SubmissionDocUiState(
    templateId = 6,
    files = submissionFormsDummy.requirementDocs,
    forms = submissionFormsDummy.forms,
)

class SubmissionDocViewModel(
    private val getTemplateUseCase: GetTemplateUseCase,
    private val getSubmissionDraftUseCase: GetSubmissionDraftUseCase,
    private val submitSubmissionUseCase: SubmitSubmissionUseCase,
    private val submitUpdateSubmissionUseCase: SubmitUpdateSubmissionUseCase,
    private val getProfileUseCase: GetProfileUseCase,
) : BaseFormViewModel<SubmissionDocUiState, SubmissionDocUiAction>() {

    override val _state = MutableStateFlow(SubmissionDocUiState())

    override fun doAction(action: SubmissionDocUiAction) {
        when (action) {
            is SubmissionDocUiAction.SetTemplateId -> {
                // Clearing the draft id matters: load prefers a draft, so a stale draft would load
                // instead of this template.
                _state.update { it.copy(templateId = action.id, draftSubmissionId = null) }
                load()
            }
            is SubmissionDocUiAction.SetDraftSubmissionId -> {
                // The template id is kept, but load tries the draft first whenever one is set.
                _state.update { it.copy(draftSubmissionId = action.id) }
                load()
            }
            SubmissionDocUiAction.GetTemplate -> load()
            is SubmissionDocUiAction.SetState -> _state.value = action.state
            is SubmissionDocUiAction.SetStep -> _state.update { it.copy(currentStep = action.step) }
            is SubmissionDocUiAction.SetInput -> _state.update { state ->
                val input = state.forms[action.key] ?: return@update state
                // A key with no loaded entry leaves the state unchanged. Otherwise, map plus
                // replaces that one entry and keeps the others.
                state.copy(forms = state.forms + (action.key to input.updateStateInputText(action.value)))
            }
            is SubmissionDocUiAction.SetFile -> _state.update { state ->
                val input = state.files[action.key] ?: return@update state
                // The Context and Uri are handed on unchanged to updateStateInputFile. An unknown
                // key is ignored, as in SetInput.
                state.copy(files = state.files + (action.key to updateStateInputFile(action.context, input, action.uri)))
            }
            SubmissionDocUiAction.Submit -> submit()
            SubmissionDocUiAction.ResetSubmitState -> _state.update { it.copy(submitResult = Resource.Idle()) }
        }
    }

    /**
     * Example: templateId 6 with no draft loads template 6. With draft 12 set, draft 12 loads
     * whatever the template. With neither set, load returns before any request, including the
     * profile request.
     */
    private fun load() {
        val draftId = state.value.draftSubmissionId
        val forms = if (draftId != null) getSubmissionDraftUseCase(draftId) else getTemplateUseCase(state.value.templateId ?: return)
        // Every emission replaces submissionForms, but files and forms change only when data is
        // present. So a later result with data overwrites inputs edited before it arrived.
        forms.launchCollect { result ->
            _state.update {
                it.copy(
                    submissionForms = result,
                    files = result.data?.requirementDocs ?: it.files,
                    forms = result.data?.forms ?: it.forms,
                )
            }
        }
        // Each load fetches the profile again, and emissions without data leave inputValues as
        // they were.
        getProfileUseCase().launchCollect { profile ->
            profile.data?.let { data -> _state.update { it.copy(inputValues = data.input) } }
        }
    }

    /**
     * Checks every input first and shows the step of the first that fails; a draft's stored
     * document is not checked again unless another is picked.
     */
    private fun submit() {
        // A snapshot: the draft id, template id and profile sent below are read from it, not from
        // later state.
        val state = state.value
        // Example: a draft document with a stored path and everChanged false is kept unvalidated,
        // while one with a null value is validated and can fail.
        val files = state.files.mapValues { (_, file) -> if (file.everChanged || file.value == null) file.validateFile() else file }
        val forms = state.forms.mapValues { it.value.validate() }
        // Documents are checked first, so if both steps fail, the screen moves to step 0.
        val errorStep = when {
            files.values.any { !it.isValid } -> 0
            forms.values.any { !it.isValid } -> 1
            else -> null
        }
        // The validated maps are written back even on success, so their error flags show. With no
        // error, the step stays where it was.
        _state.update { it.copy(files = files, forms = forms, currentStep = errorStep ?: it.currentStep) }
        if (errorStep != null) return
        val draftId = state.draftSubmissionId
        // The validated maps, not the raw ones, are what gets sent. With no draft and no template
        // id, Submit ends silently after validation.
        val result = if (draftId != null) submitUpdateSubmissionUseCase(draftId, state.inputValues, forms, files)
        else submitSubmissionUseCase(state.templateId ?: return, state.inputValues, forms, files)
        // Each emission of the send flow is copied into submitResult.
        result.launchCollect { submitResult -> _state.update { it.copy(submitResult = submitResult) } }
    }
}
