package com.talviza.core.ui.parts

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Sample banner container with placeholder content.
internal val ContainerWithBannerLambda3: @Composable () -> Unit = {
    ContainerWithBanner(
        modifier = Modifier.fillMaxSize(),
        bannerModifier = Modifier.height(270.dp),
        withWelcome = true,
        content = ContainerWithBannerLambda2
    )
}
