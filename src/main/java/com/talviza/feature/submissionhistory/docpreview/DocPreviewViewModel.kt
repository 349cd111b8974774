package com.talviza.feature.submissionhistory.docpreview

import com.talviza.core.ui.ui.BaseViewModel
import com.talviza.data.mechanism.Resource
import com.talviza.feature.submissionhistory.common.domain.SubmissionHistory
import com.talviza.shared.pdfviewer.domain.GetPDFUseCase
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

sealed class DocPreviewUiAction {
    data class GetPDF(val history: SubmissionHistory) : DocPreviewUiAction()
}

data class DocPreviewUiState(val downloadFileResult: Resource<File> = Resource.Idle())

class DocPreviewViewModel(private val getPDFUseCase: GetPDFUseCase) : BaseViewModel<DocPreviewUiState, DocPreviewUiAction>() {
    override val _state = MutableStateFlow(DocPreviewUiState())

    override fun doAction(action: DocPreviewUiAction) {
        when (action) {
            is DocPreviewUiAction.GetPDF -> action.history.fileUrl?.let { url ->
                getPDFUseCase(action.history.title, url).launchCollect { file -> _state.update { it.copy(downloadFileResult = file) } }
            }
        }
    }
}
