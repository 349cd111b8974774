/*
 * Backs the approval preview of a single document: it downloads the PDF, keeps the signer's NIK
 * input, and signs or rejects the document through the shared use cases. Signing and rejection
 * both write to signingResult, so one result dialog serves both, and ResetSigningResult returns it
 * to Idle afterwards. The NIK arrives from the profile in init and can then be edited through
 * UpdateIdNumberInput.
 */
package com.talviza.feature.officertask.docapproval

import com.talviza.core.ui.ui.BaseViewModel
import com.talviza.data.mechanism.Resource
import com.talviza.feature.officertask.common.domain.RejectingUseCase
import com.talviza.feature.officertask.common.domain.SigningUseCase
import com.talviza.feature.updateprofileofficer.domain.FormProfileOfficerInputKey
import com.talviza.feature.updateprofileofficer.domain.GetProfileOfficerUseCase
import com.talviza.shared.pdfviewer.domain.GetPDFUseCase
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

sealed class DocPreviewApprovalUiAction {
    data class GetPDF(val title: String, val url: String) : DocPreviewApprovalUiAction()
    data class UpdateIdNumberInput(val idNumber: String) : DocPreviewApprovalUiAction()
    data class Signing(val id: String, val passphrase: String, val idNumber: String) : DocPreviewApprovalUiAction()
    data class Rejecting(val id: String, val reason: String) : DocPreviewApprovalUiAction()
    data object ResetSigningResult : DocPreviewApprovalUiAction()
}

data class DocPreviewApprovalUiState(
    val downloadFileResult: Resource<File> = Resource.Idle(),
    /** The signer's NIK, filled in from the profile. */
    val idNumberInput: String = "",
    val signingResult: Resource<String> = Resource.Idle(),
)

class DocPreviewApprovalViewModel(
    private val getPDFUseCase: GetPDFUseCase,
    private val signingUseCase: SigningUseCase,
    private val rejectingUseCase: RejectingUseCase,
    getProfileOfficerUseCase: GetProfileOfficerUseCase,
) : BaseViewModel<DocPreviewApprovalUiState, DocPreviewApprovalUiAction>() {

    override val _state = MutableStateFlow(DocPreviewApprovalUiState())

    /**
     * Each profile emission whose values hold a NIK overwrites idNumberInput, even if text was
     * already typed; an emission without one leaves the field as it is.
     */
    init {
        getProfileOfficerUseCase().launchCollect { profile ->
            profile.data?.values?.get(FormProfileOfficerInputKey.NIK)?.let { nik -> _state.update { it.copy(idNumberInput = nik) } }
        }
    }

    /**
     * The id is a string in the action but reaches the use cases as a one-element list of Int, and
     * toInt throws NumberFormatException when it is not a decimal number, such as "12a". Each
     * GetPDF, Signing or Rejecting starts a new collection, and every emission replaces the
     * matching state field.
     */
    override fun doAction(action: DocPreviewApprovalUiAction) {
        when (action) {
            is DocPreviewApprovalUiAction.GetPDF -> getPDFUseCase(action.title, action.url).launchCollect { file ->
                _state.update { it.copy(downloadFileResult = file) }
            }
            is DocPreviewApprovalUiAction.UpdateIdNumberInput -> _state.update { it.copy(idNumberInput = action.idNumber) }
            is DocPreviewApprovalUiAction.Signing -> signingUseCase(listOf(action.id.toInt()), action.passphrase, action.idNumber)
                .launchCollect { result -> _state.update { it.copy(signingResult = result) } }
            is DocPreviewApprovalUiAction.Rejecting -> rejectingUseCase(listOf(action.id.toInt()), action.reason)
                .launchCollect { result -> _state.update { it.copy(signingResult = result) } }
            // Idle is the state in which SigningResultView draws nothing, so this closes the
            // result dialog.
            DocPreviewApprovalUiAction.ResetSigningResult -> _state.update { it.copy(signingResult = Resource.Idle()) }
        }
    }
}
