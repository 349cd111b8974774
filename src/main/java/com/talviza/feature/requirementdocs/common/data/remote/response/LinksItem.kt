/*
 * Holds one serializable link entry with a label, an active flag and an optional URL.
 */
package com.talviza.feature.requirementdocs.common.data.remote.response

import kotlinx.serialization.Serializable

/**
 * All three fields lack defaults, but url accepts null.
 */
@Serializable
data class LinksItem(
    val active: Boolean,
    val label: String,
    val url: String?
)
