package com.talviza.core.ui.parts

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Banner content for ContainerWithBannerLambda3; the text is literal, not a string resource.
 */
internal val ContainerWithBannerLambda2: @Composable () -> Unit = {
    Text("Hehehe")
}
