/*
 * Reads requirement documents page by page with optional filters, plus the letter levels and
 * categories used to narrow them. No bearer token is set in these GETs, and each response's status
 * goes through checkOrThrowError before the body is decoded.
 */
package com.talviza.feature.requirementdocs.common.data.remote

import com.talviza.data.remote.base.KtorService
import com.talviza.feature.requirementdocs.common.data.remote.response.LetterCategoriesResponse
import com.talviza.feature.requirementdocs.common.data.remote.response.LetterLevelsResponse
import com.talviza.feature.requirementdocs.common.data.remote.response.RequirementDocsResponse
import io.ktor.client.call.body
import io.ktor.client.request.get

class ReqDocsService(override val BASE_URL: String, override val API_VERSION: String) : KtorService() {
    suspend fun getData(page: Int, searchKeyword: String?, level: String?, letterCategoryId: Int?): RequirementDocsResponse =
        client.get {
            // listOfNotNull drops only nulls, so page is always sent and an empty keyword still
            // goes out as a search value; page 2 with category 4 gives page=2 and
            // kategori_surat_id=4.
            endpoint(
                "requirement-docs",
                listOfNotNull(
                    "page" to page.toString(),
                    searchKeyword?.let { "search" to it },
                    level?.let { "level" to it },
                    letterCategoryId?.let { "kategori_surat_id" to it.toString() },
                ),
            )
        }.run {
            checkOrThrowError(this)
            body()
        }

    suspend fun getLetterLevels(): LetterLevelsResponse = client.get { endpoint("letter-levels") }.run {
        checkOrThrowError(this)
        body()
    }

    suspend fun getLetterCategories(): LetterCategoriesResponse = client.get { endpoint("letter-categories") }.run {
        checkOrThrowError(this)
        body()
    }
}
