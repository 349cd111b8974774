/*
 * Two thin use cases that each get IAuthRepository from Koin lazily on first use and forward to
 * it: one streams whether the session holds, the other logs out.
 */
package com.talviza.feature.auth.common.domain

import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CheckSessionUseCase : KoinComponent {
    private val repository: IAuthRepository by inject()

    operator fun invoke(): Flow<Boolean> = repository.checkSession()
}

class LogoutUseCase : KoinComponent {
    private val repository: IAuthRepository by inject()

    suspend operator fun invoke() = repository.logout()
}
