/*
 * Renders DialogSigningForm at the standard preview screen sizes, using no-op callbacks and a
 * fixed sample string.
 */
package com.talviza.feature.officertask.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewScreenSizes

@PreviewScreenSizes
@Composable
private fun DialogSigningFormPreview() {
    DialogSigningForm(
        {},
        { _, _ -> },
        {},
        "123"
    )
}
