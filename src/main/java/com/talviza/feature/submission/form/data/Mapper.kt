/*
 * Turns template and draft responses into SubmissionForms, which holds one map of document-upload
 * fields and one of text fields. Both mappers build each field's validation list the same way:
 * Required when the entry is flagged, plus MaxSize for files with a limit. Both skip text entries
 * flagged jsonMemberDefault. Template fields start empty, while draft fields carry over saved
 * paths and values.
 */
package com.talviza.feature.submission.form.data

import com.talviza.feature.submission.form.data.remote.response.DraftSubmissionResponse
import com.talviza.feature.submission.form.data.remote.response.TemplateResponse
import com.talviza.feature.submission.form.domain.SubmissionForms
import com.talviza.shared.form.domain.model.FileValidationType
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType

/**
 * Fields are keyed by server id, so a repeated id keeps only the last entry; a null list leaves
 * its map empty.
 */
fun TemplateResponse.toModel(): SubmissionForms {
	val filesValidation = mutableMapOf<Int, InputTextData<FileValidationType, String>>()
	val formsValidation = mutableMapOf<Int, InputTextData<TextValidationType, String>>()
	data.berkasPersyaratanId?.let {
		for (iBerkas in it) {
			val validation = mutableListOf<FileValidationType>().apply {
				if (iBerkas.required) add(FileValidationType.Required)
				iBerkas.maxSize?.let { add(FileValidationType.MaxSize(it)) }
			}
			filesValidation[iBerkas.id] = InputTextData(
				inputName = iBerkas.id.toString(), inputLabel = iBerkas.berkasPersyaratan, value = null, validations = validation
			)
		}
	}
	data.variableId?.let {
		for (iForm in it) {
			if (iForm.jsonMemberDefault) continue
			val validation = mutableListOf<TextValidationType>().apply {
				if (iForm.required) add(TextValidationType.Required)
			}
			formsValidation[iForm.id] = InputTextData(
				inputName = iForm.id.toString(), inputLabel = iForm.variable, value = "", validations = validation
			)
		}
	}
	return SubmissionForms(requirementDocs = filesValidation, forms = formsValidation)
}

fun DraftSubmissionResponse.toModel(): SubmissionForms {
	val filesValidation = mutableMapOf<Int, InputTextData<FileValidationType, String>>()
	val formsValidation = mutableMapOf<Int, InputTextData<TextValidationType, String>>()
	for (iBerkas in data.berkasPersyaratan) {
		val validation = mutableListOf<FileValidationType>().apply {
			if (iBerkas.required) add(FileValidationType.Required)
			iBerkas.maxSize?.let { add(FileValidationType.MaxSize(it)) }
		}
		// The string id is parsed for the key, so a non-numeric id throws NumberFormatException
		// and aborts the whole mapping.
		filesValidation[iBerkas.id.toInt()] = InputTextData(
			inputName = iBerkas.id, inputLabel = iBerkas.label, value = iBerkas.path, validations = validation
		)
	}
	// Text fields are keyed by position in the full list, skipped entries included, so if entry 1
	// is a default the keys run 0, 2, and so on.
	for ((i, iForm) in data.formulir.withIndex()) {
		if (iForm.jsonMemberDefault) continue
		val validation = mutableListOf<TextValidationType>().apply {
			if (iForm.required) add(TextValidationType.Required)
		}
		formsValidation[i] = InputTextData(
			inputName = iForm.key, inputLabel = iForm.label, value = iForm.value, validations = validation
		)
	}
	return SubmissionForms(requirementDocs = filesValidation, forms = formsValidation)
}
