/*
 * Domain models for the citizen profile form. There is one key per input, a profile that pairs its
 * ids and active flag with a map from key to input state, and the result of validating that whole
 * map.
 */
package com.talviza.shared.formprofile.domain.model

import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType

/** The citizen profile form's inputs. */
enum class FormProfileInputKey {
    /**
     * LONGITUDE and LATITUDE have no matching field in ProfileRequest, unlike the other keys.
     */
    SUB_DISTRICT, RT, PHONE_NUMBER, RW, BLOOD_TYPE, FULL_NAME, RELIGION, LONGITUDE, ID_NUMBER, BIRTH_PLACE,
    FAMILY_RELATION, FAM_CARD_NUMBER, GENDER, BIRTH_DATE, EDUCATION, LATITUDE, DISTRICT, ADDRESS, PROFESSION, MARRIAGE_STATUS,
}

/** A citizen's profile: [active] once it has been completed, and its inputs by key. */
data class ProfileData(
    val id: Int,
    val active: Boolean,
    val userId: Int,
    val input: Map<FormProfileInputKey, InputTextData<TextValidationType, String>>,
)

/** All inputs checked by their rules: [errorKey] is the first that fails, if any. */
data class ValidationResult(
    val inputs: Map<FormProfileInputKey, InputTextData<TextValidationType, String>>,
    val errorKey: FormProfileInputKey?,
    val isValid: Boolean,
)
