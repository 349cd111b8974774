/*
 * Keeps the auth record twice: in shared preferences and in a MutableStateFlow that the reading
 * flows map from. Every write goes through store, which commits the preferences and then sets the
 * flow. Readers therefore always see a value that has been persisted.
 */
package com.talviza.shared.auth.preference

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The signed-in user, kept in the app's shared preferences so that a restart keeps the session.
 * The session counts as valid only once the OTP has been verified; logout clears everything.
 */
class AuthPreference(context: Context) {

    /**
     * The defaults (empty strings, sessionValid false) are what resetAuth restores.
     */
    private data class Auth(
        val username: String = "",
        val phoneNumber: String = "",
        val token: String = "",
        val sessionValid: Boolean = false,
    )

    /**
     * The file is named auth and opened in private mode.
     */
    private val prefs = context.getSharedPreferences("auth", Context.MODE_PRIVATE)
    /**
     * Seeded from the preferences at construction, so the flows start with the saved session.
     */
    private val auth = MutableStateFlow(
        Auth(
            prefs.getString(USERNAME, "").orEmpty(),
            prefs.getString(PHONE_NUMBER, "").orEmpty(),
            prefs.getString(TOKEN, "").orEmpty(),
            prefs.getBoolean(SESSION_VALID, false),
        )
    )

    /**
     * commit writes synchronously on the calling thread, and only then is the flow updated.
     */
    private fun store(value: Auth) {
        prefs.edit()
            .putString(USERNAME, value.username)
            .putString(PHONE_NUMBER, value.phoneNumber)
            .putString(TOKEN, value.token)
            .putBoolean(SESSION_VALID, value.sessionValid)
            .commit()
        auth.value = value
    }

    /** After login or an OTP request: the user is known, the session not valid yet. */
    suspend fun storeAuthWithPhoneNumber(username: String, phoneNumber: String, token: String) =
        store(auth.value.copy(username = username, phoneNumber = phoneNumber, token = token))

    /** After the OTP check. */
    suspend fun storeAuthOnOTPValid(username: String, token: String, isOTPValid: Boolean) =
        store(auth.value.copy(username = username, token = token, sessionValid = isOTPValid))

    /**
     * Clears the token, the user and sessionValid in one write.
     */
    suspend fun resetAuth() = store(Auth())

    /**
     * Emits only when validity flips, not on every token change.
     */
    fun isSessionValid(): Flow<Boolean> = auth.map { it.sessionValid }.distinctUntilChanged()

    /**
     * Emits the token each time the stored auth record changes.
     */
    fun getToken(): Flow<String> = auth.map { it.token }

    fun getPhoneNumber(): Flow<String> = auth.map { it.phoneNumber }

    private companion object {
        const val USERNAME = "username"
        const val PHONE_NUMBER = "phone_number"
        const val TOKEN = "token"
        const val SESSION_VALID = "session_valid"
    }
}
