/*
 * Dispatches a Resource to the handler callback for its state; only onSuccess must be implemented,
 * and the others default to doing nothing.
 */
package com.talviza.data.mechanism

interface ResourceHandler<ResultType>  {
    fun onIdle() {}
    fun onSuccess(data: ResultType)
    fun onLoading() {}
    fun onError(message: String, data: ResultType? = null, code: Int? = null) {}
    fun onAll(resource: Resource<ResultType>) {}
}

fun <ResultType> Resource<ResultType>.handle(handler: ResourceHandler<ResultType>) {
    when (this) {
        is Resource.Idle    -> handler.onIdle()
        is Resource.Success -> handler.onSuccess(this.data)
        is Resource.Loading -> handler.onLoading()
        is Resource.Error   -> handler.onError(this.message, this.data, this.httpCode)
    }
    // Runs after the state's own callback, for every state.
    handler.onAll(this)
}
