/*
 * Invokable use case that hands the ids and reason straight to the repository, which Koin injects
 * lazily.
 */
package com.talviza.feature.officertask.common.domain

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RejectingUseCase : KoinComponent {
    private val repository: IDocApprovalRepository by inject()
    operator fun invoke(ids: List<Int>, reason: String) = repository.rejecting(ids, reason)
}
