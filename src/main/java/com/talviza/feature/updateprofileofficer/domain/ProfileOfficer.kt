/*
 * Domain side of the officer-profile form: the input keys, the input map type, the profile and
 * submit result models, the repository contract and four use cases. Each use case pulls the
 * repository from Koin and forwards one call to it, so the view model never holds the repository.
 * Values travel as maps keyed by FormProfileOfficerInputKey from the repository through to the
 * form.
 */
package com.talviza.feature.updateprofileofficer.domain

import com.talviza.data.mechanism.Resource
import com.talviza.shared.form.domain.model.InputOptions
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The profile form's inputs; an input's name is its key's name. */
enum class FormProfileOfficerInputKey {
    /**
     * The declaration order here differs from the form's display order, which the view model keeps
     * in its own list.
     */
    NIK, NIP, NAME, PHONE_NUMBER, EMAIL_GOV, EMAIL, OPD, EMPLOYEE_STATUS, REGION_NAME, REGION_TYPE, DISTRICT, SUB_DISTRICT,
    FINGER_ID, PANGKAT;

    companion object {
        /**
         * valueOf throws IllegalArgumentException when no constant has exactly that name.
         */
        fun fromString(name: String): FormProfileOfficerInputKey = valueOf(name)
    }
}

/**
 * Each key maps to one text input that carries its value, its validations and any error message.
 */
typealias ProfileOfficerInputs = Map<FormProfileOfficerInputKey, InputTextData<TextValidationType, String>>

/** The officer's profile, each field by its input key. */
data class ProfileOfficer(val id: Int, val values: Map<FormProfileOfficerInputKey, String?>)

/** What a saved profile gives back: the server's message and the inputs with its field errors. */
data class SubmitProfileOfficerResult(val message: String, val inputs: ProfileOfficerInputs)

/**
 * Every operation is a flow of Resource, so callers see progress and results through one stream.
 */
interface IUpdateProfileOfficerRepository {
    fun getProfile(): Flow<Resource<ProfileOfficer>>
    fun submitProfile(inputs: ProfileOfficerInputs): Flow<Resource<SubmitProfileOfficerResult>>
    fun getOpdOptions(): Flow<Resource<InputOptions>>
    fun getPangkatOptions(): Flow<Resource<InputOptions>>
}

/**
 * The repository is resolved lazily through by inject on first use, so it must be registered in
 * Koin before invoke is first called.
 */
class GetProfileOfficerUseCase : KoinComponent {
    private val repository: IUpdateProfileOfficerRepository by inject()
    operator fun invoke() = repository.getProfile()
}

class SubmitProfileOfficerUseCase : KoinComponent {
    private val repository: IUpdateProfileOfficerRepository by inject()
    operator fun invoke(inputs: ProfileOfficerInputs) = repository.submitProfile(inputs)
}

class GetOpdUseCase : KoinComponent {
    private val repository: IUpdateProfileOfficerRepository by inject()
    operator fun invoke() = repository.getOpdOptions()
}

class GetPangkatUseCase : KoinComponent {
    private val repository: IUpdateProfileOfficerRepository by inject()
    operator fun invoke() = repository.getPangkatOptions()
}
