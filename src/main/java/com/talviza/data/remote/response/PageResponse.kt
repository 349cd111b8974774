package com.talviza.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A page of a paged list; [PageData.nextPageUrl] is null on the last page. */
@Serializable
data class PageResponse<T>(val data: PageData<T>) {
    @Serializable
    data class PageData<T>(
        @SerialName("current_page") val currentPage: Int = 1,
        val data: List<T> = emptyList(),
        @SerialName("next_page_url") val nextPageUrl: String? = null,
    )
}
