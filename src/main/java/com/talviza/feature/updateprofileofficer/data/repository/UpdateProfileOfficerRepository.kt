/*
 * Connects the profile use cases to the remote data source. Each method builds an
 * AuthorizedNetworkBoundResource that reads the stored token, calls the remote side and maps the
 * response into domain types. The resulting flow runs on the IO dispatcher. Every value is keyed
 * by FormProfileOfficerInputKey, so the form can treat the profile, the submit errors and the
 * option values alike.
 */
package com.talviza.feature.updateprofileofficer.data.repository

import com.talviza.common.util.DispatcherProvider
import com.talviza.feature.updateprofileofficer.data.remote.ProfileOfficerRemoteDataSource
import com.talviza.feature.updateprofileofficer.data.remote.ProfileOfficerRequest
import com.talviza.feature.updateprofileofficer.data.remote.response.GetOPDResponse
import com.talviza.feature.updateprofileofficer.data.remote.response.GetPangkatResponse
import com.talviza.feature.updateprofileofficer.data.remote.response.ProfileOfficerResponse
import com.talviza.feature.updateprofileofficer.data.remote.response.SubmitProfileOfficerResponse
import com.talviza.feature.updateprofileofficer.domain.FormProfileOfficerInputKey
import com.talviza.feature.updateprofileofficer.domain.FormProfileOfficerInputKey.*
import com.talviza.feature.updateprofileofficer.domain.IUpdateProfileOfficerRepository
import com.talviza.feature.updateprofileofficer.domain.ProfileOfficer
import com.talviza.feature.updateprofileofficer.domain.ProfileOfficerInputs
import com.talviza.feature.updateprofileofficer.domain.SubmitProfileOfficerResult
import com.talviza.shared.auth.mechanism.AuthorizedNetworkBoundResource
import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.shared.form.domain.model.InputOptions
import com.talviza.shared.form.domain.model.valueOrEmpty
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

/**
 * Stateless apart from its collaborators; each call builds a new resource and flow.
 */
class UpdateProfileOfficerRepository(
    private val remoteDataSource: ProfileOfficerRemoteDataSource,
    private val authPreference: AuthPreference,
    private val dispatcher: DispatcherProvider,
) : IUpdateProfileOfficerRepository {

    /**
     * Flattens the profile into one map from input key to nullable string. A field the server
     * leaves out stays null in the map.
     */
    override fun getProfile() = object : AuthorizedNetworkBoundResource<ProfileOfficerResponse, ProfileOfficer>(authPreference) {
        override suspend fun requestFromRemote() = remoteDataSource.getProfile(getToken())
        // opdId is turned into a string so that every value fits String?. It then matches the id
        // strings that getOpdOptions uses as option values.
        override fun loadResult(responseData: ProfileOfficerResponse) = with(responseData.data) {
            flowOf(
                ProfileOfficer(
                    id,
                    mapOf(
                        NIK to nik, NIP to nip, NAME to name, PHONE_NUMBER to phoneNumber, EMAIL_GOV to emailGov,
                        EMAIL to email, OPD to opdId?.toString(), PANGKAT to pangkat, EMPLOYEE_STATUS to employeeStatus,
                        FINGER_ID to fingerId, REGION_NAME to regionName, REGION_TYPE to regionType, DISTRICT to district,
                        SUB_DISTRICT to subDistrict,
                    ),
                )
            )
        }
    }.asFlow().flowOn(dispatcher.io)

    /**
     * Sends the form and returns the same inputs with the server's field errors attached.
     */
    override fun submitProfile(inputs: ProfileOfficerInputs) =
        object : AuthorizedNetworkBoundResource<SubmitProfileOfficerResponse, SubmitProfileOfficerResult>(authPreference) {
            // An input missing from the map gives an empty string instead of null.
            private fun value(key: FormProfileOfficerInputKey) =
                inputs[key]?.valueOrEmpty().orEmpty()

            // Only the seven editable fields are sent; NIK, NIP, NAME and the region fields never
            // leave the device.
            override suspend fun requestFromRemote() = remoteDataSource.submitProfile(
                getToken(),
                ProfileOfficerRequest(
                    value(PHONE_NUMBER), value(EMAIL_GOV), value(EMAIL), value(OPD), value(PANGKAT), value(EMPLOYEE_STATUS), value(FINGER_ID),
                ),
            )

            // If errors is null, every entry below is null too.
            override fun loadResult(responseData: SubmitProfileOfficerResponse) = with(responseData.errors) {
                val errors = mapOf(
                    PHONE_NUMBER to this?.phoneNumber, EMAIL_GOV to this?.emailGov, EMAIL to this?.email, OPD to this?.opdId,
                    PANGKAT to this?.pangkat, EMPLOYEE_STATUS to this?.employeeStatus, FINGER_ID to this?.fingerId,
                )
                // Every input gets its errorMessage replaced, so earlier messages are cleared. If
                // the server flags only email, EMAIL gets that message and PHONE_NUMBER, and also
                // read-only keys like NIK that have no entry, get null.
                flowOf(SubmitProfileOfficerResult(responseData.message, inputs.mapValues { (key, input) -> input.copy(errorMessage = errors[key]) }))
            }
        }.asFlow().flowOn(dispatcher.io)

    /**
     * The label is namaWilayah and the value is the id as a string, so id 4 becomes value "4",
     * matching what getProfile stores under OPD.
     */
    override fun getOpdOptions() = object : AuthorizedNetworkBoundResource<GetOPDResponse, InputOptions>(authPreference) {
        override suspend fun requestFromRemote() = remoteDataSource.getOpdOption(getToken())
        override fun loadResult(responseData: GetOPDResponse) =
            flowOf(InputOptions(responseData.data.map { InputOptions.Option(it.namaWilayah, it.id.toString()) }))
    }.asFlow().flowOn(dispatcher.io)

    /**
     * Each pangkat option's value is its key and its label is its pangkat text.
     */
    override fun getPangkatOptions() = object : AuthorizedNetworkBoundResource<GetPangkatResponse, InputOptions>(authPreference) {
        override suspend fun requestFromRemote() = remoteDataSource.getPangkatOption(getToken())
        override fun loadResult(responseData: GetPangkatResponse) =
            flowOf(InputOptions(responseData.data.map { InputOptions.Option(it.pangkat, it.key) }))
    }.asFlow().flowOn(dispatcher.io)
}
