/*
 * Converts a profile between three shapes: the server's load and submit responses, an in-memory
 * map of text inputs keyed by FormProfileInputKey, and the request sent back to the server.
 * Loading a profile builds the input map from ProfileResponse, pairing each value with the
 * server's error message for that field and with the rule list from validationsInput. After a
 * submit, the second mapper rebuilds the same map from the values already held, swapping in the
 * error messages the server returned. toProfileRequest then flattens the map back into a
 * ProfileRequest. The two toProfileData mappers look up every rule list with !!, so they depend on
 * validationsInput holding each key they use.
 */
package com.talviza.shared.formprofile.data

import com.talviza.common.util.phoneNumberFormat
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.formprofile.data.remote.ProfileRequest
import com.talviza.shared.formprofile.data.remote.response.ProfileFieldsErrorResponse
import com.talviza.shared.formprofile.data.remote.response.ProfileResponse
import com.talviza.shared.formprofile.data.remote.response.SubmitProfileResponse
import com.talviza.shared.formprofile.domain.model.FormProfileInputKey
import com.talviza.shared.formprofile.domain.model.ProfileData

/**
 * Rule list attached to each form input. Required, MinLength and MaxLength are only stored here;
 * they are checked wherever InputTextData rules are evaluated, which also decides what the phone
 * number's 11 and 15 bounds are counted against. An empty list attaches no rules, as for blood
 * type, full name, birth date, family card number, latitude and longitude. Both toProfileData
 * mappers read this map with !!, so a key they use that has no entry here throws
 * NullPointerException while the map is built, not when the form is validated.
 */
val validationsInput: Map<FormProfileInputKey, List<TextValidationType>> = mapOf(
    FormProfileInputKey.SUB_DISTRICT to listOf(TextValidationType.Required),
    FormProfileInputKey.RT to listOf(TextValidationType.Required),
    FormProfileInputKey.PHONE_NUMBER to listOf(
        TextValidationType.Required,
        TextValidationType.MinLength(11),
        TextValidationType.MaxLength(15),
    ),
    FormProfileInputKey.RW to listOf(TextValidationType.Required),
    FormProfileInputKey.BLOOD_TYPE to listOf(),
    FormProfileInputKey.FULL_NAME to listOf(),
    FormProfileInputKey.RELIGION to listOf(TextValidationType.Required),
    FormProfileInputKey.LONGITUDE to listOf(),
    FormProfileInputKey.ID_NUMBER to listOf(TextValidationType.Required),
    FormProfileInputKey.BIRTH_PLACE to listOf(TextValidationType.Required),
    FormProfileInputKey.FAMILY_RELATION to listOf(TextValidationType.Required),
    FormProfileInputKey.FAM_CARD_NUMBER to listOf(),
    FormProfileInputKey.GENDER to listOf(TextValidationType.Required),
    FormProfileInputKey.BIRTH_DATE to listOf(),
    FormProfileInputKey.EDUCATION to listOf(TextValidationType.Required),
    FormProfileInputKey.LATITUDE to listOf(),
    FormProfileInputKey.DISTRICT to listOf(TextValidationType.Required),
    FormProfileInputKey.ADDRESS to listOf(TextValidationType.Required),
    FormProfileInputKey.PROFESSION to listOf(TextValidationType.Required),
    FormProfileInputKey.MARRIAGE_STATUS to listOf(TextValidationType.Required),
)

/**
 * Builds the initial form state from a loaded profile. The response's errors object may be null,
 * in which case every errors?.x call yields null and no field starts with an error message. Most
 * nullable strings fall back to "", and numeric ids are turned into text first; for example a
 * desaId of 12 becomes the value "12", and a null kecamatanId becomes "". active is true only when
 * data.active equals exactly 1, so 0, 2 or any other number gives false. Full name, ID number and
 * family card number pass no errorMessage argument, and birth date passes null explicitly.
 */
