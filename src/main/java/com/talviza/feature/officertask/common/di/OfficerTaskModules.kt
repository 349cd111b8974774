/*
 * Wires the officer task feature into Koin: each service feeds a remote data source, which feeds a
 * repository bound to its interface, and use cases and two view models sit on top. Every plain
 * definition is a factory, so each get() builds a new instance and no state is shared between
 * consumers. The services need the BASE_URL and API_VERSION Koin properties loaded before first
 * resolution.
 */
package com.talviza.feature.officertask.common.di

import com.talviza.common.util.DispatcherProvider
import com.talviza.feature.officertask.common.data.remote.DocApprovalRemoteDataSource
import com.talviza.feature.officertask.common.data.remote.DocApprovalService
import com.talviza.feature.officertask.common.data.repository.DocApprovalRepository
import com.talviza.feature.officertask.common.domain.IDocApprovalRepository
import com.talviza.feature.officertask.common.domain.RejectingUseCase
import com.talviza.feature.officertask.common.domain.SigningUseCase
import com.talviza.feature.officertask.docapproval.DocPreviewApprovalViewModel
import com.talviza.feature.officertask.tasks.data.OfficerTasksRemoteDataSource
import com.talviza.feature.officertask.tasks.data.OfficerTasksRepository
import com.talviza.feature.officertask.tasks.data.OfficerTasksService
import com.talviza.feature.officertask.tasks.domain.GetSubmittedLettersUseCase
import com.talviza.feature.officertask.tasks.domain.IOfficerTasksRepository
import com.talviza.feature.officertask.tasks.ui.OfficerTasksViewModel
import com.talviza.feature.updateprofileofficer.domain.GetProfileOfficerUseCase
import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.shared.lettertype.domain.GetLetterTypeOptionsUseCase
import com.talviza.shared.lettertype.letterTypeModule
import com.talviza.shared.pdfviewer.di.pdfViewerModule
import com.talviza.shared.pdfviewer.domain.GetPDFUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val officerTaskModules = module {
    // Loading this module also loads these two, and the view models below resolve
    // GetLetterTypeOptionsUseCase and GetPDFUseCase, which this module does not declare itself.
    includes(letterTypeModule, pdfViewerModule)

    // getProperty without a default fails at resolution time if the property was never loaded.
    factory {
        OfficerTasksService(
            baseUrl = getProperty("BASE_URL"),
            apiVersion = getProperty("API_VERSION"),
        )
    }

    factory { OfficerTasksRemoteDataSource(service = get()) }

    // Registered only under the interface type, so asking for the concrete OfficerTasksRepository
    // would not resolve.
    factory<IOfficerTasksRepository> {
        OfficerTasksRepository(
            dispatcherProvider = get<DispatcherProvider>(),
            remoteDataSource = get(),
            authPreference = get<AuthPreference>()
        )
    }

    factory { GetSubmittedLettersUseCase() }

    // Document review, approval and rejection
    factory { DocApprovalService(getProperty("BASE_URL"), getProperty("API_VERSION")) }

    factory { DocApprovalRemoteDataSource(service = get()) }

    // Same interface-only binding as the tasks repository; the repositories need
    // DispatcherProvider and AuthPreference present in the graph.
    factory<IDocApprovalRepository> {
        DocApprovalRepository(
            remoteDataSource = get(),
            authPreference = get<AuthPreference>(),
            dispatcher = get<DispatcherProvider>()
        )
    }

    factory { RejectingUseCase() }

    factory { SigningUseCase() }

    // Arguments are positional, so their order must match the constructor; each get() here builds
    // fresh use case instances.
    viewModel {
        OfficerTasksViewModel(
            get<GetSubmittedLettersUseCase>(),
            get<GetLetterTypeOptionsUseCase>(),
            get<SigningUseCase>(),
            get<RejectingUseCase>(),
            get<GetProfileOfficerUseCase>()
        )
    }

    // Takes its own new SigningUseCase and RejectingUseCase instances, separate from those given
    // to OfficerTasksViewModel.
    viewModel {
        DocPreviewApprovalViewModel(
            get<GetPDFUseCase>(),
            get<SigningUseCase>(),
            get<RejectingUseCase>(),
            get<GetProfileOfficerUseCase>()
        )
    }
}
