/*
 * Builds a dashboard screen that shows charted data under a top bar with a logo and a login
 * button, plus a district and date filter sheet, a news image pager and an intro walkthrough over
 * a set of floating buttons. All screen data is read from DashboardExposedUiState, and every
 * change is sent back as a DashboardExposedUiAction through the caller's action callback. Only the
 * filter sheet's visibility and whether the floating buttons are expanded are held locally. On
 * first composition the screen sends a default filter and then loads districts and news, and the
 * news result decides whether the news pager or the intro appears next.
 */
package com.talviza.feature.dashboard.exposed.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowRight
import androidx.compose.material.icons.automirrored.outlined.Assignment
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.canopas.lib.showcase.IntroShowcase
import com.canopas.lib.showcase.component.ShowcaseStyle
import com.canopas.lib.showcase.component.rememberIntroShowcaseState
import com.talviza.common.di.commonModule
import com.talviza.core.ui.R as CoreUiR
import com.talviza.core.ui.parts.SmallTopBar
import com.talviza.core.ui.util.KoinPreviewWrapper
import com.talviza.data.di.dataModule
import com.talviza.data.mechanism.Resource
import com.talviza.feature.dashboard.common.ui.parts.DashboardContent
import com.talviza.feature.dashboard.common.ui.parts.NewsImagesPager
import com.talviza.feature.dashboard.exposed.di.dashboardExposedModule
import com.talviza.feature.dashboard.exposed.ui.parts.DashboardFilterView

import kotlinx.coroutines.delay
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * The parent owns all state changes: this composable only reads state and emits actions, while
 * onLogin and onOpenRequirementFiles hand navigation back to the caller.
 */