fun ProfileResponse.toProfileData(): ProfileData = ProfileData(
    id = data.id,
    active = data.active == 1,
    userId = data.userId,
    input = mapOf(
        FormProfileInputKey.SUB_DISTRICT to InputTextData(
            id = FormProfileInputKey.SUB_DISTRICT.toString(),
            errorMessage = errors?.desaId,
            value = data.desaId?.toString() ?: "",
            rules = validationsInput[FormProfileInputKey.SUB_DISTRICT]!!,
        ),
        FormProfileInputKey.RT to InputTextData(
            id = FormProfileInputKey.RT.toString(),
            errorMessage = errors?.rt,
            value = data.rt ?: "",
            rules = validationsInput[FormProfileInputKey.RT]!!,
        ),
        FormProfileInputKey.PHONE_NUMBER to InputTextData(
            id = FormProfileInputKey.PHONE_NUMBER.toString(),
            errorMessage = errors?.noHp,
            value = data.noHp?.let { phoneNumberFormat(it) },
            rules = validationsInput[FormProfileInputKey.PHONE_NUMBER]!!,
        ),
        FormProfileInputKey.RW to InputTextData(
            id = FormProfileInputKey.RW.toString(),
            errorMessage = errors?.rw,
            value = data.rw ?: "",
            rules = validationsInput[FormProfileInputKey.RW]!!,
        ),
        FormProfileInputKey.BLOOD_TYPE to InputTextData(
            id = FormProfileInputKey.BLOOD_TYPE.toString(),
            errorMessage = errors?.golonganDarah,
            value = data.golonganDarahId?.toString() ?: "",
            rules = validationsInput[FormProfileInputKey.BLOOD_TYPE]!!,
        ),
        FormProfileInputKey.FULL_NAME to InputTextData(
            id = FormProfileInputKey.FULL_NAME.toString(),
            value = data.namaLengkap ?: "",
            rules = validationsInput[FormProfileInputKey.FULL_NAME]!!,
        ),
        FormProfileInputKey.RELIGION to InputTextData(
            id = FormProfileInputKey.RELIGION.toString(),
            errorMessage = errors?.agama,
            value = data.agamaId ?: "",
            rules = validationsInput[FormProfileInputKey.RELIGION]!!,
        ),
        FormProfileInputKey.LONGITUDE to InputTextData(
            id = FormProfileInputKey.LONGITUDE.toString(),
            errorMessage = errors?.bujur,
            value = data.bujur ?: "",
            rules = validationsInput[FormProfileInputKey.LONGITUDE]!!,
        ),
        FormProfileInputKey.ID_NUMBER to InputTextData(
            id = FormProfileInputKey.ID_NUMBER.toString(),
            value = data.nik,
            rules = validationsInput[FormProfileInputKey.ID_NUMBER]!!,

            ),
        FormProfileInputKey.BIRTH_PLACE to InputTextData(
            id = FormProfileInputKey.BIRTH_PLACE.toString(),
            errorMessage = errors?.tempatLahir,
            value = data.tempatLahir ?: "",
            rules = validationsInput[FormProfileInputKey.BIRTH_PLACE]!!,
        ),
        FormProfileInputKey.FAMILY_RELATION to InputTextData(
            id = FormProfileInputKey.FAMILY_RELATION.toString(),
            errorMessage = errors?.statusHubkel,
            value = data.hubunganKeluargaId ?: "",
            rules = validationsInput[FormProfileInputKey.FAMILY_RELATION]!!,
        ),
        FormProfileInputKey.FAM_CARD_NUMBER to InputTextData(
            id = FormProfileInputKey.FAM_CARD_NUMBER.toString(),
            value = data.noKk,
            rules = validationsInput[FormProfileInputKey.FAM_CARD_NUMBER]!!,
        ),
        FormProfileInputKey.GENDER to InputTextData(
            id = FormProfileInputKey.GENDER.toString(),
            errorMessage = errors?.jenisKelamin,
            value = data.jenisKelaminId ?: "",
            rules = validationsInput[FormProfileInputKey.GENDER]!!,
        ),
        FormProfileInputKey.BIRTH_DATE to InputTextData(
            id = FormProfileInputKey.BIRTH_DATE.toString(),
            errorMessage = null,
            value = data.tanggalLahir ?: "",
            rules = validationsInput[FormProfileInputKey.BIRTH_DATE]!!,
        ),
        FormProfileInputKey.EDUCATION to InputTextData(
            id = FormProfileInputKey.EDUCATION.toString(),
            errorMessage = errors?.pendidikan,
            value = data.pendidikanId ?: "",
            rules = validationsInput[FormProfileInputKey.EDUCATION]!!,
        ),
        FormProfileInputKey.LATITUDE to InputTextData(
            id = FormProfileInputKey.LATITUDE.toString(),
            errorMessage = errors?.lintang,
            value = data.lintang ?: "",
            rules = validationsInput[FormProfileInputKey.LATITUDE]!!,
        ),
        FormProfileInputKey.DISTRICT to InputTextData(
            id = FormProfileInputKey.DISTRICT.toString(),
            errorMessage = errors?.kecamatanId,
            value = data.kecamatanId?.toString() ?: "",
            rules = validationsInput[FormProfileInputKey.DISTRICT]!!,
        ),
        FormProfileInputKey.ADDRESS to InputTextData(
            id = FormProfileInputKey.ADDRESS.toString(),
            errorMessage = errors?.alamat,
            value = data.alamat ?: "",
            rules = validationsInput[FormProfileInputKey.ADDRESS]!!,
        ),
        FormProfileInputKey.PROFESSION to InputTextData(
            id = FormProfileInputKey.PROFESSION.toString(),
            errorMessage = errors?.pekerjaan,
            value = data.pekerjaanId ?: "",
            rules = validationsInput[FormProfileInputKey.PROFESSION]!!,
        ),
        FormProfileInputKey.MARRIAGE_STATUS to InputTextData(
            id = FormProfileInputKey.MARRIAGE_STATUS.toString(),
            errorMessage = errors?.statusPernikahan,
            value = data.statusPernikahanId ?: "",
            rules = validationsInput[FormProfileInputKey.MARRIAGE_STATUS]!!,
        ),
    )
)

