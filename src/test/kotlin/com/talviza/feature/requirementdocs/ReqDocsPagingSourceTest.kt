/*
 * Checks the paging keys that ReqDocsPagingSource produces, using a StubServer started before each
 * test. The source is built directly on ReqDocsRemoteDataSource and ReqDocsService, and each call
 * issues one Refresh load for a given page. Koin is started with dataModule in setUp and stopped
 * in tearDown, so the two must stay paired for every test.
 */
package com.talviza.feature.requirementdocs

import androidx.paging.PagingSource
import com.talviza.data.di.dataModule
import com.talviza.feature.requirementdocs.common.data.pagingsource.ReqDocsPagingSource
import com.talviza.feature.requirementdocs.common.data.remote.ReqDocsRemoteDataSource
import com.talviza.feature.requirementdocs.common.data.remote.ReqDocsService
import com.talviza.feature.requirementdocs.common.domain.RequirementDoc
import com.talviza.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class ReqDocsPagingSourceTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        server.start()
        startKoin { modules(dataModule) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /**
     * A null page asks for the first page. The cast to Page makes an Error result fail the test
     * with a ClassCastException rather than an assertion. The load size of 10 matches the ten rows
     * asserted on the first page.
     */
    private fun load(page: Int?, search: String? = null) = runBlocking {
        val source = ReqDocsPagingSource(ReqDocsRemoteDataSource(ReqDocsService(server.baseUrl, server.apiVersion)), null, null, search)
        source.load(PagingSource.LoadParams.Refresh(page, 10, false)) as PagingSource.LoadResult.Page<Int, RequirementDoc>
    }

    @Test
    fun pagesStartAtOneAndEndWhereTheServerHasNoNextPage() {
        val first = load(null)
        assertEquals(null to 2, first.prevKey to first.nextKey)
        assertEquals(10, first.data.size)
        // With ten rows a page, page 2 holds ids 11 and 12, the last two of twelve, and its null
        // nextKey marks the server reporting no further page.
        val last = load(2)
        assertEquals(1 to null, last.prevKey to last.nextKey)
        assertEquals(listOf(11, 12), last.data.map { it.id })
        // A search with no match still yields a Page, not an Error, with both keys null.
        val empty = load(null, "zzz")
        assertEquals(null to null, empty.prevKey to empty.nextKey)
    }
}
