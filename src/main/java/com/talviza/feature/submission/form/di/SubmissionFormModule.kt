/*
 * Koin wiring for the submission form: the service, data source and repository, the four form use
 * cases, and the form's view model.
 */
package com.talviza.feature.submission.form.di

import com.talviza.feature.submission.form.data.SubmissionDocRepository
import com.talviza.feature.submission.form.data.remote.SubmissionDocRemoteDatasource
import com.talviza.feature.submission.form.data.remote.SubmissionDocService
import com.talviza.feature.submission.form.domain.ISubmissionDocRepository
import com.talviza.feature.submission.form.domain.usecase.GetSubmissionDraftUseCase
import com.talviza.feature.submission.form.domain.usecase.GetTemplateUseCase
import com.talviza.feature.submission.form.domain.usecase.SubmitSubmissionUseCase
import com.talviza.feature.submission.form.domain.usecase.SubmitUpdateSubmissionUseCase
import com.talviza.feature.submission.form.ui.SubmissionDocViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The profile sent with a submission comes from formProfileModule's GetProfileUseCase. */
val submissionFormModule = module {
    // Each resolution builds a new service from the BASE_URL and API_VERSION properties.
    factory { SubmissionDocService(getProperty("BASE_URL"), getProperty("API_VERSION")) }
    factory { SubmissionDocRemoteDatasource(get()) }
    // The last two get() calls need an AuthPreference and a DispatcherProvider, neither of which
    // is declared in this module.
    factory<ISubmissionDocRepository> { SubmissionDocRepository(get(), get(), get()) }
    factory { GetTemplateUseCase() }
    factory { GetSubmissionDraftUseCase() }
    factory { SubmitSubmissionUseCase() }
    factory { SubmitUpdateSubmissionUseCase() }
    // The five get() calls match the constructor by type: the four use cases above, then
    // GetProfileUseCase.
    viewModel { SubmissionDocViewModel(get(), get(), get(), get(), get()) }
}
