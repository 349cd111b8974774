package com.talviza.core.ui.parts

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talviza.core.ui.R
import com.talviza.core.ui.component.Banner
import com.talviza.core.ui.theme.AppTypography
import com.talviza.core.ui.theme.onPrimaryLight
import com.talviza.core.ui.theme.TALVIZATheme

import kotlinx.coroutines.delay

/**
 * A composable component that creates a vertical structure with a banner at the top of the screen
 *
 *
 * The component supports two states:
 * - Full state (without welcome): Shows the app title and the logo at full size
 * - Compact state (with welcome): Shrinks the logo and animates the title in after a delay
 *
 * This is a reusable container component that can be used in other composables.
 *
 * @param modifier  The modifier to be applied to the root container
 * @param bannerModifier The modifier to be applied to the banner
 * @param contentModifier  The modifier to be applied to the logo within banner
 * @param withWelcome Whether to show the welcome state (compact) or full state
 * @param scrollable Whether the container scrolls vertically
 * @param onBannerInvisible Callback triggered when banner visibility changes based on user scroll
 * @param content Lambda that provides the main content to be displayed below the banner
 */
@Composable
fun ContainerWithBanner(
    modifier: Modifier = Modifier,
    bannerModifier: Modifier = Modifier,
    contentModifier: Modifier = Modifier,
    withWelcome: Boolean = false,
    scrollable: Boolean = true,
    onBannerInvisible: (Boolean) -> Unit = {},
    content: @Composable () -> Unit
) {
    // Banner'ın adını gösterip göstermediğimizi takip eden state
    val withWelcomeState = rememberSaveable { mutableStateOf(false) }
    // Density turns the dp slide offsets below into pixels. A negative offset makes the content
    // enter from above.
    val density = LocalDensity.current
    // Logo boyutunu animasyonlu değiştiren değer
    val scale by animateFloatAsState(
        targetValue = if (withWelcomeState.value) 0.75f else 1f,
        animationSpec = tween(durationMillis = 1000, delayMillis = 500),
        label = "floatAnimationLogo"
    )
    // This uses the same tween as the scale, so the logo shrinks and moves up in step.
    val topPaddingLogo by animateDpAsState(
        targetValue = if (withWelcomeState.value) 30.dp else 50.dp,
        animationSpec = tween(durationMillis = 1000, delayMillis = 500),
        label = "topPaddingLogo"
    )
    // Sayfa yüklendiğinde yarım saniye sonra welcome state'ini güncelle, yukarıda ki animasyonlar için
    LaunchedEffect(Unit) {
        delay(500)
        // The state starts false and flips only here, 500 ms after the first composition, so the
        // compact animations always play from the full layout. With the 500 ms animation delay the
        // logo starts shrinking about 1 s in and settles at 2 s, scaling from 1 to 0.75 and moving
        // from 50 dp to 30 dp of top padding. The key is Unit, so a later change to withWelcome is
        // ignored. Because the state is saveable, a recreated screen already holds the value and
        // does not animate again.
        withWelcomeState.value = withWelcome
    }

    // The scroll state is read even when scrollable is false. It then stays at 0, so the banner
    // never counts as hidden and onBannerInvisible only ever receives false. The 500 threshold is
    // raw pixels, not dp, so against the 270 dp banner it is reached at a different point on each
    // screen density.
    val scrollState = rememberScrollState()
    // Banner'ın görünürlüğünü takip eden state, 500px'den sonra true olur
    val hideBannerState = remember { derivedStateOf { scrollState.value >= 500 } }

    // Banner görünürlüğü değiştiğinde callback'i tetikle
    LaunchedEffect(hideBannerState.value) { onBannerInvisible(hideBannerState.value) }

    // Root container
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // İçerik kolonu
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(if (scrollable) Modifier.verticalScroll(scrollState) else Modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Banner component'i - sabit yüksekliğe sahip
            Banner(
                modifier = bannerModifier.height(270.dp)
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Logo Banner
                    Image(
                        painter = painterResource(R.drawable.logo),
                        contentDescription = "logo",
                        modifier = contentModifier
                            .padding(top = topPaddingLogo)
                            .height(57.dp)
                            .scale(scale),
                    )
                    // Welcome state'i aktifken görünen alan
                    AnimatedVisibility(
                        visible = withWelcomeState.value,
                        enter = slideInVertically(
                            animationSpec = tween(durationMillis = 2000, delayMillis = 1000),
                            initialOffsetY = { -with(density) { 50.dp.roundToPx() } }),
                        exit = slideOutVertically().plus(shrinkVertically()).plus(fadeOut()),
                        content = welcomeText
                    )
                    // Uygulama başlığı yazısı
                    AnimatedVisibility(
                        visible = if (withWelcome) withWelcomeState.value else true,
                        enter = slideInVertically(
                            animationSpec = tween(durationMillis = 2000, delayMillis = 2000),
                            initialOffsetY = { -with(density) { 100.dp.roundToPx() } }
                        ),
                        exit = slideOutVertically().plus(shrinkVertically()).plus(fadeOut())
                    ) {
                        // With withWelcome false the title is visible from the start. With it
                        // true, the title slides down from 100 dp above and starts only after its
                        // 2000 ms enter delay, well after the logo has shrunk. The top padding
                        // shrinks from 50 dp to 25 dp to sit closer to the smaller logo.
                        Text(
                            text = stringResource(R.string.app_title),
                            modifier = Modifier
                                .width(157.dp)
                                .padding(top = if (withWelcomeState.value) 25.dp else 50.dp),
                            color = onPrimaryLight,
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp,
                            style = AppTypography.headlineSmall.copy(
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                }
            }
            // Ana içerik
            content()
        }
    }
}

/**
 * Uses the fixed onPrimaryLight colour instead of the active colour scheme; lineHeight equals
 * fontSize at 20sp, so wrapped lines get no extra spacing.
 */
internal val welcomeText: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        text = stringResource(R.string.welcome),
        modifier = Modifier.padding(top = 20.dp),
        color = onPrimaryLight,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
        style = AppTypography.headlineSmall.copy(
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    )
}

/**
 * Banner content for containerWithBannerSample; the text is literal, not a string resource.
 */
internal val containerWithBannerSampleContent: @Composable () -> Unit = {
    Text("Hehehe")
}

// Sample banner container with placeholder content.
internal val containerWithBannerSample: @Composable () -> Unit = {
    ContainerWithBanner(
        modifier = Modifier.fillMaxSize(),
        bannerModifier = Modifier.height(270.dp),
        withWelcome = true,
        content = containerWithBannerSampleContent
    )
}

@Preview(name = "0.LightMode", apiLevel = 33)
@Composable
fun ContainerWithBannerPreview() {
    TALVIZATheme {

    }
}
