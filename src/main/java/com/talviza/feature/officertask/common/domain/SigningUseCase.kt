/*
 * Invokable use case that passes ids, passphrase and id number unchanged to the repository, which
 * Koin resolves lazily on first access.
 */
package com.talviza.feature.officertask.common.domain

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SigningUseCase : KoinComponent {
    private val repository: IDocApprovalRepository by inject()
    operator fun invoke(ids: List<Int>, passphrase: String, idNumber: String) =
        repository.signing(ids, passphrase, idNumber)
}
