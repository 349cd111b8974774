/*
 * Turns the backend's letter types into dropdown InputOptions. It uses an
 * AuthorizedNetworkBoundResource whose token comes from AuthPreference, and runs on the injected
 * IO dispatcher.
 */
package com.talviza.shared.lettertype.domain

import com.talviza.common.util.DispatcherProvider
import com.talviza.data.mechanism.Resource
import com.talviza.data.mechanism.getResult
import com.talviza.feature.submissionhistory.common.data.remote.response.LetterTypesResponse
import com.talviza.shared.auth.mechanism.AuthorizedNetworkBoundResource
import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.shared.form.domain.model.InputOptions
import com.talviza.shared.lettertype.data.LetterTypeService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The letter types as dropdown options: the name is shown, the numeric id is the value. */
class GetLetterTypeOptionsUseCase : KoinComponent {
    /**
     * All three dependencies are injected lazily through KoinComponent, so the module can build
     * the use case with no arguments.
     */
    private val service: LetterTypeService by inject()
    private val preference: AuthPreference by inject()
    private val dispatcher: DispatcherProvider by inject()

    operator fun invoke(): Flow<Resource<InputOptions>> =
        object : AuthorizedNetworkBoundResource<LetterTypesResponse, InputOptions>(preference) {
            // The service call is wrapped in getResult, and the token is read when the request
            // runs.
            override suspend fun requestFromRemote() = getResult { service.getLetterTypes(getToken()) }
            // Each letter type becomes one option. For example, id 7 named "C" gives the label "C"
            // and the value "7". An empty list gives empty options.
            override fun loadResult(responseData: LetterTypesResponse) =
                flowOf(InputOptions(responseData.data.map { InputOptions.Option(it.name, it.id.toString()) }))
        }.asFlow().flowOn(dispatcher.io)
}
