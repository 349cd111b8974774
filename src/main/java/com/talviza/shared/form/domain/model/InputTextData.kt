/*
 * Validates a form input held in InputTextData and derives facts from its rules. Both validate and
 * validateFile walk validations in list order and keep only the first rule that fails, so the
 * order of that list decides which error is shown. Each check returns a new copy rather than
 * changing the input, so callers must store the result. The file check reads the file size from
 * the path held in value.
 */
package com.talviza.shared.form.domain.model

import android.net.Uri
import com.talviza.common.util.FileHelper
import java.io.File

/**
 * One form input: its [value] and the rules ([validations]) it must pass. [validationError] is the
 * first rule that failed, [errorMessage] an error the server gave for it; the input is valid when
 * it has neither. [everChanged] turns true once the user has typed in it.
 */
data class InputTextData<V, T>(
    val inputName: String,
    val errorMessage: String? = null,
    val validationError: V? = null,
    val value: T? = null,
    val validations: List<V> = emptyList(),
    val inputLabel: String = "",
    val everChanged: Boolean = false,
) {
    constructor(id: String, errorMessage: String? = null, value: T?, rules: List<V>) :
        this(inputName = id, errorMessage = errorMessage, value = value, validations = rules)

    val isValid: Boolean
        get() = validationError == null && errorMessage == null

    /**
     * Marks everChanged true even when newValue equals the old value, and does not run any
     * validation.
     */
    fun setValue(newValue: T?): InputTextData<V, T> = copy(value = newValue, everChanged = true)
}

fun InputTextData<TextValidationType, String>.isRequired(): Boolean =
    this.validations.any { it is TextValidationType.Required }

val InputTextData<FileValidationType, String>.isRequiredFile: Boolean
    get() = this.validations.any { it is FileValidationType.Required }

/**
 * MaxLength wins, then ExactLength, else 0; for example [Required, ExactLength(10)] gives 10.
 */
val InputTextData<TextValidationType, String>.maxLength
    get() = validations
        .firstOrNull { it is TextValidationType.MaxLength }
        ?.let { (it as TextValidationType.MaxLength).maxLength }
        ?: validations
            .firstOrNull { it is TextValidationType.ExactLength }
            ?.let { it as TextValidationType.ExactLength }?.length
        ?: 0

val InputTextData<FileValidationType, String>.filename
    get() = this.value?.let { FileHelper.getFileNameFromAbsolutePath(it) } ?: ""

fun InputTextData<FileValidationType, String>.validateFile(): InputTextData<FileValidationType, String> {
    var invalidValidation: FileValidationType? = null

    validations.forEach { type ->
        if (invalidValidation == null) {
            // A missing value counts as 0.0 MB. The size is recomputed for each rule still being
            // checked.
            val fileSize = value?.let { FileHelper.getFileSizeInMB(Uri.fromFile(File(it))) } ?: 0.0
            if (
                when (type) {
                    // Required fails on a blank path or a size of 0 MB or less. MaxSize fails only
                    // strictly above the limit: a limit of 5 rejects a 6.2 MB file but accepts one
                    // of exactly 5 MB.
                    FileValidationType.Required -> value.isNullOrBlank() || fileSize <= 0.0
                    is FileValidationType.MaxSize -> fileSize > type.limitInMB
                }
            ) {
                invalidValidation = type
            }
        }
    }

    // Passing clears the server errorMessage too, while a failure keeps it alongside the new
    // validationError.
    return if (invalidValidation == null) {
        this.copy(errorMessage = null, validationError = null)
    } else {
        this.copy(validationError = invalidValidation)
    }
}


fun InputTextData<TextValidationType, String>.valueOrEmpty(): String {
    return value ?: ""
}

fun InputTextData<TextValidationType, String>.validate(): InputTextData<TextValidationType, String> {
    var invalidValidation: TextValidationType? = null

    validations.forEach { type ->
        if (invalidValidation == null) {
            if (
                when (type) {
                    is TextValidationType.Required -> value.isNullOrBlank()
                    is TextValidationType.Email -> {
                        // An empty value passes; otherwise it needs an "@" followed by a part containing "."
                        if(value.isNullOrBlank()) false
                        else {
                            val emailData = value!!.split("@")
                            emailData.size == 1 || emailData[1].split(".").size == 1
                        }
                    }
                    is TextValidationType.MinLength -> (value?.length ?: 0) < type.minLength
                    is TextValidationType.MaxLength -> (value?.length ?: 0) > type.maxLength
                    is TextValidationType.ExactLength -> value?.let { it.length != type.length } ?: true
                    else -> false
                }
            ) {
                invalidValidation = type
            }
        }
    }

    return if (invalidValidation == null) {
        this.copy(errorMessage = null, validationError = null)
    } else {
        this.copy(validationError = invalidValidation)
    }
}
