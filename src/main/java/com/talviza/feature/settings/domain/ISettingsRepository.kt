/*
 * Contract for signing the user out, reported as a flow of Resource states.
 */
package com.talviza.feature.settings.domain

import com.talviza.data.mechanism.Resource
import kotlinx.coroutines.flow.Flow

interface ISettingsRepository {
    /** Signs out on the server; the stored session is cleared whatever it answers. */
    suspend fun logout(): Flow<Resource<String>>
}
