/*
 * Builds the officer's home shell: a Scaffold with a bottom tab bar over one NavHost that holds
 * four tab destinations and the detail screens pushed from them. Tab items navigate through asTab,
 * which keeps the back stack shallow and saves and restores each tab's state. The selected tab
 * index is set both by taps and by an effect that reads the current back-stack entry, so back
 * presses keep the highlight correct. The bar shows only while the current destination is a tab
 * route, so preview, approval and profile screens hide it. State shared between destinations lives
 * here: the first-login flag for the dashboard and the refresh signal passed from approval to the
 * task list.
 */
package com.talviza.homeofficer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.StackedBarChart
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.StackedBarChart
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material.icons.rounded.Checklist
import androidx.compose.material.icons.rounded.FileOpen
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.toRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.talviza.core.ui.R
import com.talviza.core.ui.parts.tab.TabBarItem
import com.talviza.core.ui.parts.tab.TabBarView
import com.talviza.core.ui.util.KoinPreviewWrapper
import com.talviza.feature.dashboard.user.di.dashboardUserModule
import com.talviza.feature.dashboard.user.ui.DashboardUserScreen
import com.talviza.feature.officertask.docapproval.DocApprovalScreen
import com.talviza.feature.officertask.tasks.domain.SubmittedLetter
import com.talviza.feature.officertask.tasks.domain.submittedLetterType
import com.talviza.feature.officertask.tasks.ui.OfficerTasksScreen
import com.talviza.feature.settings.ui.SettingsScreen
import com.talviza.feature.submissionhistory.common.domain.SubmissionHistory
import com.talviza.feature.submissionhistory.common.domain.submissionHistoryType
import com.talviza.feature.submissionhistory.docpreview.DocPreviewScreen
import com.talviza.feature.submissionhistory.histories.SubmissionHistoriesScreen
import com.talviza.feature.updateprofileofficer.ui.UpdateProfileOfficerScreen
import kotlin.reflect.typeOf

