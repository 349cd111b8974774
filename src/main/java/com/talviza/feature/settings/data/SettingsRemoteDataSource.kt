/*
 * Wraps the service's logout call in getResult for the repository to use.
 */
package com.talviza.feature.settings.data

import com.talviza.data.mechanism.getResult

class SettingsRemoteDataSource(private val service: SettingsService) {
    suspend fun logout(token: String) = getResult { service.logout(token) }
}
