/*
 * Stand-in for the app's REST server, which can't be had here: a small HTTP server on loopback
 * that does the server's work on an in-memory state seeded from stubs/server/seed.json. Paths are
 * served under /{API_VERSION}; bodies are JSON objects; success is 200, a failure a 4xx with
 * {"message": ..., "errors": {field: text}}; bearer tokens are the ones it issued, 401 otherwise.
 * Tests start it in-process on a free port; `main` starts it on the port the app's settings name.
 */
package com.talviza.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** A failed call: the status, the message and the field errors the client shows. */
class HttpError(val status: Int, message: String, val errors: Map<String, String> = emptyMap()) : Exception(message)

class Call(
    val method: String,
    val pathParams: Map<String, String>,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: JsonObject,
    private val server: StubServer,
) {
    fun param(name: String): String? = query[name]?.takeIf { it.isNotBlank() && it != "null" }
    fun field(name: String): String? = (body[name] as? JsonPrimitive)?.takeIf { it.isString || it.toString() != "null" }?.content

    private val bearer: String? get() = headers["authorization"]?.removePrefix("Bearer ")?.trim()

    /** The officer behind the bearer token; a token from before the OTP check only where allowed. */
    fun officer(verified: Boolean = true): Officer {
        val session = bearer?.let { server.state.sessions[it] } ?: throw HttpError(401, "Unauthenticated.")
        if (verified && !session.verified) throw HttpError(401, "Unauthenticated.")
        return server.state.officers.first { it.id == session.officerId }
    }

    fun token(): String = bearer.orEmpty()
}

/** A reply: a JSON object, or raw bytes for files. */
class Reply(val status: Int, val json: JsonElement? = null, val bytes: ByteArray? = null, val contentType: String = "application/json")

fun ok(json: JsonObject) = Reply(200, json)

class StubServer(seed: File = File("stubs/server/seed.json")) {
    val state: StubState = StubState.load(seed)
    val apiVersion = "api/v1/"
    private class Route(val method: String, val segments: List<String>, val handler: (Call) -> Reply)
    private val routes = mutableListOf<Route>()
    private var http: HttpServer? = null

    /** Every call received, as "METHOD path", with "?query" when it has one. */
    val calls: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** Where the app reaches it, e.g. http://127.0.0.1:8080 */
    val baseUrl: String get() = "http://127.0.0.1:${http!!.address.port}"

    /** Adds an endpoint; `{name}` in [path] matches one path segment. */
    fun route(method: String, path: String, handler: (Call) -> Reply) {
        routes += Route(method, path.split('/'), handler)
    }

    init {
        registerAll()
    }

    fun start(port: Int = 0): StubServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange -> exchange.use { respond(it, handle(it)) } }
        // one thread a connection, so that a client that never finishes its request holds up no other
        server.executor = java.util.concurrent.Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun handle(exchange: HttpExchange): Reply = try {
        val path = exchange.requestURI.rawPath.removePrefix("/")
        if (!path.startsWith(apiVersion)) throw HttpError(404, "Not found.")
        val segments = path.removePrefix(apiVersion).split('/').map { URLDecoder.decode(it, "UTF-8") }
        val method = exchange.requestMethod
        calls += "$method ${segments.joinToString("/")}" + exchange.requestURI.rawQuery.orEmpty().let { if (it.isEmpty()) "" else "?$it" }
        val matches = routes.filter { it.segments.size == segments.size && it.segments.indices.all { i -> it.segments[i].startsWith("{") || it.segments[i] == segments[i] } }
        val route = matches.firstOrNull { it.method == method } ?: throw HttpError(if (matches.isEmpty()) 404 else 405, "Not found.")
        val text = exchange.requestBody.readBytes().decodeToString()
        val call = Call(
            method,
            route.segments.indices.filter { route.segments[it].startsWith("{") }.associate { route.segments[it].trim('{', '}') to segments[it] },
            exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
            },
            exchange.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.first() },
            if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject,
            this,
        )
        synchronized(state) { route.handler(call) }
    } catch (e: HttpError) {
        Reply(e.status, buildJsonObject {
            put("message", e.message)
            if (e.errors.isNotEmpty()) put("errors", buildJsonObject { e.errors.forEach { (k, v) -> put(k, v) } })
        })
    } catch (e: Exception) {
        Reply(400, buildJsonObject { put("message", "Bad request: ${e.message}") })
    }

    private fun respond(exchange: HttpExchange, reply: Reply) {
        val bytes = reply.bytes ?: reply.json.toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Each feature's endpoints. */
    private fun registerAll() {
        authRoutes()
        dashboardRoutes()
        requirementDocRoutes()
        profileRoutes()
        letterRoutes()
        citizenRoutes()
    }
}

/** Starts the stand-in server on the port of the app's BASE_URL (8080), or the one given. */
fun main(args: Array<String>) {
    val server = StubServer().start(args.firstOrNull()?.toInt() ?: 8080)
    println("Stand-in server at ${server.baseUrl}/${server.apiVersion}")
    server.printOfficers()
}

/** Who can sign in, and how to get their OTP codes. */
fun StubServer.printOfficers() {
    state.officers.forEach { println("officer: NIP ${it.nip}, fingerprint ID ${it.fingerId}, NIK ${it.nik}, passphrase ${it.passphrase}") }
    println("OTP codes are printed here as they are sent.")
}
