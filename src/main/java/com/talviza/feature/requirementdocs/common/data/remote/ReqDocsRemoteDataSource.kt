/*
 * Exposes the requirement-document endpoints of ReqDocsService, running each call inside getResult
 * so callers receive a Kotlin Result rather than the raw response.
 */
package com.talviza.feature.requirementdocs.common.data.remote

import com.talviza.data.mechanism.getResult
import com.talviza.feature.requirementdocs.common.data.remote.response.LetterCategoriesResponse
import com.talviza.feature.requirementdocs.common.data.remote.response.LetterLevelsResponse
import com.talviza.feature.requirementdocs.common.data.remote.response.RequirementDocsResponse

class ReqDocsRemoteDataSource(
    private val service: ReqDocsService
) {
    /**
     * Arguments reach the service as page, keyword, level, category, which differs from the paging
     * source's constructor order of level, category, keyword.
     */
    suspend fun getData(
        page: Int, searchKeyword: String?, level: String?, letterCategoryId: Int?
    ): Result<RequirementDocsResponse> {
        return getResult {
            service.getData(page, searchKeyword, level, letterCategoryId)
        }
    }

    suspend fun getLetterLevels(): Result<LetterLevelsResponse> {
        return getResult {
            service.getLetterLevels()
        }
    }

    suspend fun getLetterCategories(): Result<LetterCategoriesResponse> {
        return getResult {
            service.getLetterCategories()
        }
    }
}
