/*
 * Gives form view models two helpers that store a new value in an input's state and run its
 * validation in one call, so the returned state is already checked against its rule.
 */
package com.talviza.shared.form.ui

import android.content.Context
import android.net.Uri
import com.talviza.common.util.FileHelper
import com.talviza.core.ui.ui.BaseViewModel
import com.talviza.shared.form.domain.model.FileValidationType
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.form.domain.model.validate
import com.talviza.shared.form.domain.model.validateFile

abstract class BaseFormViewModel<UiState, UIAction>: BaseViewModel<UiState, UIAction>(){
    protected fun InputTextData<TextValidationType, String>.updateStateInputText(
        newValue: String
    ) = setValue(newValue).validate()

    /**
     * A null Uri skips the path lookup, so the file input is set to null and validateFile decides
     * whether that counts as an error.
     */
    protected fun updateStateInputFile(
        context: Context,
        inputState: InputTextData<FileValidationType, String>,
        newValue: Uri?
    )= inputState.setValue(newValue?.let { FileHelper.getPath(context, it)  }).validateFile()
}
