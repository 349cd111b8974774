/*
 * Adds getToken to NetworkBoundResource so that subclasses can attach the current stored token to
 * their requests.
 */
package com.talviza.shared.auth.mechanism

import com.talviza.data.mechanism.NetworkBoundResource
import com.talviza.shared.auth.preference.AuthPreference
import kotlinx.coroutines.flow.first

/** A [NetworkBoundResource] whose request sends the stored bearer token. */
abstract class AuthorizedNetworkBoundResource<RequestType, ResultType>(
    private val preferences: AuthPreference,
) : NetworkBoundResource<RequestType, ResultType>() {

    /**
     * first() takes the current value of the preference's state-backed flow, so this returns
     * whatever token is stored at call time, which may be empty.
     */
    suspend fun getToken(): String = preferences.getToken().first()
}
