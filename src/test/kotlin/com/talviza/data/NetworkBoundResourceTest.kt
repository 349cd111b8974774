/*
 * Checks how NetworkBoundResource turns real Ktor calls into Resource states, with the calls made
 * against a local StubServer. Before each test, setUp registers the routes, starts the server, and
 * then starts Koin with dataModule; tearDown undoes these in reverse order. load builds a one-off
 * resource whose remote call goes through the test Service, and it collects every state the flow
 * emits into a list. The tests then check the success path, a server error that carries field
 * errors, a missing session, and a failed connection.
 */
package com.talviza.data

import com.talviza.data.di.dataModule
import com.talviza.data.mechanism.NetworkBoundResource
import com.talviza.data.mechanism.Resource
import com.talviza.data.mechanism.getResult
import com.talviza.data.remote.base.KtorService
import com.talviza.stub.HttpError
import com.talviza.stub.StubServer
import com.talviza.stub.ok
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** Resource mapping through the real Ktor client against the stand-in server. */
class NetworkBoundResourceTest {
    /**
     * Both fields are optional with defaults, so either a success body or an error body decodes
     * into a Reply.
     */
    @Serializable
    data class Reply(val message: String? = null, val errors: Errors? = null) {
        @Serializable
        data class Errors(val name: String? = null)
    }

    /**
     * Service supplies only the base URL and API version; client, endpoint and checkOrThrowError
     * come from KtorService.
     */
    class Service(override val BASE_URL: String, override val API_VERSION: String) : KtorService() {
        suspend fun get(path: String): Reply = client.get { endpoint(path) }.run {
            // The status check runs on the response before body() decodes it into a Reply.
            checkOrThrowError(this)
            body()
        }
    }

    private val server = StubServer()

    /**
     * runBlocking collects the flow to its end, so the returned list holds every state in order:
     * Loading first, then the final state.
     */
    private fun load(baseUrl: String, path: String) = runBlocking {
        object : NetworkBoundResource<Reply, String?>() {
            override suspend fun requestFromRemote() = getResult { Service(baseUrl, server.apiVersion).get(path) }
            /**
             * A field error wins over the message. For test/ok the state carries "fine", and for
             * the 422 route the error data carries "Name is taken".
             */
            override fun loadResult(responseData: Reply) = flowOf(responseData.errors?.name ?: responseData.message)
        }.asFlow().toList()
    }

    @Before
    fun setUp() {
        server.route("GET", "test/ok") { ok(buildJsonObject { put("message", "fine") }) }
        server.route("GET", "test/invalid") { throw HttpError(422, "Invalid data", mapOf("name" to "Name is taken")) }
        // The route asks for an officer session, and the test client sends no token, so it answers
        // 401 with "Unauthenticated.".
        server.route("GET", "test/secret") { it.officer(); ok(buildJsonObject { }) }
        server.start()
        // Koin starts only after the server is up.
        startKoin { modules(dataModule) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test
    fun successIsLoadingThenTheMappedResponse() {
        val states = load(server.baseUrl, "test/ok")
        assertTrue(states[0] is Resource.Loading)
        assertEquals(Resource.Success("fine"), states[1])
    }

    @Test
    fun serverErrorCarriesItsMessageFieldErrorsAndStatus() {
        // last() is the final state after Loading.
        val error = load(server.baseUrl, "test/invalid").last() as Resource.Error
        assertEquals("Invalid data", error.message)
        assertEquals("Name is taken", error.data)
        assertEquals(422, error.httpCode)
    }

    @Test
    fun unknownTokenIs401() {
        val error = load(server.baseUrl, "test/secret").last() as Resource.Error
        assertEquals(401, error.httpCode)
        assertEquals("Unauthenticated.", error.message)
    }

    @Test
    fun failedConnectionIsAnErrorWithoutStatus() {
        // The URL is read before the server stops, so the request goes to a port where nothing is
        // listening anymore.
        val url = server.baseUrl
        server.stop()
        val error = load(url, "test/ok").last() as Resource.Error
        // A connection that never gets a response has no HTTP status, so httpCode stays null.
        assertEquals(null, error.httpCode)
        assertTrue(error.message.isNotBlank())
    }
}
