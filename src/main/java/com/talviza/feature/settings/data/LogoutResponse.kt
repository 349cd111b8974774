package com.talviza.feature.settings.data

/**
 * A null message is turned into an empty string by SettingsRepository.
 */
data class LogoutResponse(
    val message: String? = null
)
