/*
 * Contract for signing a list of ids with a passphrase and id number, or rejecting them with a
 * reason, each streamed as a Flow of Resource.
 */
package com.talviza.feature.officertask.common.domain

import com.talviza.data.mechanism.Resource
import kotlinx.coroutines.flow.Flow

interface IDocApprovalRepository {
    fun signing(ids: List<Int>, passphrase: String, idNumber: String): Flow<Resource<String>>
    fun rejecting(ids: List<Int>, reason: String): Flow<Resource<String>>
}