@Composable
fun DashboardExposedScreen(
    modifier: Modifier = Modifier,
    sharedModifier: Modifier = Modifier,
    state: DashboardExposedUiState,
    action: (DashboardExposedUiAction) -> Unit,
    onLogin: () -> Unit,
    onOpenRequirementFiles: () -> Unit
) {
    // Controls whether the filter bottom sheet is composed at all; the sheet's dismiss, clear and
    // apply callbacks reset it to false.
    var showFilterSheet by remember { mutableStateOf(false) }
    // Skipping the partially expanded state makes the filter sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // True shows the full column of floating buttons and false shows only the small expand button;
    // completing the intro also sets it to false.
    var showAllFloatingButton by remember { mutableStateOf(true) }

    // Default filter range: from the first day of the current month until now
    val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    // Example: if now is the 15th of a month at 14:30, the start is the 1st of that month at 00:00
    // and the end is the 15th at 14:30.
    val defaultStartDate = LocalDateTime(now.year, now.month, 1, 0, 0)
    // The end comes from a second clock read, so it can be a moment later than now; both values
    // are rebuilt on every recomposition but are only sent by the first effect below.
    val defaultEndDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

    // The Unit key makes this run once when the screen enters composition, not on recomposition.
    LaunchedEffect(Unit) {
        // The filter is sent before the two loads, so whatever handles the loads already has the
        // default date range in state.
        action(DashboardExposedUiAction.SetFilter(startDate = defaultStartDate, endDate = defaultEndDate))
        action(DashboardExposedUiAction.LoadDistricts)
        action(DashboardExposedUiAction.LoadNews)
    }

    // Keying on both values restarts the effect whenever either changes, which also cancels a
    // pending delay from the previous run.
    LaunchedEffect(state.showNewsDialog, state.news) {
        val news = state.news
        // Start the app intro once the news dialog is closed or the news failed to load
        if ((state.showNewsDialog == false && news is Resource.Success) || news is Resource.Error) {
            // If the news state or dialog flag changes during this 500 ms wait, the effect
            // restarts and this ShowAppIntro is never sent.
            delay(500L)
            action(DashboardExposedUiAction.ShowAppIntro())
        } else if (news is Resource.Success && state.showNewsDialog != false) {
            news.data?.let { images ->
                if (images.isNotEmpty()) action(DashboardExposedUiAction.ShowNewsDialog)
            }
        }
    }
    // The flag is a nullable Boolean, so both null and false keep the pager hidden; only an
    // explicit true shows it.
    if (state.showNewsDialog == true) {
        // A null news payload becomes an empty list, so the pager never receives null.
        NewsImagesPager(
            { action(DashboardExposedUiAction.HideNewsDialog) },
            state.news.data ?: listOf()
        )
    }

    // The floating button slot holds both the expanded column and the collapsed toggle, and the
    // content slot holds the page body and the optional filter sheet.
    Scaffold(
        floatingActionButton = {
            DashboardFloatingButton(
                state,
                action,
                showAllFloatingButton,
                { showAllFloatingButton = it },
                onOpenRequirementFiles,
                { showFilterSheet = it }
            )
        },
        content = { contentPadding ->
            Column(
                modifier = modifier
                    .padding(contentPadding)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The logo uses the caller's sharedModifier instead of a fresh Modifier, so
                // whatever the caller attaches to it applies here.
                SmallTopBar(
                    content = {
                        Image(
                            painter = painterResource(CoreUiR.drawable.logo),
                            contentDescription = "logo",
                            modifier = sharedModifier.height(40.dp)
                        )

                        Button(
                            onClick = onLogin,
                            shape = RoundedCornerShape(8.dp),
                            modifier = Modifier.width(90.dp),
                            colors = ButtonDefaults.buttonColors().copy(
                                containerColor = MaterialTheme.colorScheme.onPrimary,
                                contentColor = MaterialTheme.colorScheme.primary
                            ),
                            content = { Text(text = "GİRİŞ YAP") }
                        )
                    }
                )
                // Scrolling is applied only to the charts modifier, so the top bar stays fixed
                // while the charts scroll; tapping try again sends GetData.
                DashboardContent(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .padding(horizontal = 18.dp),
                    chartsModifier = Modifier.verticalScroll(rememberScrollState()),
                    data = state.data,
                    onTryAgain = { action(DashboardExposedUiAction.GetData) }
                )
            }

            if (showFilterSheet) {
                // Dismissing, clearing and applying all set showFilterSheet to false, so the sheet
                // leaves composition on each of these paths. Reload re-sends LoadDistricts and
                // leaves the sheet open. Apply sends SetFilter with the values chosen in the
                // sheet, and clear sends ResetFilter.
                ModalBottomSheet(
                    onDismissRequest = { showFilterSheet = false },
                    sheetState = sheetState,
                    containerColor = MaterialTheme.colorScheme.surface,
                    content = {
                        DashboardFilterView(
                            districtId = state.districtId,
                            startDate = state.startDate,
                            endDate = state.endDate,
                            districts = state.districtOptions,
                            onReloadData = { action(DashboardExposedUiAction.LoadDistricts) },
                            onClearFilter = {
                                action(DashboardExposedUiAction.ResetFilter)
                                showFilterSheet = false
                            },
                            onApplyFilter = { districtId, start, end ->
                                action(
                                    DashboardExposedUiAction.SetFilter(
                                        districtId = districtId,
                                        startDate = start,
                                        endDate = end
                                    )
                                )
                                showFilterSheet = false
                            }
                        )
                    }
                )
            }
        }
    )
}

/**
 * Wraps the floating buttons in an intro showcase that highlights the filter and requirements
 * buttons. It also switches between the expanded button column and a single expand button, using
 * the flag the screen passes in.
 */
