/*
 * Rules a file input can carry: required, or a size limit in megabytes.
 */
package com.talviza.shared.form.domain.model

sealed class FileValidationType {
    data object Required : FileValidationType()
    data class MaxSize(val limitInMB: Double) : FileValidationType()
}
