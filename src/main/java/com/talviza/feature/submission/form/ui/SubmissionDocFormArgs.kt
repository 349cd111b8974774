package com.talviza.feature.submission.form.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Parcelable and Serializable together let these args go into an Android Bundle or be encoded with
 * kotlinx.serialization; only letterLevel may be null.
 */
@Parcelize
@Serializable
data class SubmissionDocFormArgs(
    val id: Int,
    val title: String,
    val letterLevel: String?,
    val letterType: String,
    val isNew: Boolean
) : Parcelable
