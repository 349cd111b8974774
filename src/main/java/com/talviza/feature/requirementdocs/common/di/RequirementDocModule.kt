/*
 * Koin wiring for the letter-type feature: the service, data source and repository chain, the two
 * option use cases, and both list view models. Every entry that is not a view model is a factory,
 * so each injection builds a fresh object.
 */
package com.talviza.feature.requirementdocs.common.di

import com.talviza.feature.requirementdocs.common.data.remote.ReqDocsRemoteDataSource
import com.talviza.feature.requirementdocs.common.data.remote.ReqDocsService
import com.talviza.feature.requirementdocs.common.data.repository.ReqDocsRepository
import com.talviza.feature.requirementdocs.common.domain.IReqDocsRepository
import com.talviza.feature.requirementdocs.simple.ui.SimpleReqDocViewModel
import com.talviza.feature.requirementdocs.submission.domain.usecase.GetLetterCategoryOptionsUseCase
import com.talviza.feature.requirementdocs.submission.domain.usecase.GetLetterLevelOptionsUseCase
import com.talviza.feature.requirementdocs.submission.ui.ReqDocViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val requirementDocModule = module {
    // Both properties must be set in Koin's properties before the service is first resolved.
    factory { ReqDocsService(getProperty("BASE_URL"), getProperty("API_VERSION")) }
    factory { ReqDocsRemoteDataSource(get()) }
    factory<IReqDocsRepository> { ReqDocsRepository(get(), get()) }
    factory { GetLetterCategoryOptionsUseCase() }
    factory { GetLetterLevelOptionsUseCase() }
    viewModel { SimpleReqDocViewModel(get()) }
    viewModel { ReqDocViewModel(get(), get(), get()) }
}
