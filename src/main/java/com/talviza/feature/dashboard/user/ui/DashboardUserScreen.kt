/*
 * Shows the signed-in user's dashboard screen: a top bar with the logo and a filter button, the
 * charts, a news pager, and a bottom sheet for the date filter. State comes from
 * DashboardUserViewModel as a collected flow, and every user input goes back as a
 * DashboardUserUiAction. The only local state is whether the sheet is open.
 */
package com.talviza.feature.dashboard.user.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talviza.core.ui.R
import com.talviza.core.ui.parts.SmallTopBar
import com.talviza.feature.dashboard.common.ui.parts.DashboardContent
import com.talviza.feature.dashboard.common.ui.parts.NewsImagesPager
import org.koin.androidx.compose.koinViewModel

/**
 * The officer's own statistics, filtered by a date range from the sheet behind the filter icon.
 * On the first visit after login the announcements are shown.
 */
@Composable
fun DashboardUserScreen(
    modifier: Modifier = Modifier,
    sharedRootModifier: Modifier = Modifier,
    isFirstTimeLogin: Boolean = false,
    model: DashboardUserViewModel = koinViewModel(),
) {
    val state by model.state.collectAsState()
    // Plain remember, so the open flag is lost whenever this composable leaves composition.
    var showFilterSheet by remember { mutableStateOf(false) }
    // Skipping the partially expanded state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The Unit key runs this once per entry into composition; isFirstTimeLogin is read only then,
    // so a later change does not load the news.
    LaunchedEffect(Unit) {
        model.doAction(DashboardUserUiAction.GetData)
        if (isFirstTimeLogin) model.doAction(DashboardUserUiAction.LoadNews)
    }
    // The pager's dismiss sends HideNewsDialog, and the pager gets an empty list while the news
    // carry no data.
    if (state.showNewsDialog) {
        NewsImagesPager({ model.doAction(DashboardUserUiAction.HideNewsDialog) }, state.news.data ?: listOf())
    }

    Column(modifier = modifier.fillMaxSize()) {
        SmallTopBar {
            Image(
                painter = painterResource(R.drawable.logo),
                contentDescription = "logo",
                modifier = sharedRootModifier.height(40.dp),
            )
            IconButton(
                onClick = { showFilterSheet = true },
                colors = IconButtonDefaults.iconButtonColors(contentColor = MaterialTheme.colorScheme.onPrimary),
                content = DashboardUserScreenComposables.filterIcon,
            )
        }
        // The charts scroll vertically inside the content, and the try-again action repeats
        // GetData.
        DashboardContent(
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(horizontal = 18.dp),
            chartsModifier = Modifier.verticalScroll(rememberScrollState()),
            data = state.resource,
            onTryAgain = { model.doAction(DashboardUserUiAction.GetData) },
        )
    }

    if (showFilterSheet) {
        ModalBottomSheet(
            onDismissRequest = { showFilterSheet = false },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.surface,
        ) {
            // Both callbacks dispatch their action first and then close the sheet, so the sheet
            // closes whatever the reload turns out to be.
            DashboardUserFilterView(
                time = state.startDate,
                endTime = state.endDate,
                onResetFilter = {
                    model.doAction(DashboardUserUiAction.ResetFilter)
                    showFilterSheet = false
                },
                setFilter = { start, end ->
                    model.doAction(DashboardUserUiAction.SetFilter(start, end))
                    showFilterSheet = false
                },
            )
        }
    }
}
