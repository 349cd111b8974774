/*
 * Downloads the bytes at a URL with the stored bearer token and writes them under filesDir/pdf. It
 * returns a Flow of Resource that carries the written File. The download and the write both run on
 * the injected IO dispatcher.
 */
package com.talviza.shared.pdfviewer.domain

import android.content.Context
import com.talviza.common.util.DispatcherProvider
import com.talviza.data.mechanism.Resource
import com.talviza.data.mechanism.getResult
import com.talviza.data.util.CustomRequestException
import com.talviza.shared.auth.mechanism.AuthorizedNetworkBoundResource
import com.talviza.shared.auth.preference.AuthPreference
import io.ktor.client.HttpClient
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.statement.readRawBytes
import io.ktor.http.HttpStatusCode
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** Downloads the PDF behind a letter's file URL into the app's own storage, named after its title. */
class GetPDFUseCase(
    private val context: Context,
    private val client: HttpClient,
    private val preference: AuthPreference,
    private val dispatcher: DispatcherProvider,
) {
    operator fun invoke(title: String, url: String): Flow<Resource<File>> =
        object : AuthorizedNetworkBoundResource<ByteArray, File>(preference) {
            override suspend fun requestFromRemote() = getResult {
                client.get(url) { bearerAuth(getToken()) }.run {
                    // Only status 200 counts as success. Any other status, such as 404, throws
                    // with its description, for example "Not Found", as the message.
                    if (status != HttpStatusCode.OK) throw CustomRequestException(statusCode = status, errorMessage = status.description)
                    readRawBytes()
                }
            }

            override fun loadResult(responseData: ByteArray) = flow {
                // Each run of characters other than letters and digits becomes one underscore, and
                // underscores at the ends are trimmed. The unsigned hash of the URL keeps the
                // names of different URLs apart. For example, "Letter A/B!" becomes "Letter_A_B".
                // A hash of -1 becomes 4294967295, so the name never contains a minus sign. An
                // empty title gives "-<hash>.pdf".
                val name = title.replace(Regex("[^A-Za-z0-9]+"), "_").trim('_') + "-" + url.hashCode().toUInt() + ".pdf"
                // mkdirs runs on every load and does nothing harmful when the folder already
                // exists. writeBytes replaces any earlier file with the same name.
                emit(File(File(context.filesDir, "pdf").apply { mkdirs() }, name).apply { writeBytes(responseData) })
            }
        }.asFlow().flowOn(dispatcher.io)
}