@Composable
fun HomeOfficerScreen(
	modifier: Modifier = Modifier,
	sharedModifier: Modifier = Modifier,
) {
	val navController = rememberNavController()
	// The order must match tabRoutes, because selectedIndex indexes both lists; for example, item
	// 2 navigates to HistoriesRoute, which is tabRoutes[2].
	val items = listOf(
		TabBarItem(
			uiName = stringResource(R.string.dashboard),
			selectedIcon = Icons.Filled.StackedBarChart,
			unselectedIcon = Icons.Outlined.StackedBarChart,
			onNavigate = {
				navController.navigate(Routes.DashboardRoute) { asTab(navController) }
			}
		),
		TabBarItem(
			uiName = stringResource(R.string.not_approved),
			selectedIcon = Icons.Filled.Checklist,
			unselectedIcon = Icons.Rounded.Checklist,
			onNavigate = {
				navController.navigate(Routes.Tasks) { asTab(navController) }
			}
		),
		TabBarItem(
			uiName = stringResource(R.string.approved),
			selectedIcon = Icons.Filled.TaskAlt,
			unselectedIcon = Icons.Outlined.TaskAlt,
			onNavigate = {
				navController.navigate(Routes.HistoriesRoute) { asTab(navController) }
			}
		),
		TabBarItem(
			uiName = stringResource(R.string.settings),
			selectedIcon = Icons.Filled.Settings,
			unselectedIcon = Icons.Outlined.Settings,
			onNavigate = {
				navController.navigate(Routes.AccountRoute) { asTab(navController) }
			}
		),
	)

	// Starts true so the first dashboard shown gets the first-login state; the dashboard's
	// onDispose sets it to false, so later returns to that tab pass false while this composable
	// stays composed.
	var firstTimeLogin by remember { mutableStateOf(true) }
	// The derived value reads the entry State inside derivedStateOf, so it recomputes whenever the
	// back-stack entry changes; a null entry, before the graph is set, yields false and hides the
	// bar.
	val showBottomBar by navController.currentBackStackEntryAsState().let { navBackStackEntry ->
		remember {
			derivedStateOf {
				// hierarchy yields the destination and its parent graphs, so a match at any level
				// counts; a DocPreviewRoute entry matches none of the four and hides the bar.
				navBackStackEntry.value?.destination?.hierarchy?.any { backStackEntry ->
					tabRoutes.any { backStackEntry.hasRoute(it) }
				} ?: false
			}
		}
	}
	// Index 0 is the dashboard item, which matches the start destination. Tab taps change this
	// index, and so does going back to another tab's screen.
	var selectedIndex by rememberSaveable { mutableIntStateOf(0) }
	val currentEntry by navController.currentBackStackEntryAsState()
	// Runs again on every navigation; detail routes give index -1 and leave the selection as it
	// was, while going back from a preview to HistoriesRoute gives 2.
	LaunchedEffect(currentEntry) {
		val index = tabRoutes.indexOfFirst { route -> currentEntry?.destination?.hierarchy?.any { it.hasRoute(route) } == true }
		if (index >= 0) selectedIndex = index
	}
	// One-shot signal from the approval screen to the task list. DocApprovalScreen sets it after
	// navigating up, and OfficerTasksScreen clears it through onAfterRefresh.
	var shouldRefreshTask by remember { mutableStateOf(false) }

	Scaffold(
		modifier = modifier,
		bottomBar = {
			AnimatedVisibility(
				visible = showBottomBar,
				enter = fadeIn(),
				exit = fadeOut()
			) {
				// This callback only stores the tapped index; once navigation lands, the effect
				// above sets the same index from the destination.
				TabBarView(
					selectedIndex = selectedIndex,
					tabBarItems = items
				) { targetIndex ->
					selectedIndex = targetIndex
				}
			}
		}
	) { innerPadding ->
		NavHost(navController = navController, startDestination = Routes.DashboardRoute) {
			composable<Routes.DashboardRoute>  {
				// With a Unit key the effect is set up once each time the dashboard enters
				// composition, and its dispose runs when it leaves, such as on a switch to another
				// tab.
				DisposableEffect(key1 = Unit) {
					onDispose {
						firstTimeLogin = false
					}
				}

				DashboardUserScreen(
					modifier = Modifier.padding(innerPadding),
					sharedRootModifier = sharedModifier,
					isFirstTimeLogin = firstTimeLogin,
				)
			}
			composable<Routes.Tasks> {
				// Opening a task pushes the approval route without asTab, so it stacks above Tasks
				// and back returns to the list.
				OfficerTasksScreen(
					modifier = Modifier.padding(innerPadding),
					onClick = { task -> navController.navigate(Routes.DocPreviewApprovalRoute(task)) },
					shouldRefresh = shouldRefreshTask,
					onAfterRefresh = { shouldRefreshTask = false }
				)
			}
			// The typeMap supplies the NavType that encodes SubmittedLetter as a route argument;
			// toRoute below needs the same mapping to decode it.
			composable<Routes.DocPreviewApprovalRoute>(typeMap = mapOf(typeOf<SubmittedLetter>() to submittedLetterType)) { backStackEntry ->
				val task by remember { mutableStateOf(backStackEntry.toRoute<Routes.DocPreviewApprovalRoute>().task) }

				// The flag starts true only when the letter has no file URL; dismissing the dialog
				// or pressing Ok clears it and pops this screen.
				var fileUnavailable by remember { mutableStateOf(task.fileUrl == null) }

				if (fileUnavailable) {
					AlertDialog(
						onDismissRequest = {
							fileUnavailable = false
							navController.navigateUp()
						},
						confirmButton = {
							TextButton(
								onClick = {
									fileUnavailable = false
									navController.navigateUp()
								}
							) {
								Text(text = "Ok")
							}
						},
						icon = {
							Icon(imageVector = Icons.Rounded.FileOpen, contentDescription = "File un available")
						},
						text = {
							Text(text = "Cannot preview file as the attachment file is not available, please try back again later.")
						}
					)
				}
				// The check reads task.fileUrl rather than the dialog flag, so a letter without a
				// file never reaches the approval screen, even after the dialog closes.
				if (task.fileUrl != null) {
					DocApprovalScreen(
						modifier = Modifier.padding(innerPadding),
						submittedLetter = task,
						onNavigateBack = { shouldRefresh ->
							navController.navigateUp()
							shouldRefreshTask = shouldRefresh
						}
					)
				}
			}
			composable<Routes.HistoriesRoute> {
				// A history item opens the preview as a pushed route, which hides the tab bar
				// until back returns here.
				SubmissionHistoriesScreen(
					modifier = Modifier.padding(innerPadding),
					onClick = { history -> navController.navigate(Routes.DocPreviewRoute(history)) }
				)
			}
			// Same pattern as the approval route, with submissionHistoryType encoding the
			// SubmissionHistory argument.
			composable<Routes.DocPreviewRoute>(typeMap = mapOf(typeOf<SubmissionHistory>() to submissionHistoryType)) { backStackEntry ->
				val history by remember { mutableStateOf(backStackEntry.toRoute<Routes.DocPreviewRoute>().history) }

				// True only when the history has no file URL; both dialog actions clear it and
				// navigate up.
				var fileUnavailable by remember { mutableStateOf(history.fileUrl == null) }

				if (fileUnavailable) {
					AlertDialog(
						onDismissRequest = {
							fileUnavailable = false
							navController.navigateUp()
						},
						confirmButton = {
							TextButton(
								onClick = {
									fileUnavailable = false
									navController.navigateUp()
								}
							) {
								Text(text = "Ok")
							}
						},
						icon = {
							Icon(imageVector = Icons.Rounded.FileOpen, contentDescription = "Pdf preview viewer library")
						},
						text = {
							Text(text = "Cannot preview pdf as the attachment is not available, please try again later")
						}
					)
				}
				if (!fileUnavailable) {
					DocPreviewScreen(
						modifier = Modifier.padding(innerPadding),
						history = history,
						onNavigateBack = navController::navigateUp
					)
				}
			}
			composable<Routes.AccountRoute>  {
				// The profile screen is pushed above settings, not swapped in as a tab, so the bar
				// hides there.
				SettingsScreen(
					modifier = Modifier.padding(innerPadding),
					navigateToAccountProfileScreen = { navController.navigate(Routes.ProfileAccountRoute) }
				)
			}
			composable<Routes.ProfileAccountRoute>  {
				// Both going back and a successful submit pop to the settings tab.
				UpdateProfileOfficerScreen(
					modifier = Modifier.padding(innerPadding),
					onNavigateBack = { navController.navigateUp() },
					onSuccessSubmit = { navController.navigateUp() },
				)
			}
		}
	}
}

/** The four tabs' routes, in the tab bar's order. */
private val tabRoutes = listOf(Routes.DashboardRoute::class, Routes.Tasks::class, Routes.HistoriesRoute::class, Routes.AccountRoute::class)

/**
 * A tab's screen replaces the one shown above the start destination, and only once, so the back
 * stack holds at most the start and one tab; each tab's state is kept for its return.
 */
private fun NavOptionsBuilder.asTab(navController: NavController) {
	// Only entries above the start destination are popped, so the dashboard stays at the bottom of
	// the stack; saveState keeps the popped tab's state for a later return.
	popUpTo(navController.graph.findStartDestination().id) { saveState = true }
	// Tapping the tab that is already on top does not push a second copy of it.
	launchSingleTop = true
	// Brings back the state that saveState stored when this tab was last popped.
	restoreState = true
}

@Preview
@Composable
private fun HomeOfficerScreenPreview() {
	// Only dashboardUserModule is supplied, for the dashboard that the preview starts on.
	KoinPreviewWrapper(
		listOf(
			dashboardUserModule
		)
	) {
		HomeOfficerScreen()
	}
}
