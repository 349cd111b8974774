/*
 * Validates every form input and reports the validated inputs, the first failing key and whether
 * all of them passed.
 */
package com.talviza.shared.formprofile.domain.usecase

import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.form.domain.model.validate
import com.talviza.shared.formprofile.domain.model.FormProfileInputKey
import com.talviza.shared.formprofile.domain.model.ValidationResult

class ValidateAllInputUseCase() {
    operator fun invoke(inputs: Map<FormProfileInputKey, InputTextData<TextValidationType, String>>): ValidationResult {
        val rebuild = inputs.toMutableMap()
        inputs.forEach { (k, data) -> rebuild[k] = data.validate() }

        // toMutableMap keeps insertion order, so find reports the earliest invalid key. A null key
        // together with true means every input passed.
        val error = rebuild.entries.find { !it.value.isValid }

        return ValidationResult(
            rebuild,
            error?.key,
            error == null,
        )
    }
}
