/*
 * Holds a submission's two input groups, file requirements and text fields, each keyed by an Int
 * id. It also provides a sample instance whose keys double as input names.
 */
package com.talviza.feature.submission.form.domain

import com.talviza.shared.form.domain.model.FileValidationType
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType

/**
 * The two maps are independent. The sample uses keys 1 and 2 in both, so an Int id only identifies
 * an input together with the map it came from.
 */
data class SubmissionForms(
    val requirementDocs: Map<Int, InputTextData<FileValidationType, String>>,
    val forms: Map<Int, InputTextData<TextValidationType, String>>,
)

/**
 * Sample data. Document values start as null while text values start as "", and each inputName
 * repeats its map key as a string.
 */
val submissionFormsDummy: SubmissionForms = SubmissionForms(
    requirementDocs = mapOf(
        1 to InputTextData(
            inputName = "1",
            value = null,
            inputLabel = "KTP",
            validations = listOf(FileValidationType.Required),
        ),
        2 to InputTextData(
            inputName = "2",
            value = null,
            inputLabel = "KK",
            validations = listOf(FileValidationType.Required),
        )
    ),
    forms = mapOf(
        1 to InputTextData(
            inputName = "1",
            value = "",
            inputLabel = "KTP",
            validations = listOf(TextValidationType.Required),
        ),
        2 to InputTextData(
            inputName = "2",
            value = "",
            inputLabel = "KK",
            validations = listOf(TextValidationType.Required),
        )
    )
)