/**
 * Merges the errors from a submit response into form state that is already held, without changing
 * any input value. When errors is null the ?: returns profileData itself, so earlier error
 * messages stay in place. Otherwise copy keeps id, active and userId but replaces the whole input
 * map. Every field's error message is taken from the new response, so a field the server no longer
 * reports drops its old message. Unlike the loading mapper, ID_NUMBER gets an error message here,
 * from nik. A key missing from profileData.input comes back as "", except the phone number, which
 * stays null.
 */
fun SubmitProfileResponse.toProfileData(profileData: ProfileData): ProfileData {
    // let runs only when errors is non-null, so inside the block every error?.x reads the submit
    // response's own field, even though the parameter is typed as nullable. The phone value is
    // passed through phoneNumberFormat again here, on text that already went through it when the
    // profile was loaded. Any result of phoneNumberFormat is therefore applied to already
    // formatted text. Rules are rebuilt from validationsInput rather than copied from the old
    // inputs, so edits to that map take effect on the next submit.
    return errors?.let { error: ProfileFieldsErrorResponse? ->
        profileData.copy(
            input = mapOf(
                FormProfileInputKey.SUB_DISTRICT to InputTextData(
                    id = FormProfileInputKey.SUB_DISTRICT.toString(),
                    errorMessage = error?.desaId,
                    value = profileData.input[FormProfileInputKey.SUB_DISTRICT]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.SUB_DISTRICT]!!,
                ),
                FormProfileInputKey.RT to InputTextData(
                    id = FormProfileInputKey.RT.toString(),
                    errorMessage = error?.rt,
                    value = profileData.input[FormProfileInputKey.RT]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.RT]!!,
                ),
                FormProfileInputKey.PHONE_NUMBER to InputTextData(
                    id = FormProfileInputKey.PHONE_NUMBER.toString(),
                    errorMessage = error?.noHp,
                    value = profileData.input[FormProfileInputKey.PHONE_NUMBER]?.value?.let { phoneNumberFormat(it) },
                    rules = validationsInput[FormProfileInputKey.PHONE_NUMBER]!!,
                ),
                FormProfileInputKey.RW to InputTextData(
                    id = FormProfileInputKey.RW.toString(),
                    errorMessage = error?.rw,
                    value = profileData.input[FormProfileInputKey.RW]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.RW]!!,
                ),
                FormProfileInputKey.BLOOD_TYPE to InputTextData(
                    id = FormProfileInputKey.BLOOD_TYPE.toString(),
                    errorMessage = error?.golonganDarah,
                    value = profileData.input[FormProfileInputKey.BLOOD_TYPE]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.BLOOD_TYPE]!!,
                ),
                FormProfileInputKey.FULL_NAME to InputTextData(
                    id = FormProfileInputKey.FULL_NAME.toString(),
                    value = profileData.input[FormProfileInputKey.FULL_NAME]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.BLOOD_TYPE]!!,
                ),
                FormProfileInputKey.RELIGION to InputTextData(
                    id = FormProfileInputKey.RELIGION.toString(),
                    errorMessage = error?.agama,
                    value = profileData.input[FormProfileInputKey.RELIGION]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.RELIGION]!!,
                ),
                FormProfileInputKey.LONGITUDE to InputTextData(
                    id = FormProfileInputKey.LONGITUDE.toString(),
                    errorMessage = error?.bujur,
                    value = profileData.input[FormProfileInputKey.LONGITUDE]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.LONGITUDE]!!,
                ),
                FormProfileInputKey.ID_NUMBER to InputTextData(
                    id = FormProfileInputKey.ID_NUMBER.toString(),
                    errorMessage = error?.nik,
                    value = profileData.input[FormProfileInputKey.ID_NUMBER]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.ID_NUMBER]!!,

                    ),
                FormProfileInputKey.BIRTH_PLACE to InputTextData(
                    id = FormProfileInputKey.BIRTH_PLACE.toString(),
                    errorMessage = error?.tempatLahir,
                    value = profileData.input[FormProfileInputKey.BIRTH_PLACE]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.BIRTH_PLACE]!!,
                ),
                FormProfileInputKey.FAMILY_RELATION to InputTextData(
                    id = FormProfileInputKey.FAMILY_RELATION.toString(),
                    errorMessage = error?.statusHubkel,
                    value = profileData.input[FormProfileInputKey.FAMILY_RELATION]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.FAMILY_RELATION]!!,
                ),
                FormProfileInputKey.FAM_CARD_NUMBER to InputTextData(
                    id = FormProfileInputKey.FAM_CARD_NUMBER.toString(),
                    value = profileData.input[FormProfileInputKey.FAM_CARD_NUMBER]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.FAM_CARD_NUMBER]!!,
                ),
                FormProfileInputKey.GENDER to InputTextData(
                    id = FormProfileInputKey.GENDER.toString(),
                    errorMessage = error?.jenisKelamin,
                    value = profileData.input[FormProfileInputKey.GENDER]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.GENDER]!!,
                ),
                FormProfileInputKey.BIRTH_DATE to InputTextData(
                    id = FormProfileInputKey.BIRTH_DATE.toString(),
                    errorMessage = null,
                    value = profileData.input[FormProfileInputKey.BIRTH_DATE]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.BIRTH_DATE]!!,
                ),
                FormProfileInputKey.EDUCATION to InputTextData(
                    id = FormProfileInputKey.EDUCATION.toString(),
                    errorMessage = error?.pendidikan,
                    value = profileData.input[FormProfileInputKey.EDUCATION]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.EDUCATION]!!,
                ),
                FormProfileInputKey.LATITUDE to InputTextData(
                    id = FormProfileInputKey.LATITUDE.toString(),
                    errorMessage = error?.lintang,
                    value = profileData.input[FormProfileInputKey.LATITUDE]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.LATITUDE]!!,
                ),
                FormProfileInputKey.DISTRICT to InputTextData(
                    id = FormProfileInputKey.DISTRICT.toString(),
                    errorMessage = error?.kecamatanId,
                    value = profileData.input[FormProfileInputKey.DISTRICT]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.DISTRICT]!!,
                ),
                FormProfileInputKey.ADDRESS to InputTextData(
                    id = FormProfileInputKey.ADDRESS.toString(),
                    errorMessage = error?.alamat,
                    value = profileData.input[FormProfileInputKey.ADDRESS]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.ADDRESS]!!,
                ),
                FormProfileInputKey.PROFESSION to InputTextData(
                    id = FormProfileInputKey.PROFESSION.toString(),
                    errorMessage = error?.pekerjaan,
                    value = profileData.input[FormProfileInputKey.PROFESSION]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.PROFESSION]!!,
                ),
                FormProfileInputKey.MARRIAGE_STATUS to InputTextData(
                    id = FormProfileInputKey.MARRIAGE_STATUS.toString(),
                    errorMessage = error?.statusPernikahan,
                    value = profileData.input[FormProfileInputKey.MARRIAGE_STATUS]?.value ?: "",
                    rules = validationsInput[FormProfileInputKey.MARRIAGE_STATUS]!!,
                ),
            )
        )
    } ?: profileData
}

