/*
 * Serves requirement documents to Jetpack Paging one numbered page at a time, filtered by level,
 * letter category and search keyword. load fetches a page through the remote data source and turns
 * its Result into a Page or an Error, while getRefreshKey picks the key to reload from.
 */
package com.talviza.feature.requirementdocs.common.data.pagingsource

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talviza.feature.requirementdocs.common.data.remote.ReqDocsRemoteDataSource
import com.talviza.feature.requirementdocs.common.data.toModel
import com.talviza.feature.requirementdocs.common.domain.RequirementDoc
import io.ktor.serialization.JsonConvertException

const val ReqDocsPagingStartKey = 1

class ReqDocsPagingSource(
    private val remoteDataSource: ReqDocsRemoteDataSource,
    private val level: String?,
    private val letterCategoryId: Int?,
    private val searchKeyword: String?
) : PagingSource<Int, RequirementDoc>() {

    /**
     * Reloads from the key before the page nearest the anchor; when that page is the first one the
     * key is null, so load falls back to the start key.
     */
    override fun getRefreshKey(state: PagingState<Int, RequirementDoc>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, RequirementDoc> {
        val page = params.key ?: ReqDocsPagingStartKey
        return try {
            val result = remoteDataSource.getData(page, searchKeyword, level, letterCategoryId)
            if (result.isSuccess) {
                val reqDocs = result.getOrNull()
                val nextPage = if (reqDocs?.data?.nextPageUrl != null) page + 1 else null
                val reqDocList = reqDocs?.toModel().orEmpty()
                // A next page exists only if the response has a nextPageUrl and the mapped list is
                // non-empty; for example page 3 with a nextPageUrl and 10 items gives nextKey 4,
                // while an empty list ends paging.
                val nextKey = if (reqDocList.isNotEmpty()) nextPage else null
                LoadResult.Page(
                    data = reqDocList, prevKey = if (page == ReqDocsPagingStartKey) null else page - 1, nextKey = nextKey
                )
            } else {
                Log.e(javaClass.simpleName, result.exceptionOrNull()?.message ?: "Unknown error on pagingsource")
                LoadResult.Error(result.exceptionOrNull() ?: Throwable("Unknown error on pagingsource"))
            }
        } catch (e: JsonConvertException) {
            Log.e(javaClass.simpleName, e.message ?: "Unknown error on pagingsource")
            LoadResult.Error(e)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
