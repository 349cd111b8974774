package com.talviza.common.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface DispatcherProvider {
    val io: CoroutineDispatcher
}

class AndroidDispatcher : DispatcherProvider {
    override val io: CoroutineDispatcher = Dispatchers.IO
}