/**
 * Flattens the form's input map into the request body that is sent when the profile is submitted.
 * A key missing from the map, or an entry whose value is null, becomes "" for every field except
 * the phone number. There the possibly null value goes straight into phoneNumberFormat, so that
 * function decides what an absent phone number is sent as. Each value is sent as the text held in
 * the form. For example, a sub-district id loaded as 12 was stored as "12" and goes back as
 * subDistrict "12"; the conversion back to a number, if any, is left to the receiver.
 */
fun Map<FormProfileInputKey, InputTextData<TextValidationType, String>>.toProfileRequest(): ProfileRequest {
    // Named arguments tie each request property to its form key, so the order in which they are
    // listed has no effect. Adding a field means adding its key to FormProfileInputKey, a rule
    // list in validationsInput, an entry in both toProfileData mappers and a line here. Otherwise
    // the value is either never loaded into the form or never sent back to the server.
    return ProfileRequest(
        subDistrict = this[FormProfileInputKey.SUB_DISTRICT]?.value ?: "",
        rt = this[FormProfileInputKey.RT]?.value ?: "",
        phoneNumber = phoneNumberFormat(this[FormProfileInputKey.PHONE_NUMBER]?.value),
        education = this[FormProfileInputKey.EDUCATION]?.value ?: "",
        rw = this[FormProfileInputKey.RW]?.value ?: "",
        bloodType = this[FormProfileInputKey.BLOOD_TYPE]?.value ?: "",
        fullName = this[FormProfileInputKey.FULL_NAME]?.value ?: "",
        religion = this[FormProfileInputKey.RELIGION]?.value ?: "",
        district = this[FormProfileInputKey.DISTRICT]?.value ?: "",
        address = this[FormProfileInputKey.ADDRESS]?.value ?: "",
        idNumber = this[FormProfileInputKey.ID_NUMBER]?.value ?: "",
        birthPlace = this[FormProfileInputKey.BIRTH_PLACE]?.value ?: "",
        profession = this[FormProfileInputKey.PROFESSION]?.value ?: "",
        familyRelation = this[FormProfileInputKey.FAMILY_RELATION]?.value ?: "",
        famCardNumber = this[FormProfileInputKey.FAM_CARD_NUMBER]?.value ?: "",
        gender = this[FormProfileInputKey.GENDER]?.value ?: "",
        birthDate = this[FormProfileInputKey.BIRTH_DATE]?.value ?: "",
        marriageStatus = this[FormProfileInputKey.MARRIAGE_STATUS]?.value ?: "",
    )
}
