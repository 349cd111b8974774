/*
 * Registers the profile form's service, data source, repository and use cases in Koin as
 * factories, so every injection gets a new instance. The service reads BASE_URL and API_VERSION
 * from Koin properties, which must be set when Koin starts.
 */
package com.talviza.shared.formprofile.di

import com.talviza.shared.formprofile.data.remote.FormProfileRemoteDataSource
import com.talviza.shared.formprofile.data.remote.FormProfileService
import com.talviza.shared.formprofile.data.repository.FormProfileRepository
import com.talviza.shared.formprofile.domain.repository.IFormProfileRepository
import com.talviza.shared.formprofile.domain.usecase.GetMarriageStatusOptionsUseCase
import com.talviza.shared.formprofile.domain.usecase.GetProfessionOptionsUseCase
import com.talviza.shared.formprofile.domain.usecase.GetProfileUseCase
import com.talviza.shared.formprofile.domain.usecase.GetReligionOptionsUseCase
import com.talviza.shared.formprofile.domain.usecase.GetSubDistrictsUseCase
import com.talviza.shared.formprofile.domain.usecase.SubmitProfileUseCase
import com.talviza.shared.formprofile.domain.usecase.ValidateAllInputUseCase
import org.koin.dsl.module

val formProfileModule = module {
    factory { FormProfileService(getProperty("BASE_URL"), getProperty("API_VERSION")) }
    factory { FormProfileRemoteDataSource(get()) }
    // The three get() calls resolve FormProfileRemoteDataSource, AuthPreference and
    // DispatcherProvider in constructor order. The last two are not declared in this module.
    factory<IFormProfileRepository> { FormProfileRepository(get(), get(), get()) }
    // The use cases take no arguments here. Through KoinComponent they fetch their own
    // dependencies, such as the repository bound above.
    factory { GetProfileUseCase() }
    factory { GetReligionOptionsUseCase() }
    factory { GetProfessionOptionsUseCase() }
    factory { GetMarriageStatusOptionsUseCase() }
    factory { GetSubDistrictsUseCase() }
    factory { SubmitProfileUseCase() }
    factory { ValidateAllInputUseCase() }
}
