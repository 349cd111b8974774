/*
 * Wires the submission-history feature into Koin as a chain: the service, built from the BASE_URL
 * and API_VERSION properties, feeds the remote data source, which feeds the repository, then the
 * use cases and two view models. Every binding here is a factory, so each resolution builds a
 * fresh instance and no state is shared between consumers. AuthPreference, DispatcherProvider and
 * GetPDFUseCase are not declared here, so they must resolve from the included modules or elsewhere
 * in the graph.
 */
package com.talviza.feature.submissionhistory.common.di

import com.talviza.common.di.commonModule
import com.talviza.common.util.DispatcherProvider
import com.talviza.data.di.dataModule
import com.talviza.feature.submissionhistory.common.data.SubmissionHistoryRepository
import com.talviza.feature.submissionhistory.common.data.remote.SubmissionHistoryRemoteDataSource
import com.talviza.feature.submissionhistory.common.data.remote.SubmissionHistoryService
import com.talviza.feature.submissionhistory.common.domain.ISubmissionHistoryRepository
import com.talviza.feature.submissionhistory.common.domain.usecase.GetLetterStatusOptionsUseCase
import com.talviza.feature.submissionhistory.common.domain.usecase.GetSubmissionHistoriesUseCase
import com.talviza.feature.submissionhistory.docpreview.DocPreviewViewModel
import com.talviza.feature.submissionhistory.histories.SubmissionHistoriesViewModel
import com.talviza.shared.auth.di.authSharedModule
import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.shared.lettertype.domain.GetLetterTypeOptionsUseCase
import com.talviza.shared.pdfviewer.di.pdfViewerModule
import com.talviza.shared.pdfviewer.domain.GetPDFUseCase
import org.koin.dsl.module

val submissionHistoryModule = module {

    // Pulls the bindings of these modules into this one, so starting only this module still
    // resolves the dependencies it does not declare itself.
    includes(
        commonModule,
        dataModule,
        authSharedModule,
        pdfViewerModule
    )

    // getProperty without a default throws if the property was never set on the Koin instance, so
    // both properties must be loaded before the first resolution.
    factory<SubmissionHistoryService> {
        SubmissionHistoryService(
            baseUrl = getProperty("BASE_URL"),
            baseRoute = getProperty("API_VERSION")
        )
    }

    factory<SubmissionHistoryRemoteDataSource> {
        SubmissionHistoryRemoteDataSource(
            service = get()
        )
    }

    // Bound to the interface, so callers ask for ISubmissionHistoryRepository, never the concrete
    // class.
    factory<ISubmissionHistoryRepository> {
        SubmissionHistoryRepository(
            remoteDataSource = get(),
            authPreference = get<AuthPreference>(),
            dispatcherProvider = get<DispatcherProvider>()
        )
    }

    factory<GetSubmissionHistoriesUseCase> {
        GetSubmissionHistoriesUseCase()
    }

    factory<GetLetterTypeOptionsUseCase> {
        GetLetterTypeOptionsUseCase()
    }

    factory<GetLetterStatusOptionsUseCase> {
        GetLetterStatusOptionsUseCase()
    }

    // As a factory, each lookup creates a new view model with new use-case instances.
    factory<SubmissionHistoriesViewModel> {
        SubmissionHistoriesViewModel(
            getSubmissionHistoriesUseCase = get(),
            getLetterTypeOptionsUseCase = get(),
            getLetterStatusOptionsUseCase = get()
        )
    }

    factory<DocPreviewViewModel> {
        DocPreviewViewModel(getPDFUseCase = get<GetPDFUseCase>())
    }
}
