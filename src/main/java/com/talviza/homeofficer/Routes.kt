/*
 * Declares serializable route keys, two of which carry a submitted letter or submission history
 * record as their argument.
 */
package com.talviza.homeofficer

import com.talviza.feature.officertask.tasks.domain.SubmittedLetter
import com.talviza.feature.submissionhistory.common.domain.SubmissionHistory
import kotlinx.serialization.Serializable

/**
 * None of the nested types subclass Routes, so the sealed class only groups them under one name.
 */
sealed class Routes {
    @Serializable
    object DashboardRoute

    @Serializable
    object Tasks

    @Serializable
    object HistoriesRoute

    @Serializable
    data class DocPreviewApprovalRoute(val task: SubmittedLetter)

    @Serializable
    data class DocPreviewRoute(val history: SubmissionHistory)

    @Serializable
    object AccountRoute

    @Serializable
    object ProfileAccountRoute
}
