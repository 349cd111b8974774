/*
 * Passes the code unchanged to IOTPRepository.verifyOTP and returns its Flow. The repository is
 * resolved lazily from Koin on first call.
 */
package com.talviza.feature.auth.otp.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.otp.domain.IOTPRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VerifyOTPUseCase : KoinComponent {
    private val repository by inject<IOTPRepository>()
    operator fun invoke(otp: String): Flow<Resource<Boolean>> = repository.verifyOTP(otp)
}
