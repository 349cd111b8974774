package com.talviza.data.mechanism

import com.talviza.data.di.appJson
import com.talviza.data.util.CustomRequestException
import java.lang.reflect.ParameterizedType
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/**
 * One remote call as a flow: Loading, then Success with the mapped response, or Error. On an
 * error the body the server sent (message and field errors) is decoded into the response type and
 * mapped too, so callers can show each field's error; onComplete runs either way.
 */
abstract class NetworkBoundResource<RequestType, ResultType> {

    abstract suspend fun requestFromRemote(): Result<RequestType>

    abstract fun loadResult(responseData: RequestType): Flow<ResultType>

    /** Runs before the result is mapped, only on success (stores what the response carries). */
    open suspend fun onSuccess(responseData: RequestType) {}

    /** Runs after the call, whatever its outcome. */
    open suspend fun onComplete() {}

    fun asFlow(): Flow<Resource<ResultType>> = flow {
        emit(Resource.Loading())
        val result = requestFromRemote()
        val response = result.getOrNull()
        if (result.isSuccess && response != null) {
            onSuccess(response)
            emitAll(loadResult(response).map { Resource.Success(it) })
        } else {
            val error = result.exceptionOrNull()
            val request = error as? CustomRequestException
            val data = request?.dataJson?.let { decodeErrorBody(it) }?.let { loadResult(it) }
            val message = request?.errorMessage ?: error?.message ?: "Unknown error"
            if (data == null) emit(Resource.Error(message, httpCode = request?.statusCode?.value))
            else emitAll(data.map { Resource.Error(message, it, request.statusCode.value) })
        }
        onComplete()
    }

    /** The error body read as the response type named by the subclass, or null if it does not fit. */
    @Suppress("UNCHECKED_CAST")
    private fun decodeErrorBody(json: JsonElement): RequestType? = try {
        var type = javaClass.genericSuperclass
        while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
        appJson.decodeFromJsonElement(serializer(type.actualTypeArguments[0]), json) as RequestType
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
}

/** Runs [call], turning any failure but cancellation into a failed [Result]. */
suspend fun <T> getResult(call: suspend () -> T): Result<T> = try {
    Result.success(call())
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Result.failure(e)
}
