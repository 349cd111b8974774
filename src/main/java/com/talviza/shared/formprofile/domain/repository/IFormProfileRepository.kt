/*
 * The domain contract for loading and saving the citizen profile and for the option lists its
 * dropdowns need. Each call returns a Flow of Resource instead of a plain value, so callers
 * collect the outcome.
 */
package com.talviza.shared.formprofile.domain.repository

import com.talviza.data.mechanism.Resource
import com.talviza.shared.form.domain.model.InputOptions
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.formprofile.data.remote.FormOptionPath
import com.talviza.shared.formprofile.domain.model.FormProfileInputKey
import com.talviza.shared.formprofile.domain.model.ProfileData
import kotlinx.coroutines.flow.Flow

interface IFormProfileRepository {
    fun getProfile(): Flow<Resource<ProfileData>>
    /**
     * path selects the option list to fetch. Every list comes back in the same InputOptions shape.
     */
    fun getOptions(path: FormOptionPath): Flow<Resource<InputOptions>>
    /**
     * Sub-districts come back as InputOptions too, so they fill a dropdown the same way as the
     * other lists.
     */
    fun getSubDistricts(districtId: String): Flow<Resource<InputOptions>>
    /** Saves [input]; the result carries the inputs with the server's field errors. */
    fun submitProfile(
        data: ProfileData,
        input: Map<FormProfileInputKey, InputTextData<TextValidationType, String>>,
    ): Flow<Resource<ProfileData>>
}
