/*
 * Serves the letter-type screens from the remote data source: a paged, filtered list of letter
 * types and the two option lists for the category and level pickers. Each option list is a
 * NetworkBoundResource whose requestFromRemote fetches from the server and whose loadResult turns
 * the decoded response into InputOptions. The whole flow runs on the io dispatcher.
 */
package com.talviza.feature.requirementdocs.common.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.talviza.common.util.DispatcherProvider
import com.talviza.data.mechanism.NetworkBoundResource
import com.talviza.feature.requirementdocs.common.data.pagingsource.ReqDocsPagingSource
import com.talviza.feature.requirementdocs.common.data.remote.ReqDocsRemoteDataSource
import com.talviza.feature.requirementdocs.common.data.remote.response.LetterCategoriesResponse
import com.talviza.feature.requirementdocs.common.data.remote.response.LetterLevelsResponse
import com.talviza.feature.requirementdocs.common.domain.IReqDocsRepository
import com.talviza.shared.form.domain.model.InputOptions
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class ReqDocsRepository(
    private val remoteDataSource: ReqDocsRemoteDataSource,
    private val dispatcher: DispatcherProvider,
) : IReqDocsRepository {

    /**
     * The Pager calls this factory for every new PagingSource, as on a refresh, so each one is
     * built with the same three filters. Changing a filter needs a new call.
     */
    override fun getRequirementDocs(level: String?, letterCategoryId: Int?, searchKeyword: String?) =
        Pager(PagingConfig(pageSize = 10)) {
            ReqDocsPagingSource(remoteDataSource, level, letterCategoryId, searchKeyword)
        }.flow

    override fun getLetterCategoryOptions() = object : NetworkBoundResource<LetterCategoriesResponse, InputOptions>() {
        override suspend fun requestFromRemote() = remoteDataSource.getLetterCategories()
        // The category id becomes the option's string value, and ReqDocViewModel turns it back
        // into a number with toIntOrNull.
        override fun loadResult(responseData: LetterCategoriesResponse) =
            flowOf(InputOptions(responseData.data.map { InputOptions.Option(it.kategoriSurat, it.kategoriSuratId.toString()) }))
    }.asFlow().flowOn(dispatcher.io)

    override fun getLetterLevelOptions() = object : NetworkBoundResource<LetterLevelsResponse, InputOptions>() {
        override suspend fun requestFromRemote() = remoteDataSource.getLetterLevels()
        override fun loadResult(responseData: LetterLevelsResponse) =
            flowOf(InputOptions(responseData.data.map { InputOptions.Option(it.levelSurat, it.level) }))
    }.asFlow().flowOn(dispatcher.io)
}