@Composable
private fun DashboardFloatingButton(
    state: DashboardExposedUiState,
    action: (DashboardExposedUiAction) -> Unit,
    showAllFloatingButton: Boolean,
    onShowAllFloatingButton: (value: Boolean) -> Unit,
    onOpenRequirementFiles: () -> Unit,
    onShowFilterSheet: (value: Boolean) -> Unit
) {
    // Keeps the showcase's progress through its targets across recompositions.
    val showCaseState = rememberIntroShowcaseState()

    // The showcase runs while state.showAppIntro is true. Tapping outside dismisses it. When it
    // finishes, the buttons collapse and ShowAppIntro(show = false) is sent so the state stops
    // requesting it.
    IntroShowcase(
        state.showAppIntro,
        onShowCaseCompleted = {
            onShowAllFloatingButton(false)
            action(DashboardExposedUiAction.ShowAppIntro(show = false))
        },
        state = showCaseState,
        dismissOnClickOutside = true,
        content = {
            AnimatedVisibility(
                visible = showAllFloatingButton,
                enter = slideInVertically(initialOffsetY = { it }),
                exit = slideOutVertically(targetOffsetY = { it }),
                content = {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        content = {
                            FloatingActionButton(
                                onClick = onOpenRequirementFiles,
                                modifier = Modifier
                                    .padding(bottom = 16.dp)
                                    .introShowCaseTarget(
                                        index = 1,
                                        style = ShowcaseStyle.default.copy(
                                            backgroundColor = MaterialTheme.colorScheme.primary,
                                            backgroundAlpha = 0.98f,
                                            targetCircleColor = MaterialTheme.colorScheme.onPrimary
                                        ),
                                        content = {
                                            FloatingButtonRequirements()
                                        }
                                    ),
                                containerColor = MaterialTheme.colorScheme.onPrimary,
                                content = {
                                    Icon(
                                        imageVector = Icons.AutoMirrored.Outlined.Assignment,
                                        contentDescription = "gereksinimler",
                                        tint = MaterialTheme.colorScheme.primary
                                    )
                                }
                            )

                            FloatingActionButton(
                                onClick = { onShowFilterSheet(true) },
                                modifier = Modifier
                                    .padding(bottom = 16.dp)
                                    .introShowCaseTarget(
                                        index = 0,
                                        style = ShowcaseStyle.default.copy(
                                            backgroundColor = MaterialTheme.colorScheme.primary,
                                            backgroundAlpha = 0.98f,
                                            targetCircleColor = MaterialTheme.colorScheme.onPrimary
                                        ),
                                        content = {
                                            FloatingButtonFilter()
                                        }
                                    ),
                                containerColor = MaterialTheme.colorScheme.primary,
                                content = {
                                    Icon(
                                        imageVector = Icons.Default.FilterAlt,
                                        contentDescription = "filter",
                                        tint = MaterialTheme.colorScheme.onPrimary
                                    )
                                }
                            )

                            FloatingActionButton(
                                onClick = { onShowAllFloatingButton(false) },
                                modifier = Modifier.padding(bottom = 16.dp),
                                containerColor = MaterialTheme.colorScheme.onPrimary,
                                content = {
                                    Icon(
                                        imageVector = Icons.Outlined.Close,
                                        contentDescription = "kapat",
                                        tint = MaterialTheme.colorScheme.primary
                                    )
                                }
                            )
                        }
                    )
                }
            )

            AnimatedVisibility(
                visible = !showAllFloatingButton,
                enter = slideInVertically(initialOffsetY = { -it }),
                exit = slideOutVertically(targetOffsetY = { -it }),
                content = {
                    FloatingActionButton(
                        onClick = { onShowAllFloatingButton(true) },
                        modifier = Modifier
                            .height(75.dp)
                            .padding(bottom = 16.dp),
                        containerColor = MaterialTheme.colorScheme.onPrimary,
                        content = {
                            Icon(
                                imageVector = Icons.AutoMirrored.Outlined.ArrowRight,
                                contentDescription = "ac",
                                tint = MaterialTheme.colorScheme.primary
                            )
                        }
                    )
                }
            )
        }
    )
}

/**
 * Preview with a successful empty data list and a no-op action, so the effects' actions have no
 * effect.
 */
@Preview(name = "test")
@Composable
private fun DashboardExposedScreenPreview() {
    // The Koin modules are loaded in the preview, presumably because child composables resolve
    // dependencies from Koin.
    KoinPreviewWrapper(listOf(commonModule, dataModule, dashboardExposedModule)) {
        DashboardExposedScreen(
            modifier = Modifier.fillMaxSize(),
            sharedModifier = Modifier,
            state = DashboardExposedUiState(
                data = Resource.Success(data = listOf())
            ),
            action = {},
            onLogin = {},
            onOpenRequirementFiles = {}
        )
    }
}

/**
 * Preview of the loading state, to check how DashboardContent renders Resource.Loading.
 */
@Preview(name = "test loading")
@Composable
private fun DashboardExposedScreenLoadingPreview() {
    // Same module setup as the first preview; only the data resource differs.
    KoinPreviewWrapper(listOf(commonModule, dataModule, dashboardExposedModule)) {
        DashboardExposedScreen(
            modifier = Modifier.fillMaxSize(),
            sharedModifier = Modifier,
            state = DashboardExposedUiState(data = Resource.Loading()),
            action = {},
            onLogin = {},
            onOpenRequirementFiles = {}
        )
    }
}
