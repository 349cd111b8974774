/*
 * Turns the district list into dropdown options. The service call runs through
 * NetworkBoundResource inside getResult, and the mapped InputOptions come out as a Resource flow
 * on the IO dispatcher.
 */
package com.talviza.shared.district.domain.usecase

import com.talviza.common.util.DispatcherProvider
import com.talviza.data.mechanism.NetworkBoundResource
import com.talviza.data.mechanism.Resource
import com.talviza.data.mechanism.getResult
import com.talviza.shared.district.data.DistrictService
import com.talviza.shared.district.data.DistrictsResponse
import com.talviza.shared.form.domain.model.InputOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

/** The districts as dropdown options: the name is shown, the id is the value. */
class GetDistrictsUseCase(
    private val service: DistrictService,
    private val dispatcher: DispatcherProvider,
) {
    operator fun invoke(): Flow<Resource<InputOptions>> =
        object : NetworkBoundResource<DistrictsResponse, InputOptions>() {
            // Unlike the profile repository, this call sends no token and goes through getResult.
            override suspend fun requestFromRemote() = getResult { service.getDistricts() }
            // The id is stored as a string, so district 7 with name Kota becomes Option("Kota",
            // "7").
            override fun loadResult(responseData: DistrictsResponse) =
                flowOf(InputOptions(responseData.data.map { InputOptions.Option(it.name, it.id.toString()) }))
        }.asFlow().flowOn(dispatcher.io)
}
