/*
 * Sends a phone-number change for either of two kinds of user and reports it as a Flow of
 * Resource. Each public method builds a NetworkBoundResource whose hooks do four things: read the
 * stored token, post a request built from the form values, map the response back onto the same
 * inputs, and save the returned username, number and token to AuthPreference. The two methods
 * differ only in which identity keys fill the request.
 */
package com.talviza.feature.auth.phonenumberupdate.data

import com.talviza.data.mechanism.NetworkBoundResource
import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.phonenumberupdate.data.remote.PhoneNumberUpdateRemoteDataSource
import com.talviza.feature.auth.phonenumberupdate.data.remote.PhoneNumberUpdateRequest
import com.talviza.feature.auth.phonenumberupdate.data.remote.PhoneNumberUpdateResponse
import com.talviza.feature.auth.phonenumberupdate.domain.model.PhoneNumberUpdateResult
import com.talviza.feature.auth.phonenumberupdate.domain.repository.IPhoneNumberRepository
import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.form.domain.model.valueOrEmpty
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf

class PhoneNumberUpdateRepository(
    private val preference: AuthPreference,
    private val remoteDataSource: PhoneNumberUpdateRemoteDataSource,
): IPhoneNumberRepository{

    /**
     * Suspends until the preference token flow emits, then uses that first value. Later token
     * changes are not observed here.
     */
    private suspend fun getToken(): String {
        return preference.getToken().first()
    }

    /**
     * Penduduk path, which identifies the user by nik and noKK. The object below captures the
     * three inputs and reuses them for both the request and the result.
     */
    override fun updatePenduduk(
        nik: InputTextData<TextValidationType, String>,
        noKK: InputTextData<TextValidationType, String>,
        phoneNumber: InputTextData<TextValidationType, String>
    ): Flow<Resource<PhoneNumberUpdateResult>> {

        return object : NetworkBoundResource<PhoneNumberUpdateResponse, PhoneNumberUpdateResult>(){

            override suspend fun requestFromRemote(): Result<PhoneNumberUpdateResponse> {
                // The token is read inside the request hook, not when the flow is built, so it is
                // whatever is stored when the request starts.
                return remoteDataSource.update(
                    token = getToken(),
                    request = PhoneNumberUpdateRequest(
                        nik = nik.valueOrEmpty(),
                        noKK = noKK.valueOrEmpty(),
                        phoneNumber = phoneNumber.valueOrEmpty()
                    )
                )
            }

            override fun loadResult(responseData: PhoneNumberUpdateResponse): Flow<PhoneNumberUpdateResult> {
                // Passing the original inputs means the result keeps what the user typed and only
                // gains error messages, with nik in the nikOrNip slot.
                return flowOf(responseData.toModel(nik, noKK, phoneNumber))
            }

            override suspend fun onSuccess(responseData: PhoneNumberUpdateResponse) {
                // Nothing is stored when the response has no data. A null username, noHp or token
                // is saved as an empty string.
                responseData.data?.let { data ->
                    preference.storeAuthWithPhoneNumber(
                        username = data.username.orEmpty(),
                        phoneNumber = data.noHp.orEmpty(),
                        token = data.token.orEmpty(),
                    )
                }
            }

        }.asFlow()
    }

    /**
     * Petugas path: the same flow as updatePenduduk, but the request carries nip and fingerId
     * instead of nik and noKK.
     */
    override fun updatePetugas(
        nip: InputTextData<TextValidationType, String>,
        fingerId: InputTextData<TextValidationType, String>,
        phoneNumber: InputTextData<TextValidationType, String>
    ): Flow<Resource<PhoneNumberUpdateResult>> {
        return object : NetworkBoundResource<PhoneNumberUpdateResponse, PhoneNumberUpdateResult>(){

            override suspend fun requestFromRemote(): Result<PhoneNumberUpdateResponse> {
                return remoteDataSource.update(
                    token = getToken(),
                    request = PhoneNumberUpdateRequest(
                        nip = nip.valueOrEmpty(),
                        fingerId = fingerId.valueOrEmpty(),
                        phoneNumber = phoneNumber.valueOrEmpty()
                    )
                )
            }

            override fun loadResult(responseData: PhoneNumberUpdateResponse): Flow<PhoneNumberUpdateResult> {
                // nip and fingerId fill the nikOrNip and noKkOrFingerId slots, so a nik or noKK
                // error in the response would still take precedence over a nip or fingerId error.
                return flowOf(responseData.toModel(nip, fingerId, phoneNumber))
            }

            override suspend fun onSuccess(responseData: PhoneNumberUpdateResponse) {
                responseData.data?.let { data ->
                    preference.storeAuthWithPhoneNumber(
                        username = data.username.orEmpty(),
                        phoneNumber = data.noHp.orEmpty(),
                        token = data.token.orEmpty(),
                    )
                }
            }

        }.asFlow()
    }
}
