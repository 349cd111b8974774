/*
 * Passes the token and request to the service's update call and returns that call wrapped by
 * getResult.
 */
package com.talviza.feature.auth.phonenumberupdate.data.remote

import com.talviza.data.mechanism.getResult

class PhoneNumberUpdateRemoteDataSource(
    private val service: PhoneNumberUpdateService,
) {
    suspend fun update(
        token: String,
        request: PhoneNumberUpdateRequest,
    ) = getResult {
        service.update(token, request)
    }
}
