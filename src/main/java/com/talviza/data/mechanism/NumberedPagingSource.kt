package com.talviza.data.mechanism

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talviza.data.remote.response.PageResponse

/**
 * Pages numbered from 1, as [loadPage] fetches them; a page follows while the server names a next
 * page and the current one is not empty.
 */
class NumberedPagingSource<T : Any>(
    private val loadPage: suspend (page: Int) -> Result<PageResponse<T>>,
) : PagingSource<Int, T>() {

    override fun getRefreshKey(state: PagingState<Int, T>): Int? =
        state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val page = params.key ?: 1
        val result = loadPage(page)
        val data = result.getOrElse { return LoadResult.Error(it) }.data
        return LoadResult.Page(
            data = data.data,
            prevKey = if (page == 1) null else page - 1,
            nextKey = if (data.nextPageUrl != null && data.data.isNotEmpty()) page + 1 else null,
        )
    }
}
