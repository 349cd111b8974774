/*
 * Forwards to IOTPRepository.requestOTP. The repository is resolved lazily from the global Koin
 * context on first use, so Koin must already be started.
 */
package com.talviza.feature.auth.otp.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.otp.domain.IOTPRepository
import com.talviza.feature.auth.otp.domain.model.RequestOTPResult
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RequestOTPUseCase : KoinComponent {
    private val repository by inject<IOTPRepository>()
    operator fun invoke(): Flow<Resource<RequestOTPResult>> = repository.requestOTP()
}
