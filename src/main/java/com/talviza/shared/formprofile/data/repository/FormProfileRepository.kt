/*
 * Implements IFormProfileRepository. Each call is wrapped in an AuthorizedNetworkBoundResource
 * that gets the token through AuthPreference, asks the remote data source, and maps the response
 * to a domain model. Each method returns the resource's Flow of Resource with flowOn set to the
 * injected IO dispatcher, so the request and the mapping run on that dispatcher.
 */
package com.talviza.shared.formprofile.data.repository

import com.talviza.common.util.DispatcherProvider
import com.talviza.shared.auth.mechanism.AuthorizedNetworkBoundResource
import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.shared.form.domain.model.InputOptions
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.formprofile.data.remote.FormOptionPath
import com.talviza.shared.formprofile.data.remote.FormProfileRemoteDataSource
import com.talviza.shared.formprofile.data.remote.response.ProfileInputOptionsResponse
import com.talviza.shared.formprofile.data.remote.response.ProfileResponse
import com.talviza.shared.formprofile.data.remote.response.SubDistrictsResponse
import com.talviza.shared.formprofile.data.remote.response.SubmitProfileResponse
import com.talviza.shared.formprofile.data.toProfileData
import com.talviza.shared.formprofile.data.toProfileRequest
import com.talviza.shared.formprofile.domain.model.FormProfileInputKey
import com.talviza.shared.formprofile.domain.model.ProfileData
import com.talviza.shared.formprofile.domain.repository.IFormProfileRepository
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class FormProfileRepository(
    private val remoteDataSource: FormProfileRemoteDataSource,
    private val authPreference: AuthPreference,
    private val dispatcher: DispatcherProvider,
) : IFormProfileRepository {

    /**
     * getToken comes from the base resource. loadResult maps the response through toProfileData
     * and emits it once.
     */
    override fun getProfile() = object : AuthorizedNetworkBoundResource<ProfileResponse, ProfileData>(authPreference) {
        override suspend fun requestFromRemote() = remoteDataSource.getProfile(getToken())
        override fun loadResult(responseData: ProfileResponse) = flowOf(responseData.toProfileData())
    }.asFlow().flowOn(dispatcher.io)

    override fun getOptions(path: FormOptionPath) =
        object : AuthorizedNetworkBoundResource<ProfileInputOptionsResponse, InputOptions>(authPreference) {
            override suspend fun requestFromRemote() = remoteDataSource.getOptions(getToken(), path)
            // Options keep the server's order. Each label is the option's value text, and its key
            // is the numeric id as a string. For example, id 3 with value "A" becomes Option("A",
            // "3"). An empty list gives empty InputOptions.
            override fun loadResult(responseData: ProfileInputOptionsResponse) =
                flowOf(InputOptions(responseData.options.map { InputOptions.Option(it.value, it.id.toString()) }))
        }.asFlow().flowOn(dispatcher.io)

    override fun getSubDistricts(districtId: String) =
        object : AuthorizedNetworkBoundResource<SubDistrictsResponse, InputOptions>(authPreference) {
            override suspend fun requestFromRemote() = remoteDataSource.getSubDistricts(getToken(), districtId)
            // Works like getOptions, but the label is the sub-district's name. For example, {id:
            // 12, name: "B"} becomes Option("B", "12").
            override fun loadResult(responseData: SubDistrictsResponse) =
                flowOf(InputOptions(responseData.data.map { InputOptions.Option(it.name, it.id.toString()) }))
        }.asFlow().flowOn(dispatcher.io)

    override fun submitProfile(data: ProfileData, input: Map<FormProfileInputKey, InputTextData<TextValidationType, String>>) =
        object : AuthorizedNetworkBoundResource<SubmitProfileResponse, ProfileData>(authPreference) {
            // The request body is built from input alone. data is used only afterwards, as the
            // base of the result.
            override suspend fun requestFromRemote() = remoteDataSource.submitProfile(getToken(), input.toProfileRequest())
            // data.copy replaces only input, so id, active and userId come from the caller's
            // profile before the response is applied to it.
            override fun loadResult(responseData: SubmitProfileResponse) = flowOf(responseData.toProfileData(data.copy(input = input)))
        }.asFlow().flowOn(dispatcher.io)
}
