package com.talviza.feature.submission.form.data

import com.talviza.feature.submission.form.data.remote.response.DraftSubmissionResponse
import com.talviza.feature.submission.form.data.remote.response.TemplateResponse
import com.talviza.feature.submission.form.domain.SubmissionForms
import com.talviza.shared.form.domain.model.FileValidationType
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType

/**
 * Builds blank inputs from a template. A null file or variable list yields an empty map.
 */
fun TemplateResponse.toModel(): SubmissionForms {
	val filesValidation = mutableMapOf<Int, InputTextData<FileValidationType, String>>()
	val formsValidation = mutableMapOf<Int, InputTextData<TextValidationType, String>>()
	data.berkasPersyaratanId?.let {
		for (iBerkas in it) {
			val validation = mutableListOf<FileValidationType>().apply {
				if (iBerkas.required) add(FileValidationType.Required)
			}
			// Files start with no data (null). A repeated id overwrites the earlier entry.
			filesValidation[iBerkas.id] = InputTextData(
				key = iBerkas.id.toString(), inputText = iBerkas.berkasPersyaratan, inputData = null, validation = validation
			)
		}
	}
	data.variableId?.let {
		for (iForm in it) {
			// Variables marked default get no input, so they never appear in forms.
			if (iForm.jsonMemberDefault) continue
			val validation = mutableListOf<TextValidationType>().apply {
				if (iForm.required) add(TextValidationType.Required)
			}
			formsValidation[iForm.id] = InputTextData(
				key = iForm.id.toString(), inputText = iForm.variable, inputData = "", validation = validation
			)
		}
	}
	return SubmissionForms(files = filesValidation, forms = formsValidation)
}

fun DraftSubmissionResponse.toModel(): SubmissionForms {
	val filesValidation = mutableMapOf<Int, InputTextData<FileValidationType, String>>()
	val formsValidation = mutableMapOf<Int, InputTextData<TextValidationType, String>>()
	for (iBerkas in data.berkasPersyaratan) {
		val validation = mutableListOf<FileValidationType>().apply {
			if (iBerkas.required) add(FileValidationType.Required)
		}
		// The draft file id is a string, and toInt throws if it is not numeric.
		filesValidation[iBerkas.id.toInt()] = InputTextData(
			key = iBerkas.id, inputText = iBerkas.label, inputData = iBerkas.path, validation = validation
		)
	}
	for ((i, iForm) in data.formulir.withIndex()) {
		if (iForm.jsonMemberDefault) continue
		val validation = mutableListOf<TextValidationType>().apply {
			if (iForm.required) add(TextValidationType.Required)
		}
		// Keyed by list position, not id, so skipped default entries leave gaps, e.g. keys 0 and
		// 2.
		formsValidation[i] = InputTextData(
			key = iForm.key, inputText = iForm.label, inputData = iForm.value, validation = validation
		)
	}
	return SubmissionForms(files = filesValidation, forms = formsValidation)
}
